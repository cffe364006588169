// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the kit's context (made by RongIM.init):
// registered message providers and their tags, the conversation templates that title and portray conversations
// from the kit's user/group caches, the summaries shown in conversation lists (links in text messages tappable), the kit's own
// image messages drawn as their picture, and the event bus.
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import io.rong.eventbus.EventBus;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imkit.utils.RongDateUtils;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Discussion;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.FileMessage;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import java.util.HashMap;
import java.util.Map;

public class RongContext extends ContextWrapper {
    private static RongContext sInstance;
    private static Context sApp; // the application that last initialised the kit: its words, in the phone's language
    private final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> messageTemplates = new HashMap<>();
    private final IContainerItemProvider.MessageProvider<MessageContent> defaultTemplate = new DefaultMessageProvider();
    private final IContainerItemProvider.MessageProvider<MessageContent> noticeTemplate = new NoticeMessageProvider();
    private final IContainerItemProvider.MessageProvider<?> imageTemplate = new ImageMessageProvider();
    private RongIM.OnSelectMemberListener memberSelectListener;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        if (sInstance == null) sInstance = new RongContext(context.getApplicationContext());
        sApp = context.getApplicationContext();
    }

    /** null before RongIM.init. */
    public static RongContext getInstance() {
        return sInstance;
    }

    public EventBus getEventBus() {
        return EventBus.getDefault();
    }

    public void setOnMemberSelectListener(RongIM.OnSelectMemberListener listener) {
        memberSelectListener = listener;
    }

    public RongIM.OnSelectMemberListener getMemberSelectListener() {
        return memberSelectListener;
    }

    void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) throw new IllegalArgumentException(provider.getClass() + " has no @ProviderTag");
        messageTemplates.put(tag.messageContent(), provider);
    }

    /** The provider drawing this content type: the registered one, else the kit's own image/text/notice ones. */
    @SuppressWarnings("unchecked")
    public IContainerItemProvider.MessageProvider<MessageContent> getMessageTemplate(Class<?> type) {
        IContainerItemProvider.MessageProvider<?> p = messageTemplates.get(type);
        if (p == null && ImageMessage.class.equals(type)) p = imageTemplate;
        if (p != null) return (IContainerItemProvider.MessageProvider<MessageContent>) p;
        // Any type not registered here, other than image and notice messages, gets one shared
        // provider that draws its summary as plain text. That holds in this stub only; IMKit
        // registers a provider of its own for each built-in type, such as text, voice, file and
        // location.
        return InformationNotificationMessage.class.equals(type) ? noticeTemplate : defaultTemplate;
    }

    /** The kit's words (stubs/res) in the phone's language. */
    private static String word(String name) {
        return sApp.getString(RongUtils.resId(sApp, "string", name));
    }

    public ProviderTag getMessageProviderTag(Class<?> type) {
        return getMessageTemplate(type).getClass().getAnnotation(ProviderTag.class);
    }

    public Spannable getSummary(MessageContent content) {
        if (content == null) return new SpannableString("");
        Spannable s = getMessageTemplate(content.getClass()).getContentSummary(content);
        return s == null ? new SpannableString("") : s;
    }

    public IContainerItemProvider.ConversationProvider<UIConversation> getConversationTemplate(String typeName) {
        return new ConversationTemplate(typeName);
    }

    /** Titles from the kit's user, group and discussion info (the target id when none is known). */
    private static final class ConversationTemplate implements IContainerItemProvider.ConversationProvider<UIConversation> {
        private final String type;

        ConversationTemplate(String type) {
            this.type = type;
        }

        @Override
        public String getTitle(String targetId) {
            if (Conversation.ConversationType.GROUP.getName().equals(type)) {
                Group g = RongIM.getInstance().getGroupInfo(targetId);
                return g == null ? targetId : g.getName();
            }
            if (Conversation.ConversationType.DISCUSSION.getName().equals(type)) {
                Discussion d = RongIM.getInstance().getDiscussionInfo(targetId);
                return d == null ? targetId : d.getName();
            }
            UserInfo u = RongIM.getInstance().getUserInfo(targetId);
            return u == null ? targetId : u.getName();
        }

        @Override
        public Uri getPortraitUri(String targetId) {
            if (Conversation.ConversationType.GROUP.getName().equals(type)) {
                Group g = RongIM.getInstance().getGroupInfo(targetId);
                return g == null ? null : g.getPortraitUri();
            }
            UserInfo u = RongIM.getInstance().getUserInfo(targetId);
            return u == null ? null : u.getPortraitUri();
        }

        @Override
        public View newView(Context context, ViewGroup group) {
            TextView v = new TextView(context);
            v.setPadding(24, 24, 24, 24);
            return v;
        }

        @Override
        public void bindView(View v, int position, UIConversation data) {
            String unread = data.getUnReadMessageCount() > 0 ? " (" + data.getUnReadMessageCount() + ")" : "";
            ((TextView) v).setText(data.getUIConversationTitle() + unread + "  "
                    + RongDateUtils.getConversationListFormatDate(data.getUIConversationTime(), v.getContext())
                    + "\n" + data.getConversationContent());
        }
    }

    /** The kit's own drawing of the built-in types: the summary as text. */
    @ProviderTag(messageContent = MessageContent.class, showReadState = true)
    private static class DefaultMessageProvider extends IContainerItemProvider.MessageProvider<MessageContent> {
        @Override
        public View newView(Context context, ViewGroup group) {
            TextView v = new TextView(context);
            v.setPadding(20, 12, 20, 12);
            return v;
        }

        @Override
        public void bindView(View v, int position, MessageContent content, UIMessage message) {
            Spannable text = getContentSummary(content);
            // links in a text message: a tap goes to the app's ConversationBehaviorListener, else the system opens it
            if (content instanceof TextMessage && Linkify.addLinks(text, Linkify.WEB_URLS)) {
                for (final URLSpan link : text.getSpans(0, text.length(), URLSpan.class)) {
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            RongIM.ConversationBehaviorListener l = RongIM.getConversationBehaviorListener();
                            if (l == null || !l.onMessageLinkClick(widget.getContext(), link.getURL())) link.onClick(widget);
                        }
                    }, text.getSpanStart(link), text.getSpanEnd(link), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text.removeSpan(link);
                }
                ((TextView) v).setMovementMethod(LinkMovementMethod.getInstance());
            } else if (((TextView) v).getMovementMethod() != null) {
                ((TextView) v).setMovementMethod(null);
            }
            ((TextView) v).setText(text);
        }

        @Override
        public Spannable getContentSummary(MessageContent c) {
            String s;
            if (c instanceof TextMessage) s = ((TextMessage) c).getContent();
            else if (c instanceof FileMessage) s = word("rc_message_content_file") + " " + ((FileMessage) c).getName();
            else if (c instanceof VoiceMessage) s = word("rc_message_content_voice");
            else if (c instanceof LocationMessage) s = word("rc_message_content_location") + " " + ((LocationMessage) c).getPoi();
            else if (c instanceof RichContentMessage) s = ((RichContentMessage) c).getTitle();
            else if (c instanceof InformationNotificationMessage) s = ((InformationNotificationMessage) c).getMessage();
            else s = "";
            return new SpannableString(s == null ? "" : s);
        }

        @Override
        public void onItemClick(View view, int position, MessageContent content, UIMessage message) {
        }
    }

    /** The kit's own drawing of an image message: its thumbnail, else the image from its local or remote uri. */
    @ProviderTag(messageContent = ImageMessage.class, showReadState = true)
    private static final class ImageMessageProvider extends IContainerItemProvider.MessageProvider<ImageMessage> {
        @Override
        public View newView(Context context, ViewGroup group) {
            AsyncImageView v = new AsyncImageView(context, null);
            int size = (int) (120 * context.getResources().getDisplayMetrics().density);
            v.setLayoutParams(new ViewGroup.LayoutParams(size, size));
            v.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return v;
        }

        @Override
        public void bindView(View v, int position, ImageMessage content, UIMessage message) {
            Bitmap b = AsyncImageView.load(v.getContext(), content.getThumUri());
            if (b == null) b = AsyncImageView.load(v.getContext(), content.getRemoteUri());
            if (b != null) ((ImageView) v).setImageBitmap(b);
            else ((ImageView) v).setImageResource(RongUtils.resId(v.getContext(), "drawable", "rc_image_error"));
        }

        @Override
        public Spannable getContentSummary(ImageMessage content) {
            return new SpannableString(word("rc_message_content_image"));
        }

        @Override
        public void onItemClick(View view, int position, ImageMessage content, UIMessage message) {
        }
    }

    @ProviderTag(messageContent = InformationNotificationMessage.class, showPortrait = false, centerInHorizontal = true,
            showSummaryWithName = false)
    private static final class NoticeMessageProvider extends DefaultMessageProvider {
        @Override
        public View newView(Context context, ViewGroup group) {
            View v = super.newView(context, group);
            ((TextView) v).setGravity(Gravity.CENTER);
            return v;
        }
    }
}

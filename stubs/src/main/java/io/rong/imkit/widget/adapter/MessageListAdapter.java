// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the conversation screen's message list.
// Each row has the sender's portrait (left when received, right when sent), the sender's name, and a frame where
// the provider registered for the content type draws it (its @ProviderTag decides portrait, centring, hiding and
// read state); clicks go to the app's ConversationBehaviorListener first, then to the provider.
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.GroupUserInfo;
import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.utilities.RongUtils;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.RCMessageFrameLayout;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class MessageListAdapter extends BaseAdapter<UIMessage> {

    private static final class Holder {
        AsyncImageView left, right;
        TextView name, status;
        RCMessageFrameLayout frame;
        IContainerItemProvider.MessageProvider<MessageContent> provider;
        View content;
    }

    public MessageListAdapter(Context context) {
        super(context);
    }

    public int findPosition(long messageId) {
        for (int i = getCount() - 1; i >= 0; i--) if (getItem(i).getMessageId() == messageId) return i;
        return -1;
    }

    @Override
    protected View newView(Context context, int position, ViewGroup group) {
        LinearLayout row = new LinearLayout(context);
        row.setPadding(12, 8, 12, 8);
        Holder h = new Holder();
        h.left = new AsyncImageView(context, null);
        h.right = new AsyncImageView(context, null);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        h.name = new TextView(context);
        h.frame = new RCMessageFrameLayout(context, null);
        h.status = new TextView(context);
        column.addView(h.name);
        column.addView(h.frame);
        column.addView(h.status);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        row.addView(h.left, new LinearLayout.LayoutParams(size, size));
        row.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        row.addView(h.right, new LinearLayout.LayoutParams(size, size));
        row.setTag(h);
        return row;
    }

    @Override
    protected void bindView(final View v, final int position, final UIMessage data) {
        final Holder h = (Holder) v.getTag();
        final Message m = data.getMessage();
        final IContainerItemProvider.MessageProvider<MessageContent> provider =
                RongContext.getInstance().getMessageTemplate(m.getContent().getClass());
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        LinearLayout row = (LinearLayout) v;
        if (tag.hide()) {
            row.setVisibility(View.GONE);
            row.setLayoutParams(new android.widget.AbsListView.LayoutParams(0, 0));
            return;
        }
        row.setVisibility(View.VISIBLE);
        row.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (h.provider != provider) {
            h.frame.removeAllViews();
            h.content = provider.newView(mContext, h.frame);
            h.frame.addView(h.content);
            h.provider = provider;
        }
        provider.bindView(h.content, position, data);

        boolean sent = m.getMessageDirection() == Message.MessageDirection.SEND;
        final UserInfo user = sender(m);
        h.left.setVisibility(tag.showPortrait() && !sent ? View.VISIBLE : View.GONE);
        h.right.setVisibility(tag.showPortrait() && sent ? View.VISIBLE : View.GONE);
        AsyncImageView portrait = sent ? h.right : h.left;
        portrait.setAvatar(user == null ? null : user.getPortraitUri(), RongUtils.resId(mContext, "drawable", "rc_default_portrait"));
        portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.ConversationBehaviorListener l = behaviorListener();
                if (l != null && user != null) l.onUserPortraitClick(view.getContext(), m.getConversationType(), user);
            }
        });
        int gravity = tag.centerInHorizontal() ? Gravity.CENTER_HORIZONTAL : sent ? Gravity.END : Gravity.START;
        ((LinearLayout) h.frame.getParent()).setGravity(gravity);
        h.name.setVisibility(tag.showPortrait() && !sent && m.getConversationType() != Conversation.ConversationType.PRIVATE ? View.VISIBLE : View.GONE);
        h.name.setText(displayName(m, user));
        String status = "";
        if (sent && m.getSentStatus() == Message.SentStatus.SENDING) status = data.getProgress() > 0 ? data.getProgress() + "%" : "...";
        else if (sent && m.getSentStatus() == Message.SentStatus.FAILED && tag.showWarning()) status = "!";
        else if (sent && m.getSentStatus() == Message.SentStatus.READ && tag.showReadState()) status = mContext.getString(RongUtils.resId(mContext, "string", "rc_read_receipt_status"));
        h.status.setText(status);
        h.status.setVisibility(status.isEmpty() ? View.GONE : View.VISIBLE);

        h.frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RongIM.ConversationBehaviorListener l = behaviorListener();
                if (l == null || !l.onMessageClick(view.getContext(), h.content, m))
                    provider.onItemClick(h.content, position, m.getContent(), data);
            }
        });
        h.frame.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                RongIM.ConversationBehaviorListener l = behaviorListener();
                if (l == null || !l.onMessageLongClick(view.getContext(), h.content, m))
                    provider.onItemLongClick(h.content, position, m.getContent(), data);
                return true;
            }
        });
    }

    private static RongIM.ConversationBehaviorListener behaviorListener() {
        return RongIM.getConversationBehaviorListener();
    }

    private static UserInfo sender(Message m) {
        UserInfo u = RongIM.getInstance().getUserInfo(m.getSenderUserId());
        return u != null ? u : m.getContent().getUserInfo();
    }

    private static String displayName(Message m, UserInfo user) {
        if (m.getConversationType() == Conversation.ConversationType.GROUP) {
            GroupUserInfo g = RongIM.getInstance().getGroupUserInfo(m.getTargetId(), m.getSenderUserId());
            if (g != null && g.getNickname() != null && !g.getNickname().isEmpty()) return g.getNickname();
        }
        return user != null ? user.getName() : m.getSenderUserId();
    }
}

// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a conversation as the conversation list shows it (title, portrait, summary of the latest message, draft,
// unread count, top, sent status), filled from the client's conversation and the kit's user/group info.
package io.rong.imkit.model;

import android.net.Uri;
import android.text.Spannable;
import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UIConversation {
    private final Conversation conversation;
    private final String title;
    private final Uri iconUrl;
    private final Spannable content;

    public UIConversation(Conversation conversation) {
        this.conversation = conversation;
        IContainerItemProvider.ConversationProvider<UIConversation> template =
                RongContext.getInstance().getConversationTemplate(conversation.getConversationType().getName());
        title = template.getTitle(conversation.getTargetId());
        iconUrl = template.getPortraitUri(conversation.getTargetId());
        content = RongContext.getInstance().getSummary(conversation.getLatestMessageContent());
    }

    public Conversation.ConversationType getConversationType() { return conversation.getConversationType(); }
    public String getConversationTargetId() { return conversation.getTargetId(); }
    public String getUIConversationTitle() { return title; }
    public Uri getIconUrl() { return iconUrl; }
    public Spannable getConversationContent() { return content; }
    public MessageContent getMessageContent() { return conversation.getLatestMessageContent(); }
    public int getUnReadMessageCount() { return conversation.getUnreadMessageCount(); }
    public String getDraft() { return conversation.getDraft(); }
    public boolean getMentionedFlag() { return conversation.getMentionedFlag(); }
    public boolean isTop() { return conversation.isTop(); }
    public long getUIConversationTime() { return conversation.getSentTime(); }

    public String getConversationSenderId() {
        Message m = conversation.getLatestMessage();
        return m == null ? null : m.getSenderUserId();
    }

    public Message.SentStatus getSentStatus() {
        Message m = conversation.getLatestMessage();
        return m == null ? null : m.getSentStatus();
    }
}

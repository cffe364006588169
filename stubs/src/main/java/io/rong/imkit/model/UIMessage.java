// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a message as the conversation screen shows it.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIMessage {
    private final Message message;
    private UserInfo userInfo;
    private int progress;

    public UIMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() { return message; }
    public MessageContent getContent() { return message.getContent(); }
    public Conversation.ConversationType getConversationType() { return message.getConversationType(); }
    public String getTargetId() { return message.getTargetId(); }
    public int getMessageId() { return message.getMessageId(); }
    public String getSenderUserId() { return message.getSenderUserId(); }
    public Message.MessageDirection getMessageDirection() { return message.getMessageDirection(); }
    public Message.SentStatus getSentStatus() { return message.getSentStatus(); }
    public void setSentStatus(Message.SentStatus status) { message.setSentStatus(status); }
    public long getSentTime() { return message.getSentTime(); }
    public UserInfo getUserInfo() { return userInfo; }
    public void setUserInfo(UserInfo userInfo) { this.userInfo = userInfo; }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
}

// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a message as the conversation screen shows it.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class UIMessage {
    private final Message message;
    private int progress;

    public UIMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() { return message; }
    public MessageContent getContent() { return message.getContent(); }
    public Conversation.ConversationType getConversationType() { return message.getConversationType(); }
    public int getMessageId() { return message.getMessageId(); }
    public Message.MessageDirection getMessageDirection() { return message.getMessageDirection(); }
    public void setSentStatus(Message.SentStatus status) { message.setSentStatus(status); }
    public int getProgress() { return progress; }
    public void setProgress(int progress) { this.progress = progress; }
}

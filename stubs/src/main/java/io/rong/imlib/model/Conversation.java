// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a conversation of the in-memory IM client.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        NONE("none"), PRIVATE("private"), DISCUSSION("discussion"), GROUP("group"), CHATROOM("chatroom"),
        CUSTOMER_SERVICE("customer_service"), SYSTEM("system"), APP_PUBLIC_SERVICE("app_public_service"),
        PUBLIC_SERVICE("public_service");

        private final String name;

        ConversationType(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private int unreadMessageCount;
    private String draft;
    private Message latestMessage;
    private long sentTime;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public int getUnreadMessageCount() { return unreadMessageCount; }
    public void setUnreadMessageCount(int count) { unreadMessageCount = count; }
    /** The app never puts a conversation on top nor sends @mentions, so none is top or mentions the user. */
    public boolean isTop() { return false; }
    public boolean getMentionedFlag() { return false; }
    public String getDraft() { return draft; }
    public void setDraft(String draft) { this.draft = draft; }
    public Message getLatestMessage() { return latestMessage; }
    public long getSentTime() { return sentTime; }

    /** The latest message (or null when the history is empty); a conversation without messages keeps its time. */
    public void setLatestMessage(Message message) {
        latestMessage = message;
        if (message != null) sentTime = message.getSentTime();
    }

    public MessageContent getLatestMessageContent() {
        return latestMessage == null ? null : latestMessage.getContent();
    }
}

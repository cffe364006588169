// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): a conversation of the in-memory IM client.
package io.rong.imlib.model;

public class Conversation {
    public enum ConversationType {
        NONE(0, "none"), PRIVATE(1, "private"), DISCUSSION(2, "discussion"), GROUP(3, "group"),
        CHATROOM(4, "chatroom"), CUSTOMER_SERVICE(5, "customer_service"), SYSTEM(6, "system"),
        APP_PUBLIC_SERVICE(7, "app_public_service"), PUBLIC_SERVICE(8, "public_service");

        private final int value;
        private final String name;

        ConversationType(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public String getName() {
            return name;
        }
    }

    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private int unreadMessageCount;
    private boolean isTop;
    private boolean mentioned;
    private String draft;
    private String objectName;
    private Message latestMessage;
    private long sentTime;
    private boolean notificationBlocked;

    public Conversation(ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    public ConversationType getConversationType() { return conversationType; }
    public String getTargetId() { return targetId; }
    public String getConversationTitle() { return conversationTitle; }
    public void setConversationTitle(String title) { conversationTitle = title; }
    public int getUnreadMessageCount() { return unreadMessageCount; }
    public void setUnreadMessageCount(int count) { unreadMessageCount = count; }
    public boolean isTop() { return isTop; }
    public void setTop(boolean top) { isTop = top; }
    public boolean getMentionedFlag() { return mentioned; }
    public void setMentionedFlag(boolean flag) { mentioned = flag; }
    public String getDraft() { return draft; }
    public void setDraft(String draft) { this.draft = draft; }
    public boolean isNotificationBlocked() { return notificationBlocked; }
    public void setNotificationBlocked(boolean blocked) { notificationBlocked = blocked; }
    public Message getLatestMessage() { return latestMessage; }
    public String getObjectName() { return objectName; }
    public long getSentTime() { return sentTime; }

    /** The latest message (or null when the history is empty); a conversation without messages keeps its time. */
    public void setLatestMessage(Message message) {
        latestMessage = message;
        objectName = message == null ? null : message.getObjectName();
        if (message != null) sentTime = message.getSentTime();
    }

    public MessageContent getLatestMessageContent() {
        return latestMessage == null ? null : latestMessage.getContent();
    }
}

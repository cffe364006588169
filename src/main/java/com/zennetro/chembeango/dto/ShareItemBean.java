/*
 * Represents one selectable list entry: avatar, title, selection state, target id, sort letters
 * and a chat flag. The conversation type is kept as an int code in conversatationType. Two static
 * buildConversationType overloads convert between that code and the library's
 * Conversation.ConversationType, one in each direction. Both fall back to the private type, so an
 * unknown value is never rejected.
 */
package com.zennetro.chembeango.dto;

import io.rong.imlib.model.Conversation;

public class ShareItemBean {
    private String avatar;
    private String title;
    private boolean select;
    private int conversatationType;
    private String targetId;
    private String sortLetters;
    private boolean isChat;

    public static int GROUP = 1;
    public static int PRIVATE = 2;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getConversatationType() {
        return conversatationType;
    }

    public void setConversatationType(int conversatationType) {
        this.conversatationType = conversatationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public boolean isChat() {
        return isChat;
    }

    public void setChat(boolean chat) {
        isChat = chat;
    }

    /**
     * Maps 2 to PRIVATE and 1 to GROUP; any other int, such as 0 on a bean whose type was never
     * set, also gives PRIVATE.
     */
    public static Conversation.ConversationType buildConversationType(int type){
        if(type == PRIVATE){
            return Conversation.ConversationType.PRIVATE;
        }else if(type == GROUP){
            return Conversation.ConversationType.GROUP;
        }

        return Conversation.ConversationType.PRIVATE;
    }

    /**
     * The reverse mapping: GROUP gives 1, PRIVATE gives 2, and every other type, including null,
     * gives 2.
     */
    public static int buildConversationType(Conversation.ConversationType type){
        if(type == Conversation.ConversationType.GROUP){
            return GROUP;
        }else if(type == Conversation.ConversationType.PRIVATE){
            return PRIVATE;
        }

        return PRIVATE;
    }
}

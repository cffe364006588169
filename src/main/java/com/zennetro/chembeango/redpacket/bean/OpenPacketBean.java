/*
 * Mutable state of a red packet when it is opened: its int id, a claimed flag, the int codes
 * status, type, isOver and receiveType, and the sender's avatar, name, self flag and greeting. All
 * accessors are plain and do no checks.
 */
package com.zennetro.chembeango.redpacket.bean;

public class OpenPacketBean {

    /**
     * This id is an int, while RedPacketMessage carries the id as a string, so moving between the
     * two needs a parse or a toString.
     */
    private int redPacketId;
    private boolean hasClaimed;
    private int status;
    private int type;
    /**
     * An int rather than a boolean like hasClaimed, so any int value is stored as given.
     */
    private int isOver;
    private int receiveType;
    private String avatar;
    private String senderName;
    private boolean self;
    private String greeting;

    public int getRedPacketId() {
        return redPacketId;
    }

    public void setRedPacketId(int redPacketId) {
        this.redPacketId = redPacketId;
    }

    public boolean isHasClaimed() {
        return hasClaimed;
    }

    public void setHasClaimed(boolean hasClaimed) {
        this.hasClaimed = hasClaimed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIsOver() {
        return isOver;
    }

    public void setIsOver(int isOver) {
        this.isOver = isOver;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }
}

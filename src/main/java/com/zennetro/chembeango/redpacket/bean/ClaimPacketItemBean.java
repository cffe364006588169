/*
 * One recipient's share of a red packet: an int amount, an avatar, a receive time kept as a
 * string, a user name and a luckiest flag, all with plain getters and setters and no checks.
 */
package com.zennetro.chembeango.redpacket.bean;

public class ClaimPacketItemBean {

    private int amount;
    private String avatar;
    /**
     * Stored as text, unlike the long time in ClaimPacketBean, so the two cannot be compared
     * directly.
     */
    private String receiveTime;
    private String userName;
    private boolean luckiest;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isLuckiest() {
        return luckiest;
    }

    public void setLuckiest(boolean luckiest) {
        this.luckiest = luckiest;
    }
}

/*
 * Mutable record of a claimed red packet: sender details, greeting, amounts, counts, status codes,
 * a long time value and a list of per-recipient ClaimPacketItemBean entries. Every field has a
 * plain getter and setter with no checks, so ints and the long start at 0, booleans at false and
 * references at null until set.
 */
package com.zennetro.chembeango.redpacket.bean;

import java.util.List;

public class ClaimPacketBean {

    private String senderName;
    private int type;
    /**
     * amount and totalAmount are plain ints with no unit conversion here; any scale the source
     * used is kept as is.
     */
    private int amount;
    /**
     * setDetails keeps the caller's list reference, so later edits to that list show through
     * getDetails.
     */
    private List<ClaimPacketItemBean> details;
    private int receiveType;
    private String senderId;
    private boolean self;
    private String avatar;
    private String greeting;
    private int status;
    private long time;
    private int totalAmount;
    private int totoalNo;

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public List<ClaimPacketItemBean> getDetails() {
        return details;
    }

    public void setDetails(List<ClaimPacketItemBean> details) {
        this.details = details;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGreeting() {
        return greeting;
    }

    public void setGreeting(String greeting) {
        this.greeting = greeting;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public int getTotoalNo() {
        return totoalNo;
    }

    public void setTotoalNo(int totoalNo) {
        this.totoalNo = totoalNo;
    }
}

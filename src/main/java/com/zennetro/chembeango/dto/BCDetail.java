/*
 * Holds a target id, company name, status, unread count, chat room id and seller and supplier ids
 * as plain values.
 */
package com.zennetro.chembeango.dto;

public class BCDetail {

    private String targetId;
    private String companyName;
    private int status;
    /**
     * Has a setter but no getter, so the value can be written but not read back through this
     * class.
     */
    private int unRead;
    /**
     * chatroomid is an int while targetId, sellerId and supplierId are Strings.
     */
    private int chatroomid;
    private String sellerId;
    private String supplierId;

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public int getChatroomid() {
        return chatroomid;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSupplierId() {
        return supplierId;
    }

    public void setChatroomid(int chatroomid) {
        this.chatroomid = chatroomid;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public void setSupplierId(String supplierId) {
        this.supplierId = supplierId;
    }
}

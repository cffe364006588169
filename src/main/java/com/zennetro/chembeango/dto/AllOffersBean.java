/*
 * Groups one company's quote: a list of ReqSpecs entries plus ids, company name, chat room id and
 * remark, all read and set through plain accessors.
 */
package com.zennetro.chembeango.dto;

import java.util.List;

public class AllOffersBean {

    /**
     * Null until set, so check for null before iterating.
     */
    private List<ReqSpecs> quos;
    private String quoteId;
    private int companyId;
    private String chatRoomId;
    private String companyName;
    private String remark;
    /**
     * buyerId and quoteId are Strings while sellerId and companyId are ints, so comparing buyer
     * and seller ids needs a conversion.
     */
    private String buyerId;
    private int sellerId;

    public List<ReqSpecs> getQuos() {
        return quos;
    }

    public void setQuos(List<ReqSpecs> quos) {
        this.quos = quos;
    }

    public String getQuoteId() {
        return quoteId;
    }

    public void setQuoteId(String quoteId) {
        this.quoteId = quoteId;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(String chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(String buyerId) {
        this.buyerId = buyerId;
    }

    public int getSellerId() {
        return sellerId;
    }

    public void setSellerId(int sellerId) {
        this.sellerId = sellerId;
    }
}

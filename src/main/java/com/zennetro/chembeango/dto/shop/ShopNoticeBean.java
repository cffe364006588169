/*
 * Carries one order notice: buyer details, order code, creation time, delivery price, total and
 * the ordered items, with amounts and times stored as longs. buyerCompanyId, limitStatus, remark
 * and status can be set but have no getters in this class.
 */
package com.zennetro.chembeango.dto.shop;

import java.util.List;

public class ShopNoticeBean {

    private String avatarUrl;
    private int buyerId;
    private String buyerNickname;
    /**
     * createTime is a long whose unit this class does not fix, so code that formats it must agree
     * with whoever set it.
     */
    private long createTime;
    /**
     * deliverPrice and total are separate longs. Nothing here derives one from the other or from
     * the items, so total is whatever value was set.
     */
    private long deliverPrice;
    private int id;
    /**
     * The items reuse ShopOrderListBean.ShopOrderListBeanItem, so changing that nested type also
     * changes what this notice holds.
     */
    private List<ShopOrderListBean.ShopOrderListBeanItem> items;
    private String orderCode;
    private long total;
    private int buyerCompanyId;
    private int limitStatus;
    private String remark;
    private int status;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getBuyerId() {
        return buyerId;
    }

    public void setBuyerId(int buyerId) {
        this.buyerId = buyerId;
    }

    public String getBuyerNickname() {
        return buyerNickname;
    }

    public void setBuyerNickname(String buyerNickname) {
        this.buyerNickname = buyerNickname;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getDeliverPrice() {
        return deliverPrice;
    }

    public void setDeliverPrice(long deliverPrice) {
        this.deliverPrice = deliverPrice;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ShopOrderListBean.ShopOrderListBeanItem> getItems() {
        return items;
    }

    public void setItems(List<ShopOrderListBean.ShopOrderListBeanItem> items) {
        this.items = items;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setBuyerCompanyId(int buyerCompanyId) {
        this.buyerCompanyId = buyerCompanyId;
    }

    public void setLimitStatus(int limitStatus) {
        this.limitStatus = limitStatus;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

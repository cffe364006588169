/*
 * Holds one row of a goods list: ids for the goods, company, activity and price option, counts
 * such as minNum, goodsNum and sellCount, and several long prices. Every field is private with a
 * getter and setter, except offeredNum, which has only a setter.
 */
package com.zennetro.chembeango.dto.shop;

public class ShopGoodsListBean {

    private int id;
    /**
     * leftNum and goodsTotal are stored independently; nothing here keeps leftNum at or below
     * goodsTotal.
     */
    private int leftNum;
    private int goodsTotal;
    private String imgUrl;
    private int minNum;
    private String name;
    private int companyId;
    private int goodsNum;
    /**
     * price, groupPrcie and originalPrice are all longs, so they can be compared or subtracted
     * directly. For example, originalPrice 500 minus price 450 gives 50 in the same units.
     */
    private long price;
    private int sellCount;
    private int activityId;
    private String companyName;
    /**
     * deliverType is a bare int with no constants defined here, so its meaning rests on the code
     * that sets and reads it.
     */
    private int deliverType;
    /**
     * The field and its accessors are spelled groupPrcie, so any code or mapping that looks this
     * value up by name must use that exact spelling.
     */
    private long groupPrcie;
    private long originalPrice;
    private int priceId;
    private String spec;
    private int offeredNum;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(int leftNum) {
        this.leftNum = leftNum;
    }

    public int getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(int goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getMinNum() {
        return minNum;
    }

    public void setMinNum(int minNum) {
        this.minNum = minNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public int getSellCount() {
        return sellCount;
    }

    public void setSellCount(int sellCount) {
        this.sellCount = sellCount;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getDeliverType() {
        return deliverType;
    }

    public void setDeliverType(int deliverType) {
        this.deliverType = deliverType;
    }

    public long getGroupPrcie() {
        return groupPrcie;
    }

    public void setGroupPrcie(long groupPrcie) {
        this.groupPrcie = groupPrcie;
    }

    public long getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(long originalPrice) {
        this.originalPrice = originalPrice;
    }

    public int getPriceId() {
        return priceId;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    /**
     * Write-only in this class: there is no getter for offeredNum.
     */
    public void setOfferedNum(int offeredNum) {
        this.offeredNum = offeredNum;
    }
}

/*
 * Describes one goods card on a home listing: ids, image, name, store and price text, plus counts
 * such as groupNum and soldNum. The second constructor sets only firstBackgroundId and leaves
 * every other field at its Java default, so a caller can build an entry that carries nothing but
 * that id.
 */
package com.zennetro.chembeango.dto.shop;

public class ShopHomeGoods {

    private int id;
    private String imgUrl;
    private String goodsName;
    private int companyId;
    /**
     * price and groupPrice are Strings here, not numbers as in the other shop beans. Any
     * arithmetic on them needs parsing first, and an unset value is null rather than 0.
     */
    private String price;
    /**
     * selfSupport is an int flag with no constants defined in this class.
     */
    private int selfSupport;
    private int groupNum;
    private int soldNum;
    private int activityId;
    private int firstBackgroundId;
    private String groupPrice;
    private int priceId;
    private String priceName;
    private String storeName;

    /**
     * The empty constructor leaves every field at its default: ints are 0 and Strings are null.
     */
    public ShopHomeGoods() {
    }

    /**
     * Only firstBackgroundId is set; for example, new ShopHomeGoods(3) yields id 0, price null and
     * firstBackgroundId 3.
     */
    public ShopHomeGoods(int firstBackgroundId) {
        this.firstBackgroundId = firstBackgroundId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getSelfSupport() {
        return selfSupport;
    }

    public void setSelfSupport(int selfSupport) {
        this.selfSupport = selfSupport;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public int getSoldNum() {
        return soldNum;
    }

    public void setSoldNum(int soldNum) {
        this.soldNum = soldNum;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public int getFirstBackgroundId() {
        return firstBackgroundId;
    }

    public void setFirstBackgroundId(int firstBackgroundId) {
        this.firstBackgroundId = firstBackgroundId;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public int getPriceId() {
        return priceId;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public String getPriceName() {
        return priceName;
    }

    public void setPriceName(String priceName) {
        this.priceName = priceName;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }
}

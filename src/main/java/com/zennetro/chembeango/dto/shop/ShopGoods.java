/*
 * Describes one purchasable goods entry together with its group-buy data: price and stock fields
 * at the top level, and a list of ShopGroup records, each with its own price, counts and time
 * window. Top-level values go through accessors, while ShopGroup exposes public fields directly.
 */
package com.zennetro.chembeango.dto.shop;

import java.util.List;

public class ShopGoods {

    private int stock;
    private String imgUrl;
    /**
     * The group list stays null until setShopGroups is called, and the getter hands back the same
     * list object that was set.
     */
    private List<ShopGoods.ShopGroup> shopGroups;
    private int priceId;
    private int limited;
    /**
     * price is a double while groupPrice and frontMoney are longs, so comparing or adding them
     * needs a conversion first.
     */
    private double price;
    private long groupPrice;
    private long frontMoney;
    private int id;
    private int isGroup;
    private String priceSpec;
    private int goodsTotal;
    private int groupNum;
    private int leftNum;

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<ShopGoods.ShopGroup> getShopGroups() {
        return shopGroups;
    }

    public void setShopGroups(List<ShopGoods.ShopGroup> shopGroups) {
        this.shopGroups = shopGroups;
    }

    public int getPriceId() {
        return priceId;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public int getLimited() {
        return limited;
    }

    public void setLimited(int limited) {
        this.limited = limited;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public long getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(long groupPrice) {
        this.groupPrice = groupPrice;
    }

    public long getFrontMoney() {
        return frontMoney;
    }

    public void setFrontMoney(long frontMoney) {
        this.frontMoney = frontMoney;
    }

    /**
     * id and priceSpec can be set but have no getter in this class.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public void setPriceSpec(String priceSpec) {
        this.priceSpec = priceSpec;
    }

    public int getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(int goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(int groupNum) {
        this.groupNum = groupNum;
    }

    public int getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(int leftNum) {
        this.leftNum = leftNum;
    }

    /**
     * One group record with public mutable fields and no accessors. It repeats names such as
     * price, priceId, leftNum and goodsTotal from the outer class, but the two sets of values are
     * stored separately and are not synced.
     */
    public static class ShopGroup {
        public int goodsTotal;
        public long price;
        public long createTime;
        public long endTime;
        public long frontMoney;
        public int goodsNum;
        public int id;
        public int leftNum;
        public int priceId;
        public long startTime;
    }
}

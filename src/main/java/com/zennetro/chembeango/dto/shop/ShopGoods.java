package com.zennetro.chembeango.dto.shop;

import java.util.List;

public class ShopGoods {

    private int stock;
    private String imgUrl;
    private List<ShopGoods.ShopGroup> shopGroups;
    private int priceId;
    private int limited;
    private double price;
    private String groupPrice;
    private String frontMoney;
    private int id;
    private int isGroup;
    private String priceSpec;
    private String goodsTotal;
    private String groupNum;
    private String leftNum;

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

    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public String getFrontMoney() {
        return frontMoney;
    }

    public void setFrontMoney(String frontMoney) {
        this.frontMoney = frontMoney;
    }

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

    public String getGoodsTotal() {
        return goodsTotal;
    }

    public void setGoodsTotal(String goodsTotal) {
        this.goodsTotal = goodsTotal;
    }

    public String getGroupNum() {
        return groupNum;
    }

    public void setGroupNum(String groupNum) {
        this.groupNum = groupNum;
    }

    public String getLeftNum() {
        return leftNum;
    }

    public void setLeftNum(String leftNum) {
        this.leftNum = leftNum;
    }

    public static class ShopGroup {
        public String goodsTotal;
        public String price;
        public String createTime;
        public String endTime;
        public String frontMoney;
        public String goodsNum;
        public String id;
        public String leftNum;
        public String priceId;
        public String startTime;
    }
}

/*
 * Carries one cart line as a mutable bean: which cart entry, goods, store and price option it is,
 * how many are in it and how many are in stock, its display text, and a selection flag. Four
 * fields are public and the rest private, so code can reach count, stock, cartId and goodsId
 * either directly or through accessors.
 */
package com.zennetro.chembeango.dto.shop;

public class ShopCarBean {

    /**
     * These four fields are public, so a direct write skips the setter; both paths change the same
     * value.
     */
    public int count;
    public int stock;
    public int cartId;
    public int goodsId;
    private int storeId;
    /**
     * The selection flag starts false for a new bean, so a line counts as selected only after
     * setSelect(true).
     */
    private boolean select;
    /**
     * Price is a long here, unlike the double prices in PriceOfAddress and ShopGoods, so mixing
     * them needs an explicit conversion.
     */
    private long price;
    private String goodsImg;
    private String goodsName;
    private int hasCoupon;
    private int isGroup;
    private String specInfo;
    private String storeName;
    private String priceDir;
    private int priceId;
    private String translationCode;

    public int getCartId() {
        return cartId;
    }

    public void setCartId(int cartId) {
        this.cartId = cartId;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(int hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public String getSpecInfo() {
        return specInfo;
    }

    public void setSpecInfo(String specInfo) {
        this.specInfo = specInfo;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    /**
     * goodsId, priceDir, priceId, stock and translationCode have setters but no getters here;
     * goodsId and stock can still be read as public fields.
     */
    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setPriceDir(String priceDir) {
        this.priceDir = priceDir;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setTranslationCode(String translationCode) {
        this.translationCode = translationCode;
    }
}

/*
 * Holds one conversation entry for a goods item: the goods id and name, an unread count, an avatar
 * and a kefuId string, each with a getter and setter.
 */
package com.zennetro.chembeango.dto.shop;

public class ShopConversationBean {

    private int goodsId;
    private String goodsName;
    /**
     * The unread count is a plain int; nothing here clamps it, so any value that is set, including
     * a negative one, comes back unchanged.
     */
    private int unRead;
    private String avatar;
    private String kefuId;

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getUnRead() {
        return unRead;
    }

    public void setUnRead(int unRead) {
        this.unRead = unRead;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getKefuId() {
        return kefuId;
    }

    public void setKefuId(String kefuId) {
        this.kefuId = kefuId;
    }
}

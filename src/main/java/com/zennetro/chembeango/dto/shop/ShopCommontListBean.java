/*
 * Represents one comment in a tree: its text, author details, images, creation time and a list of
 * replies of the same type, so a thread can nest to any depth. Fields keep Java defaults (0 or
 * null) until set, and values such as type, goodsId and goodsScore can be written but not read
 * through this class.
 */
package com.zennetro.chembeango.dto.shop;

import java.util.List;

public class ShopCommontListBean {

    private int id;
    private String content;
    private int userId;
    private String avatarUrl;
    private long createTime;
    /**
     * The image list is held by reference: setImgs stores the caller's list and getImgs returns
     * that same object, so a change made on either side is seen by both.
     */
    private List<String> imgs;
    private String nickName;
    private int type;
    /**
     * Replies use this same class, so each reply can carry replies of its own. The field stays
     * null when never set, so code that walks the tree must handle a null list at every level.
     */
    private List<ShopCommontListBean> replayComments;
    private int showName;
    private String specInfo;
    private int goodsId;
    private int goodsScore;
    private int hasPticture;
    private int orderPriceId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<ShopCommontListBean> getReplayComments() {
        return replayComments;
    }

    public void setReplayComments(List<ShopCommontListBean> replayComments) {
        this.replayComments = replayComments;
    }

    public int getShowName() {
        return showName;
    }

    public void setShowName(int showName) {
        this.showName = showName;
    }

    public String getSpecInfo() {
        return specInfo;
    }

    public void setSpecInfo(String specInfo) {
        this.specInfo = specInfo;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public void setGoodsScore(int goodsScore) {
        this.goodsScore = goodsScore;
    }

    public void setHasPticture(int hasPticture) {
        this.hasPticture = hasPticture;
    }

    public void setOrderPriceId(int orderPriceId) {
        this.orderPriceId = orderPriceId;
    }
}

/*
 * Holds one progress entry: an action string, a creation time, the poster's nickname and avatar,
 * one imgUrl and a separate imgList, each with a getter and setter.
 */
package com.zennetro.chembeango.dto.shop;

import java.util.List;

public class ShopTTProgressBean {

    /**
     * imgUrl and imgList are independent: setting one neither fills nor changes the other, so code
     * that shows images must decide which one to read.
     */
    private String imgUrl;
    private String action;
    private String avatarUrl;
    private long createTime;
    private List<String> imgList;
    private String nickName;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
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

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}

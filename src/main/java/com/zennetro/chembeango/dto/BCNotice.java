/*
 * Holds one notice's product details, sender name and avatar, ids, status codes and a list of
 * ReqSpecs, all through plain accessors with no logic.
 */
package com.zennetro.chembeango.dto;

import java.util.List;

public class BCNotice {

    /**
     * aim, res and status are ints with no range checks, so any value can be stored and each
     * defaults to 0.
     */
    private int aim;
    private String cas;
    private String productName;
    private String fromName;
    /**
     * noticeId and beanCartId are ints and default to 0 when unset.
     */
    private int noticeId;
    private int beanCartId;
    private String img;
    private String purity;
    /**
     * Null until set; the setter stores the list reference passed in rather than a copy, so later
     * changes to that list show through.
     */
    private List<ReqSpecs> reqSpecs;
    private int res;
    private int status;
    /**
     * Kept as an unparsed string.
     */
    private String time;
    private String avatar;

    public int getAim() {
        return aim;
    }

    public void setAim(int aim) {
        this.aim = aim;
    }

    public String getCas() {
        return cas;
    }

    public void setCas(String cas) {
        this.cas = cas;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public int getBeanCartId() {
        return beanCartId;
    }

    public void setBeanCartId(int beanCartId) {
        this.beanCartId = beanCartId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPurity() {
        return purity;
    }

    public void setPurity(String purity) {
        this.purity = purity;
    }

    public List<ReqSpecs> getReqSpecs() {
        return reqSpecs;
    }

    public void setReqSpecs(List<ReqSpecs> reqSpecs) {
        this.reqSpecs = reqSpecs;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

/*
 * Holds one row of a multi-type list. getItemType, required by the adapter library's
 * MultiItemEntity interface, returns the type field, and the adapter uses that value to pick a row
 * layout. Profile text values, a title, an int image resource and a signed flag are plain fields
 * filled through setters. Nothing is derived or checked.
 */
package com.zennetro.chembeango.presenter.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class MultipleItem implements MultiItemEntity {
    /**
     * View-type codes returned by getItemType. They are compared as plain ints, so each must stay
     * distinct. HEAD 0, BELOW_HEAD 1 and ITEM_IMAGE 2 are the only values declared here.
     */
    public static final int HEAD = 0;
    public static final int BELOW_HEAD = 1;
    public static final int ITEM_IMAGE = 2;


    private String userName;
    private String company;
    private String photo;
    private String beanCash;
    private String carbonPiont;
    private String cbgScore;
    /**
     * Rows default to ITEM_IMAGE, so an item built without calling setType reports type 2.
     */
    private int type = ITEM_IMAGE;
    private String title;
    private int imageUrl;
    private boolean signed;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemType() {
        return type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompany() {
        return company;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhoto() {
        return photo;
    }

    public void setBeanCash(String beanCash) {
        this.beanCash = beanCash;
    }

    public String getBeanCash() {
        return beanCash;
    }

    public void setCarbonPiont(String carbonPiont) {
        this.carbonPiont = carbonPiont;
    }

    public String getCarbonPiont() {
        return carbonPiont;
    }

    public void setCbgScore(String cbgScore) {
        this.cbgScore = cbgScore;
    }

    public String getCbgScore() {
        return cbgScore;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * setImageRes and getImageRes write and read the int field imageUrl. The value is an int
     * rather than text, and it stays 0 if never set.
     */
    public void setImageRes(int imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageRes() {
        return imageUrl;
    }

    public boolean isSigned() {
        return signed;
    }

    public void setSigned(boolean signed) {
        this.signed = signed;
    }
}

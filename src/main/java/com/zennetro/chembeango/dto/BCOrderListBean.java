/*
 * Holds one order row as plain mutable fields, each with a getter and setter pair. No method reads
 * another field or checks a value, so a getter returns exactly what its setter received. Until a
 * setter runs, the String fields read null, the int fields 0 and create_date 0L.
 */
package com.zennetro.chembeango.dto;

public class BCOrderListBean {

    /**
     * status is a String while pay_status and ship_status below are ints, so the three cannot be
     * compared without a conversion that this class does not provide.
     */
    private String status;
    private int ensureprice;
    private int pay_status;
    private int ship_status;
    private String cas;
    private String cname;
    private String en_name;
    private String imgurl;
    private String order_code;
    /**
     * total and total_unit are two separate Strings; nothing here parses total as a number or
     * joins it with its unit, so callers do both.
     */
    private String total;
    private String total_unit;
    /**
     * Stored as a long, so values above the int limit of 2147483647 fit; narrowing it to int on
     * read would wrap such values to negatives.
     */
    private long create_date;
    private String nickname;
    private String reqquo;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getEnsureprice() {
        return ensureprice;
    }

    public void setEnsureprice(int ensureprice) {
        this.ensureprice = ensureprice;
    }

    public int getPay_status() {
        return pay_status;
    }

    public void setPay_status(int pay_status) {
        this.pay_status = pay_status;
    }

    public int getShip_status() {
        return ship_status;
    }

    public void setShip_status(int ship_status) {
        this.ship_status = ship_status;
    }

    public String getCas() {
        return cas;
    }

    public void setCas(String cas) {
        this.cas = cas;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getEn_name() {
        return en_name;
    }

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getTotal_unit() {
        return total_unit;
    }

    public void setTotal_unit(String total_unit) {
        this.total_unit = total_unit;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getReqquo() {
        return reqquo;
    }

    public void setReqquo(String reqquo) {
        this.reqquo = reqquo;
    }
}

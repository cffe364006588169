/*
 * Groups the pieces of one order detail: the order itself, buyer company, seller company, seller,
 * chemical detail and a purity string. The outer class exposes these through setters and getters.
 * The nested static classes are plain public-field holders with no methods, and Order links to a
 * User. The outer object fields are null until set, while purity starts as "".
 */
package com.zennetro.chembeango.dto;

/**
 * 订单详情bean
 */
public class OrderDetailBean {
    /**
     * Null until setOrder is called. The getters return the stored reference itself, so changes
     * made through a returned object show up in this bean too.
     */
    private Order order;
    private BuyerCompany buyerCompany;
    private SellerCompany sellerCompany;
    private Seller seller;
    /**
     * Null until setChemical is called. Callers must check it before dereferencing, like the other
     * nested parts.
     */
    private ChemicalDetailNew chemical;
    private String purity = "";

    public void setChemical(ChemicalDetailNew chemical) {
        this.chemical = chemical;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setPurity(String purity) {
        this.purity = purity;
    }

    public void setBuyerCompany(BuyerCompany buyerCompany) {
        this.buyerCompany = buyerCompany;
    }

    public void setSellerCompany(SellerCompany sellerCompany) {
        this.sellerCompany = sellerCompany;
    }

    public void setSeller(Seller seller) {
        this.seller = seller;
    }

    public ChemicalDetailNew getChemical() {
        return chemical;
    }

    public Order getOrder() {
        return order;
    }

    public String getPurity() {
        return purity;
    }

    public BuyerCompany getBuyerCompany() {
        return buyerCompany;
    }

    public SellerCompany getSellerCompany() {
        return sellerCompany;
    }

    public Seller getSeller() {
        return seller;
    }

    /**
     * Public mutable fields with no accessors. id and total default to 0 and user defaults to
     * null, while text fields default to "". total is a double, so values such as 0.1 are held
     * only approximately.
     */
    public static class Order {
        public int id;
        public String orderCode;
        public String reqQuo = "";// "request_quotation Id string";
        public double total;
        /**
         * Stays null unless assigned, so reading user.nickname needs a null check first.
         */
        public User user;
        public String buyerName = "";// "string";
        public String buyerPhone = "";// "string";
        public String buyerAddress = "";// "string";
        public String receiverName = "";// "string";
        public String receiverPhone = "";// "string";
        public String receiverAddress = "";// "string";
        public String followerName = "";// "string";
        public String followerPhone = "";// "string";
        public String followerAddress = "";// "string";
        public String remark = "";
    }

    public static class BuyerCompany {
        public String enName = "";
        public String name = "";
    }

    /**
     * Holds the company names, phone and address parts as separate strings, all "" by default.
     * Nothing here joins them into one address line.
     */
    public static class SellerCompany {
        public String enName = "";
        public String name = "";
        public String phone = "";
        public String province = "";
        public String city = "";
        public String district = "";
        public String street = "";
    }

    public static class Seller {
        public String nickname = "";

    }

    /**
     * Only a nickname, defaulting to "". It is reached through Order.user.
     */
    public static class User {
        public String nickname = "";// "string";
    }

}

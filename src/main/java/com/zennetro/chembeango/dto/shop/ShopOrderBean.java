/*
 * Data holder for one order's detail: the order itself, the selling company, the goods lines,
 * shipment entries and a group-purchase string. It has no logic. Callers fill it through the
 * setters and read it back through the getters, and the nested classes expose their data as public
 * fields. The two lists and groupPurchase start as null and stay null until their setters are
 * called.
 */
package com.zennetro.chembeango.dto.shop;

import java.util.List;

/**
 * 订单详情数据实体
 */
public class ShopOrderBean {

    //订单信息
    private Order order;
    //商家信息
    private Company company;
    //商品列表
    private List<Goods> goodsInfos;
    //快递
    private List<KD> kd;
    //团购
    private String groupPurchase;

    /**
     * Only orderCode, remark and deliveryAddrInfo start as empty strings. Reading them before they
     * are set gives "" rather than null, while the numeric fields default to 0.
     */
    public static class Order {
        public String orderCode = "";
        public int id;
        public int status;
        public int groupStatus;
        public int limitStatus; 
        public long total;
        public long deliverPrice;
        public String remark = "";
        public String deliveryAddrInfo = "";
    }

    public static class Company {
        public String name = "";
        public int id;
        public String province;
        public String city;
        public String fixedTelephone = "";
    }

    /**
     * None of the String fields here has a default, so an unset one reads as null. returnType and
     * returnStatus are Strings here, unlike the int fields of the same names in
     * ShopOrderListBean's items.
     */
    public static class Goods {
        public int id;
        public int goodsId;
        public String goodsImgUrl;
        public String specInfo;
        public String showSpec;
        public int count;
        public long price;
        public int orderId;
        public int returnId;
        public int cashOnDelivery;
        public String goodsName;
        public int kuaidi;
        public String returnType;
        public long deliveryPrice;
        public long realPrice;
        public String returnStatus;
    }

    public static class KD {
        public int id;
        public String com;
        public String name;
        public String kdno;
        public String content;
    }

    public Order getOrder() {
        return order;
    }
    public void setOrder(Order order) {
        this.order = order;
    }
    public Company getCompany() {
        return company;
    }
    public void setCompany(Company company) {
        this.company = company;
    }
    /**
     * Returns the stored list reference itself, not a copy, so changes made through it show up in
     * this bean.
     */
    public List<Goods> getGoodsInfos() {
        return goodsInfos;
    }
    public void setGoodsInfos(List<Goods> goodsInfos) {
        this.goodsInfos = goodsInfos;
    }
    public List<KD> getKd() {
        return kd;
    }
    public void setKd(List<KD> kd) {
        this.kd = kd;
    }
    public String getGroupPurchase() {
        return groupPurchase;
    }
    public void setGroupPurchase(String groupPurchase) {
        this.groupPurchase = groupPurchase;
    }
    
    
}

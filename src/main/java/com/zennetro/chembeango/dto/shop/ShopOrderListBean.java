/*
 * Data holder for one order in an order list. It carries order totals, store and status fields,
 * the order's goods items, group-purchase data and an OrderPayTimeClock reference. The two nested
 * classes describe one goods line and the group-purchase details. Every member is a plain field,
 * reached either through a getter/setter pair or directly as a public field. Only items,
 * goupPurchase and each item's commit_photos and commit_showName start with non-default values.
 * Everything else reads as 0 or null until it is set.
 */
package com.zennetro.chembeango.dto.shop;

import com.zennetro.chembeango.widget.OrderPayTimeClock;

import java.util.ArrayList;
import java.util.List;

public class ShopOrderListBean {

    /**
     * Created empty here, so getItems returns a usable list unless setItems has been given null.
     */
    private List<ShopOrderListBeanItem> items = new ArrayList<ShopOrderListBeanItem>();
    private String orderCode;
    private String storeName;
    private long total;
    private long deliverPrice;
    private int storeId;
    private String time;
    private int id;
    private long createTime;
    private int status;
    private int limitStatus;
    private long limitTime;
    /**
     * Holds an OrderPayTimeClock object rather than plain data. It is null until setTimeClock is
     * called, and nothing in this class creates, starts or updates it.
     */
    private OrderPayTimeClock timeClock;
    /**
     * Created here so getGoupPurchase never yields null on a fresh bean. All of its fields start
     * at 0 until they are filled.
     */
    private ShopOrderGoupPurchase goupPurchase = new ShopOrderGoupPurchase();
    private int groupStatus;
    private String apply;
    private String voucherImgForApp;
    /**
     * deliverCompany and cashOnDelivery also appear on each ShopOrderListBeanItem. This class does
     * not keep the order-level and item-level values in step.
     */
    private String deliverCompany;
    private int cashOnDelivery;
    
    public String getApply() {
        return apply;
    }

    public void setApply(String apply) {
        this.apply = apply;
    }

    public String getVoucherImgForApp() {
        return voucherImgForApp;
    }

    public void setVoucherImgForApp(String voucherImgForApp) {
        this.voucherImgForApp = voucherImgForApp;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStoreId() {
        return storeId;
    }

    public void setStoreId(int storeId) {
        this.storeId = storeId;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }
    
    public long getDeliverPrice() {
        return deliverPrice;
    }

    public void setDeliverPrice(long deliverPrice) {
        this.deliverPrice = deliverPrice;
    }

    public List<ShopOrderListBeanItem> getItems() {
        return items;
    }

    /**
     * Replaces the list reference outright. Passing null drops the empty-list default, so code
     * calling getItems afterwards would need a null check.
     */
    public void setItems(List<ShopOrderListBeanItem> items) {
        this.items = items;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public int getLimitStatus() {
        return limitStatus;
    }

    public void setLimitStatus(int limitStatus) {
        this.limitStatus = limitStatus;
    }

    public long getLimitTime() {
        return limitTime;
    }

    public void setLimitTime(long limitTime) {
        this.limitTime = limitTime;
    }

    public OrderPayTimeClock getTimeClock() {
        return timeClock;
    }

    public void setTimeClock(OrderPayTimeClock timeClock) {
        this.timeClock = timeClock;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public ShopOrderGoupPurchase getGoupPurchase() {
        return goupPurchase;
    }

    public void setGoupPurchase(ShopOrderGoupPurchase goupPurchase) {
        this.goupPurchase = goupPurchase;
    }

    public String getDeliverCompany() {
        return deliverCompany;
    }

    public void setDeliverCompany(String deliverCompany) {
        this.deliverCompany = deliverCompany;
    }

    public int getCashOnDelivery() {
        return cashOnDelivery;
    }

    public void setCashOnDelivery(int cashOnDelivery) {
        this.cashOnDelivery = cashOnDelivery;
    }

    /**
     * One goods line of the order. Its returnStatus and returnType are ints here but Strings in
     * ShopOrderBean.Goods, so values cannot be copied between the two classes without conversion.
     */
    public static class ShopOrderListBeanItem {
        public int id;
        public int goodsId;
        public int priceId;
        public int orderPriceId;
        public String specInfo;
        public int count;
        public long price;
        public long realPrice;
        public long createTime;
        public String goodsName;
        public String goodsImgUrl;
        public int isComment;
        public int returnId;
        public int returnStatus;
        public int returnType;
        public String content;
        public String deliverCompany;
        public int cashOnDelivery;
        public long deliveryPrice;
        /**
         * imgs has no initializer and reads as null until assigned, unlike commit_photos below,
         * which starts as an empty list.
         */
        public List<String> imgs;
        public String commit_comment;
        public int commit_sellerService;
        public int commit_deliverService;
        public int commit_goodsScore;
        //网络评论图片
        public List<String> commit_photos=new ArrayList<String>();
        /**
         * Starts at 1 rather than the int default 0, so a newly built item already holds 1 before
         * anything assigns it.
         */
        public int commit_showName=1;
        public int commentId;
    }
    
    /**
     * All fields are numeric and start at 0. The outer bean creates one of these by default, so an
     * order with no group purchase still has this object, with zeroed fields.
     */
    public static class ShopOrderGoupPurchase {
        public int activityId;
        public long frontMoney;
        public int status;
        public long deliveryDate;
        public long endTime;
        public long leftMoney;
    }
}

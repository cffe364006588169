/*
 * Collects one store's part of a new order: items, available coupons, the chosen coupon, a total,
 * a free-delivery flag and a FullCat rule. It also holds an EditText for the remark and a View for
 * the selection mark, so no remark text is stored here; callers read it from the live EditText.
 * Nothing computes total from the items or applies the coupon or FullCat rule, so callers set
 * total themselves. Money-like fields in the nested types are longs, except CouPon.amount, which
 * is an int.
 */
package com.zennetro.chembeango.dto.shop;

import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class ShopNewOrderBean {

    private int companyId;
    private String storeName;
    private List<Item> list = new ArrayList<>();
    private List<CouPon> couPons = new ArrayList<>();
    /**
     * selectCoupon is null until a coupon is chosen; couPons itself starts as an empty list.
     */
    private CouPon selectCoupon;
    private EditText remarkEt;
    private long total;
    private int isDeliverFree;
    private FullCat fullCat;
    private View selectIv;

    public int getCompanyId() {
        return companyId;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public List<Item> getList() {
        return list;
    }

    public void setList(List<Item> list) {
        this.list = list;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public EditText getRemarkEt() {
        return remarkEt;
    }

    public void setRemarkEt(EditText remarkEt) {
        this.remarkEt = remarkEt;
    }

    public List<CouPon> getCouPons() {
        return couPons;
    }

    public void setCouPons(List<CouPon> couPons) {
        this.couPons = couPons;
    }

    public CouPon getSelectCoupon() {
        return selectCoupon;
    }

    public void setSelectCoupon(CouPon selectCoupon) {
        this.selectCoupon = selectCoupon;
    }

    public View getSelectIv() {
        return selectIv;
    }

    public void setSelectIv(View selectIv) {
        this.selectIv = selectIv;
    }

    public long getTotal() {
        return total;
    }

    public int getIsDeliverFree() {
        return isDeliverFree;
    }

    public void setIsDeliverFree(int isDeliveryFree) {
        this.isDeliverFree = isDeliveryFree;
    }

    public FullCat getFullCat() {
        return fullCat;
    }

    public void setFullCat(FullCat fullCat) {
        this.fullCat = fullCat;
    }

    public static class Delivery {
        public int id;
        public long price;
        public String deliveryComName;
        public int defaultDelivery;
        public long basePrice;
    }

    /**
     * Each item may carry its own default Delivery and a list of options. deliveries has no
     * initializer, so it is null until assigned.
     */
    public static class Item {
        public int type;
        public int cartId;
        public int id;
        public int goodsId;
        public int priceId;
        public String imgUrl;
        public String goodsName;
        public String spec;
        public long price;
        public long count;
        public long frontMoney;
        public long groupPrice;
        public Delivery defaultDelivery;
        public List<Delivery> deliveries;
    }

    public static class CouPon {
        public long ruleA;
        public long ruleB;
        public long startDate;
        public long endDate;
        public int goodsType;
        public int id;
        public int status;
        public int amount;
        public int useLimit;
    }

    /**
     * Same ruleA, id and ruleB shape as ShopGoodsRule minus ruleType, but a separate class, so the
     * two do not convert into each other.
     */
    public static class FullCat {
        public long ruleA;
        public int id;
        public long ruleB;
    }
}

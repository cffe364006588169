/*
 * Builds one store's order request: store and goods details, a Spec list, and OrderItems entries
 * with goods id, price id, count, a float realPrice and a cart id. Both lists start empty.
 */
package com.zennetro.chembeango.dto.shop;

import java.util.ArrayList;
import java.util.List;

public class ShopNewOrderInfo {

    public int companyId;
    public int deliverNum;
    public String name;
    public String goodsName;
    public String imgUrl;
    public List<Spec> spec = new ArrayList<>();
    public List<OrderItems> orderItems = new ArrayList<>();

    public static class Spec {
        public String propertyName;
        public String propertyValue;
    }

    public static class OrderItems {
        public int goodsId;
        public int priceId;
        public int count;
        public float realPrice;
        public int cartId;
    }
}

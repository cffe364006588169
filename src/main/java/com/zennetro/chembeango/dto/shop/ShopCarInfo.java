/*
 * Models one store's cart group: store and goods details plus a list of CartItems, each with its
 * own list of Spec name/value pairs. Both lists start empty. Spec here is a separate class from
 * ShopNewOrderInfo.Spec even though the fields match.
 */
package com.zennetro.chembeango.dto.shop;

import java.util.ArrayList;
import java.util.List;

public class ShopCarInfo {

    public int companyId;
    public String name;
    public String goodsName;
    public String goodsImg;
    public int chatroomId;
    public int stock;
    public List<ShopCarInfo.CartItems> cartItems = new ArrayList<>();

    public static class Spec {
        public String propertyName;
        public String propertyValue;
    }

    public static class CartItems {
        public int buyerId;
        public int goodsId;
        public int priceId;
        public float price;
        public int count;
        public String translationCode;
        public int cartId;
        public int sellerCompany;
        public List<ShopCarInfo.Spec> spec = new ArrayList<>();
    }
}

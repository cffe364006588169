/*
 * Holds one price option as a plain bean: a double price, the id of that price option and its
 * stock count, each read and written through a getter and setter.
 */
package com.zennetro.chembeango.dto.shop;

public class PriceOfAddress {

    private double price;
    private int priceId;
    private int stock;

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getPriceId() {
        return priceId;
    }

    public void setPriceId(int priceId) {
        this.priceId = priceId;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }
}

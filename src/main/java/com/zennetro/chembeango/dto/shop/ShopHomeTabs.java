/*
 * Groups home-listing goods under one catalog tab, holding the tab's id, name and image and the
 * ShopHomeGoods shown under it.
 */
package com.zennetro.chembeango.dto.shop;

import java.util.List;

public class ShopHomeTabs {

    /**
     * The list is null until setGoods is called, and the getter returns the stored list itself,
     * not a copy.
     */
    private List<ShopHomeGoods> goods;
    private String catalogName;
    private String imgUrl;
    private int id;

    public List<ShopHomeGoods> getGoods() {
        return goods;
    }

    public void setGoods(List<ShopHomeGoods> goods) {
        this.goods = goods;
    }

    public String getCatalogName() {
        return catalogName;
    }

    public void setCatalogName(String catalogName) {
        this.catalogName = catalogName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

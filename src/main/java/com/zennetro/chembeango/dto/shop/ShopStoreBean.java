/*
 * Holds a store's name, description and logo, plus a list of banners in which each ShopStoreBanner
 * pairs a bannerUrl with a url.
 */
package com.zennetro.chembeango.dto.shop;

import java.util.List;

public class ShopStoreBean {

    private String name;
    private String description;
    private String logo;
    /**
     * The banner list is null until setBanners is called.
     */
    private List<ShopStoreBean.ShopStoreBanner> banners;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public List<ShopStoreBean.ShopStoreBanner> getBanners() {
        return banners;
    }

    public void setBanners(List<ShopStoreBean.ShopStoreBanner> banners) {
        this.banners = banners;
    }

    /**
     * Banner entry with public fields and no accessors; both strings stay null until assigned.
     */
    public static class ShopStoreBanner {
        public String bannerUrl;
        public String url;
    }
}

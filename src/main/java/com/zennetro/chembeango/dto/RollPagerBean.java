package com.zennetro.chembeango.dto;

/**
 * Mutable pair of an imgUrl string and a url string, each read and written without validation.
 */
public class RollPagerBean {

    private String imgUrl;
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

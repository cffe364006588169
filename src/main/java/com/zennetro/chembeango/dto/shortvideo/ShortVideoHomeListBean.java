/*
 * Holds one short-video list entry as three strings: id, title and url. The id is a String, not a
 * number, so it must be compared with equals rather than ==.
 */
package com.zennetro.chembeango.dto.shortvideo;

public class ShortVideoHomeListBean {

    private String id;
    private String title;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

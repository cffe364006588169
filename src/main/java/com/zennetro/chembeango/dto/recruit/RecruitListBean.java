package com.zennetro.chembeango.dto.recruit;

/**
 * Mutable record of an int id, a url, an applyed flag and a position string.
 */
public class RecruitListBean {

    private int id;
    private String url;
    /**
     * applyed is a primitive boolean, false on a new instance and read through isApplyed. The
     * accessor names keep the same spelling.
     */
    private boolean applyed;
    private String position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isApplyed() {
        return applyed;
    }

    public void setApplyed(boolean applyed) {
        this.applyed = applyed;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}

/*
 * Wraps a list of AllOffersBean with an aim string; the list stays null until set.
 */
package com.zennetro.chembeango.dto;

import java.util.List;

public class AllOffersRes {

    private List<AllOffersBean> list;
    /**
     * aim is a String here but an int in BCNotice.
     */
    private String aim;

    public List<AllOffersBean> getList() {
        return list;
    }

    public void setList(List<AllOffersBean> list) {
        this.list = list;
    }

    public String getAim() {
        return aim;
    }

    public void setAim(String aim) {
        this.aim = aim;
    }
}

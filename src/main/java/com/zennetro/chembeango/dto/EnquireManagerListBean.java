package com.zennetro.chembeango.dto;

public class EnquireManagerListBean {

    private String id;
    private int mine;

    public String getId() {
        return id;
    }

    public int getMine() {
        return mine;
    }
}

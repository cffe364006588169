package com.zennetro.chembeango.presenter.model;

public class OrgByUserResponse {

    private String data;
    private int code;

    public String getData() {
        return data;
    }

    public int getCode() {
        return code;
    }
}

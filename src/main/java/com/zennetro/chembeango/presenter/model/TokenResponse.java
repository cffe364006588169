package com.zennetro.chembeango.presenter.model;

public class TokenResponse {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}

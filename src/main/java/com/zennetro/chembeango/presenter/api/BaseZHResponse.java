package com.zennetro.chembeango.presenter.api;

public class BaseZHResponse {

    private String data;
    private boolean success;

    public String getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }
}

package com.zennetro.chembeango.presenter.model;

public class GroupNamesResponse {

    private String data;

    public String getData() {
        return data;
    }
}

package com.zennetro.chembeango.presenter.model;

public class HelpListsResponse {

    private int code;
    private HelpListsResponse.DataBean data;

    public int getCode() {
        return code;
    }

    public HelpListsResponse.DataBean getData() {
        return data;
    }

    public static class DataBean {
    }
}

package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class ImageResponseBody {

    private List<String> data;
    private int code;

    public List<String> getData() {
        return data;
    }

    public int getCode() {
        return code;
    }
}

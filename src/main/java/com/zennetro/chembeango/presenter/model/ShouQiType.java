package com.zennetro.chembeango.presenter.model;

public class ShouQiType {

    private String name;
    private String type;

    public ShouQiType(String name, String type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}

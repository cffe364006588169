package com.zennetro.chembeango.presenter.model;

public class StartRack {

    private String name;
    private String value;

    public StartRack(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}

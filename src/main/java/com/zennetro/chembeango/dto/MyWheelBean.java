package com.zennetro.chembeango.dto;

public class MyWheelBean {

    private int key;

    public MyWheelBean(int key, String arg1) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}

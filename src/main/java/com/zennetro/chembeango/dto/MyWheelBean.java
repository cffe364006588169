/*
 * Pairs a key with a value fixed at construction. There are no setters, so both keep the
 * constructor's arguments.
 */
package com.zennetro.chembeango.dto;

public class MyWheelBean {

    private int key;
    private String value;

    public MyWheelBean(int key, String value) {
        this.key = key;
        this.value = value;
    }

    public int getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

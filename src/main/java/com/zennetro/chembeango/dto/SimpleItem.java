package com.zennetro.chembeango.dto;

/**
 * Key/value pair fixed at construction. There are no setters, so key and value cannot change after
 * the constructor runs.
 */
public class SimpleItem {

    private String key;
    private String value;

    public SimpleItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}

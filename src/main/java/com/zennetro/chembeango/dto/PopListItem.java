package com.zennetro.chembeango.dto;

import android.view.View;

/**
 * Holds a key and value with optional extra text or an attached Android View. Four constructors
 * set different subsets of the fields, and any field a constructor skips stays null.
 */
public class PopListItem {

    private String key;
    private String value;
    private String extra;
    /**
     * view has no setter, so only the constructor that takes a View can set it. Every other
     * constructor leaves it null.
     */
    private View view;

    public PopListItem() {
    }

    public PopListItem(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public PopListItem(String key, String value, String extra) {
        this.key = key;
        this.value = value;
        this.extra = extra;
    }

    public PopListItem(String key, String value, View view) {
        this.key = key;
        this.value = value;
        this.view = view;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public View getView() {
        return view;
    }
}

package com.zennetro.chembeango.dto;

public class PopListItem {

    private String value;
    private String key;
    private String view;
    private String extra;

    public PopListItem() {
    }

    public PopListItem(String value, String key) {
        this.value = value;
        this.key = key;
    }

    public PopListItem(String value, String key, View arg2) {
        this.value = value;
        this.key = key;
    }

    public PopListItem(String value, String key, String view) {
        this.value = value;
        this.key = key;
        this.view = view;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}

/*
 * Reply with an int code, a msg string and a plain string in data, all read-only.
 */
package com.zennetro.chembeango.presenter.model;

public class GroupTokenResponse {

    private int code;
    private String data;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}

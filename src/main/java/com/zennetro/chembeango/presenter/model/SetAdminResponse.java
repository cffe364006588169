/*
 * Read-only response carrying an int status code and a message string, both with getters only.
 */
package com.zennetro.chembeango.presenter.model;

public class SetAdminResponse {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

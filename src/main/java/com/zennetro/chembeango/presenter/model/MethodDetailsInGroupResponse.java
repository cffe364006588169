/*
 * Holds a code, a message and one MethodInfoBeanX, readable through getters; it has no setters.
 */
package com.zennetro.chembeango.presenter.model;

public class MethodDetailsInGroupResponse {

    int code;
    String msg;
    MethodPostCBGRequest.MethodInfoBeanX data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public MethodPostCBGRequest.MethodInfoBeanX getData() {
        return data;
    }

}

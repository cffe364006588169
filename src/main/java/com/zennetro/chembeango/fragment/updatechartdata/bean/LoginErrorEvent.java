/*
 * Event carrying a message string, fixed at construction and returned unchanged by getMsg.
 */
package com.zennetro.chembeango.fragment.updatechartdata.bean;

public class LoginErrorEvent {
    String msg;

    public LoginErrorEvent(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}

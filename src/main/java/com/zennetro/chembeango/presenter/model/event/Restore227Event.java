/*
 * Mutable holder for one msg string, which stays null until setMsg is called.
 */
package com.zennetro.chembeango.presenter.model.event;

public class Restore227Event {

    String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

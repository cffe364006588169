/*
 * Holds two final strings, a target and a message, given to the constructor in that order.
 */
package com.zennetro.chembeango.presenter.model.event;

public class ErrorEvent {

    private final String target;
    private final String msg;

    public String getTarget() {
        return target;
    }

    public String getMsg() {
        return msg;
    }

    public ErrorEvent(String target, String msg) {
        this.target = target;
        this.msg = msg;
    }
}

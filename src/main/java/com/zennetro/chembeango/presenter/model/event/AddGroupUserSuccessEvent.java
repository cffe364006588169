/*
 * Holds a success flag and a message, both final and set in the constructor; isB returns the flag
 * and getMsg the text.
 */
package com.zennetro.chembeango.presenter.model.event;

/**
 * 添加用户成功
 */
public class AddGroupUserSuccessEvent {

    private final boolean success;
    private final String msg;

    public boolean isB() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public AddGroupUserSuccessEvent(boolean success, String msg) {
        this.success = success;
        this.msg = msg;
    }
}

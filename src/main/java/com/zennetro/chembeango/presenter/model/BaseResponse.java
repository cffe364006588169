/*
 * Common reply envelope with an int code, a success flag and two separate message strings,
 * errorMsg and msg. Each has a getter and a setter, so it can also be filled by hand.
 */
package com.zennetro.chembeango.presenter.model;

public class BaseResponse {

    private int code;
    private String errorMsg;
    private boolean success;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}

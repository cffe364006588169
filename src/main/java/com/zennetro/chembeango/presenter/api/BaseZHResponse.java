package com.zennetro.chembeango.presenter.api;

/**
 * Reply of the session call: success flag and the session string in data.
 */
public class BaseZHResponse {
    private boolean success;
    private String data;

    public boolean isSuccess() {
        return success;
    }

    public String getData() {
        return data;
    }
}

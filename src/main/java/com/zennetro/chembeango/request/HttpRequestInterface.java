/*
 * Callback pair that reports a message and an integer code, either on success or on failure.
 */
package com.zennetro.chembeango.request;

public interface HttpRequestInterface {
    public void requestSuccess(String msg,int code);
    public void requestFailed(String msg,int code);
}

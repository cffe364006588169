/*
 * Device reply wrapping a full CBGmethondsResponse under MethodInfo, next to int response and
 * success codes.
 */
package com.zennetro.chembeango.presenter.model;

public class DeviceCBGmethodsResponse {
    /**
     * Package-private, so same-package code can read it without the getter, unlike the two private
     * ints.
     */
    CBGmethondsResponse MethodInfo;
    /**
     * 设备返回的response
     */
    private int Response;
    /**
     * 命令是否执行成功
     */
    private int Success;

    public CBGmethondsResponse getMethodInfo() {
        return MethodInfo;
    }

    public void setMethodInfo(CBGmethondsResponse methodInfo) {
        MethodInfo = methodInfo;
    }

    public int getResponse() {
        return Response;
    }

    public void setResponse(int Response) {
        this.Response = Response;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int Success) {
        this.Success = Success;
    }
}

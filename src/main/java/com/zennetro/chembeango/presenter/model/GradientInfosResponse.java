/*
 * Response holding integer status fields (Response, Success, Type, CurrentPoint) and a list of
 * gradient points. The point type is GradientListBean nested in SeparateMethodAllInput2Server, the
 * same type GradientListEvent carries, so a received list can be handed on without conversion.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class GradientInfosResponse {

    private int Response;
    private int Success;
    private int Type;
    private int CurrentPoint;
    /**
     * Null until set; getGradientList returns this reference, so edits to the returned list change
     * this response.
     */
    private List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> GradientList;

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

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public int getCurrentPoint() {
        return CurrentPoint;
    }

    public void setCurrentPoint(int CurrentPoint) {
        this.CurrentPoint = CurrentPoint;
    }

    public List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> getGradientList() {
        return GradientList;
    }

    public void setGradientList(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> GradientList) {
        this.GradientList = GradientList;
    }
}

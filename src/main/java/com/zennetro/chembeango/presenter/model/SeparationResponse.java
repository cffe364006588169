/*
 * Holds a reply with integer Response, Success and ID codes and a list of gradient rows typed by
 * SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean. UpdateCVEvent,
 * UpdateGradientRequest and UpdateSeparateParamResponse use the same row type. Getters and setters
 * store values as given, with no checks.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class SeparationResponse {

    /**
     * Response : 58
     * Success : 1
     * ID : 0
     * GradientList : [{"Line":1,"Time":0,"PercentA":4,"PercentB":95,"CV":"0","Measure":"CV","Flow":3,"Type":0},{"Line":2,"Time":0,"PercentA":5,"PercentB":95,"CV":"0","Measure":"CV","Flow":5,"Type":0},{"Line":3,"Time":0,"PercentA":100,"PercentB":0,"CV":"0","Measure":"CV","Flow":0,"Type":0},{"Line":4,"Time":0,"PercentA":0,"PercentB":100,"CV":"0","Measure":"CV","Flow":0,"Type":0},{"Line":5,"Time":0,"PercentA":4,"PercentB":95,"CV":"0","Measure":"CV","Flow":1,"Type":0}]
     */

    private int Response;
    private int Success;
    private int ID;
    private List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> GradientList;
    //自己添加的字段
    private boolean timeType;

    public boolean isTimeType() {
        return timeType;
    }

    public void setTimeType(boolean timeType) {
        this.timeType = timeType;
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

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> getGradientList() {
        return GradientList;
    }

    public void setGradientList(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> GradientList) {
        this.GradientList = GradientList;
    }
}

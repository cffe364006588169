/*
 * Mutable bean combining an int Response code, an autoUvState value, a Message string, an int
 * Success value and a list of gradient entries from the SeparateMethodAllInput2Server setup model.
 * There is only the implicit default constructor, so every int starts at 0, and the message and
 * list start as null until setters fill them.
 */
package com.zennetro.chembeango.presenter.model.event;

import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;

import java.util.List;

public class UpdateGradientForAuto {

    private int Response;
    private int autoUvState;
    private String Message;
    private int Success;
    /**
     * Null until setGradientList runs, and then kept by reference as given, so code that iterates
     * it must check for null.
     */
    private List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> GradientList;


    public int getResponse() {
        return Response;
    }

    public void setResponse(int response) {
        Response = response;
    }

    public int getAutoUvState() {
        return autoUvState;
    }

    public void setAutoUvState(int autoUvState) {
        this.autoUvState = autoUvState;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int success) {
        Success = success;
    }

    public List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> getGradientList() {
        return GradientList;
    }

    public void setGradientList(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> GradientList) {
        this.GradientList = GradientList;
    }
}

/*
 * Carries a gradient list from one component to another, together with a point index, a time-type
 * flag and a gradient flag. Each constructor sets only some of these, and the rest keep Java
 * defaults of 0 or false. gradientflag and timeType can be changed later through setters. The list
 * reference is stored as passed, so later changes the sender makes to that list are visible to
 * receivers.
 */
package com.zennetro.chembeango.presenter;

import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;

import java.util.List;

public class OptimizationGradientEvent {
    private List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList;
    private int currentPoint, gradientflag;
    private boolean timeType;

    public int getGradientflag() {
        return gradientflag;
    }

    public void setGradientflag(int gradientflag) {
        this.gradientflag = gradientflag;
    }

    public boolean isTimeType() {
        return timeType;
    }

    public void setTimeType(boolean timeType) {
        this.timeType = timeType;
    }

    public int getCurrentPoint() {
        return currentPoint;
    }

    public List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> getGradientList() {
        return gradientList;
    }

    public OptimizationGradientEvent(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList, boolean timeType){
        this.gradientList = gradientList;
        this.timeType = timeType;
    }

    public OptimizationGradientEvent(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList){
        this.gradientList = gradientList;
    }

    public OptimizationGradientEvent(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList, int currentPoint){
        this.gradientList = gradientList;
        this.currentPoint = currentPoint;
    }
}

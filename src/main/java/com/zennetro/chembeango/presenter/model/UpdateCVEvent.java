/*
 * Carries a gradient row list fixed at construction, together with either a timeType flag or a
 * currentPoint index, depending on the constructor. Whichever value the constructor does not take
 * stays false or 0. timeType and gradientflag can also be set afterwards through their setters,
 * but currentPoint has no setter.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class UpdateCVEvent {
    private boolean timeType;
    private int currentPoint;
    private int gradientflag;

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

    /**
     * Final, but it holds the caller's own list, so later edits to that list show through
     * getGradientList.
     */
    private final List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList;

    public UpdateCVEvent(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList, boolean timeType) {
        this.gradientList = gradientList;
        this.timeType = timeType;
    }

    public UpdateCVEvent(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList) {
        this.gradientList = gradientList;
    }

    public UpdateCVEvent(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList, int currentPoint) {
        this.gradientList = gradientList;
        this.currentPoint = currentPoint;
    }
}

/*
 * Carries a gradient point list, fixed at construction, together with a cv value, a speed and a
 * CVHaveGoing amount that the one-argument constructor leaves at 0.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class GradientListEvent {
    /**
     * Final, so only the constructors assign it, though the list object itself can still be
     * changed by whoever holds it.
     */
    private final List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList;
    private double cv;
    private float speed;
    private float CVHaveGoing;

    public float getCVHaveGoing() {
        return CVHaveGoing;
    }

    public double getCv() {
        return cv;
    }

    /**
     * Int overload of setCV; the value widens to double, so setCv(3) makes getCv() return 3.0.
     */
    public void setCv(int cv) {
        this.cv = cv;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> getGradientList() {
        return gradientList;
    }

    public GradientListEvent(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans) {
        gradientList = gradientListBeans;
    }

    public GradientListEvent(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList, float CVHaveGoing) {
        this.gradientList = gradientList;
        this.CVHaveGoing = CVHaveGoing;
    }

    public void setCV(double cv) {
        this.cv = cv;
    }

    /**
     * Writes the same speed field as setSpeed.
     */
    public void setFllewSpeed(float flowSpeed) {
        this.speed = flowSpeed;
    }
}

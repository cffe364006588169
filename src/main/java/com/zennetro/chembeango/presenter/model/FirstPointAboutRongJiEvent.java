/*
 * Immutable holder passing a single GradientListBean from
 * SeparateMethodAllInput2Server.SeparateSetupInfoBean; the reference is final and has no setter.
 */
package com.zennetro.chembeango.presenter.model;

public class FirstPointAboutRongJiEvent {
    private final SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean;

    public SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean getGradientListBean() {
        return gradientListBean;
    }

    public FirstPointAboutRongJiEvent(SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean gradientListBean) {
        this.gradientListBean = gradientListBean;
    }


}

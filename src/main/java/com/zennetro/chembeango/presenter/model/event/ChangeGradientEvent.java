/*
 * Carries a list of gradient entries from the separation setup part of the
 * SeparateMethodAllInput2Server model.
 */
package com.zennetro.chembeango.presenter.model.event;

import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;

import java.util.List;

public class ChangeGradientEvent {

    /**
     * The reference is final, but the list is not copied, so its contents can still change after
     * construction.
     */
    private final List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList;

    public List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> getGradientList() {
        return gradientList;
    }

    public ChangeGradientEvent(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientList) {
        this.gradientList = gradientList;
    }
}

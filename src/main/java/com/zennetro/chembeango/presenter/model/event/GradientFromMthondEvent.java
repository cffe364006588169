/*
 * Carries a default list of gradient entries from the separation setup part of the
 * SeparateMethodAllInput2Server model.
 */
package com.zennetro.chembeango.presenter.model.event;

import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;

import java.util.List;

public class GradientFromMthondEvent {

    /**
     * Package-visible and non-final; the list is kept by reference, so edits made to it elsewhere
     * show through getDefaultGradientList.
     */
    List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> defaultGradientList;

    public List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> getDefaultGradientList() {
        return defaultGradientList;
    }

    public GradientFromMthondEvent(List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> defaultGradientList) {
        this.defaultGradientList = defaultGradientList;
    }
}

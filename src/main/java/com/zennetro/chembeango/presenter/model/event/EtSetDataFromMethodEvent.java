/*
 * Wraps one SeparateSetupInfoBean from the SeparateMethodAllInput2Server model.
 */
package com.zennetro.chembeango.presenter.model.event;

import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;

public class EtSetDataFromMethodEvent {

    /**
     * Package-visible and not final, so code in this package can reassign it directly even though
     * there is no setter.
     */
    SeparateMethodAllInput2Server.SeparateSetupInfoBean separateSetupInfoBean;

    public SeparateMethodAllInput2Server.SeparateSetupInfoBean getSeparateSetupInfoBean() {
        return separateSetupInfoBean;
    }

    public EtSetDataFromMethodEvent(SeparateMethodAllInput2Server.SeparateSetupInfoBean separateSetupInfoBean) {
        this.separateSetupInfoBean = separateSetupInfoBean;
    }
}

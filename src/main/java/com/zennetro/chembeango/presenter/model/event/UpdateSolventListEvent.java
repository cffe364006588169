/*
 * Wraps one TLCInfoBean.SolventListBean, just as AddSolventEvent does.
 */
package com.zennetro.chembeango.presenter.model.event;

import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;

public class UpdateSolventListEvent {

    /**
     * Not final, but with no setter it is only assigned by the constructor and returned by
     * reference.
     */
    private SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventListBean;

    public UpdateSolventListEvent(SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventListBean) {
        this.solventListBean = solventListBean;
    }

    public SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean getSolventListBean() {
        return solventListBean;
    }
}

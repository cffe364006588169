/*
 * Holds one solvent entry from the TLC section of the SeparateMethodAllInput2Server model, stored
 * by reference exactly as passed to the constructor.
 */
package com.zennetro.chembeango.presenter.model.event;

import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;

public class AddSolventEvent {

    /**
     * Not final, but there is no setter, so only the constructor assigns it.
     */
    private SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventListBean;

    public AddSolventEvent(SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventListBean) {
        this.solventListBean = solventListBean;
    }

    public SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean getSolventListBean() {
        return solventListBean;
    }
}

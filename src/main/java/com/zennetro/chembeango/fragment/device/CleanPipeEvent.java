/*
 * Carries the solvent list posted as a sticky EventBus event; the cleaning fragments use the first
 * entry as solvent A's name and the second as solvent B's.
 */
package com.zennetro.chembeango.fragment.device;

import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;

import java.util.List;

public class CleanPipeEvent {

    private final List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventList;

    public List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> getSolventList() {
        return solventList;
    }

    public CleanPipeEvent(List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventList) {
        this.solventList = solventList;
    }
}

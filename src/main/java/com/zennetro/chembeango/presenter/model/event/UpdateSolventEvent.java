/*
 * Holds one TLCInfoBean.SolventListBean in a final field, though the bean it points to is not
 * copied; AddSolventEvent and UpdateSolventListEvent carry the same payload type.
 */
package com.zennetro.chembeango.presenter.model.event;

import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;

public class UpdateSolventEvent {

    private final SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventListBean;
    public SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean getSolventListBean() {
        return solventListBean;
    }

    public UpdateSolventEvent( SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventListBean) {
        this.solventListBean = solventListBean;
    }

}

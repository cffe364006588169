/*
 * Holds a SolventListBean list fixed at construction. The reference is final, but the list is
 * stored as passed, so its contents can still change.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class RongjiNames {
    private final List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventList;

    public List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> getSolventList() {
        return solventList;
    }

    public RongjiNames(List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventList) {
        this.solventList=solventList;
    }

}

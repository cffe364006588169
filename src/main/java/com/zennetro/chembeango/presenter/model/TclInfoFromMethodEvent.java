/*
 * Carries either a TLC info bean with its list of TCLInfomationBean rows or an HPLC info bean,
 * depending on which constructor is used. The fields that the chosen constructor skips stay null,
 * and no method here sets a field after construction, so readers must check which getter returns a
 * value.
 */
package com.zennetro.chembeango.presenter.model;

import com.zennetro.chembeango.dto.TCLInfomationBean;

import java.util.List;

/**
 * 从方法转入分离获取TLC方案信息
 */
public class TclInfoFromMethodEvent {
    private SeparateMethodAllInput2Server.TLCInfoBean tlcInfoBean;
    SeparateMethodAllInput2Server.HPLCInfo hplcInfoBean;

    public SeparateMethodAllInput2Server.HPLCInfo getHplcInfoBean() {
        return hplcInfoBean;
    }

    public TclInfoFromMethodEvent(SeparateMethodAllInput2Server.HPLCInfo hplcInfoBean) {
        this.hplcInfoBean = hplcInfoBean;
    }

    public SeparateMethodAllInput2Server.TLCInfoBean getTlcInfoBean() {
        return tlcInfoBean;
    }

    private List<TCLInfomationBean> recyclerData;

    public List<TCLInfomationBean> getRecyclerData() {
        return recyclerData;
    }

    public TclInfoFromMethodEvent(SeparateMethodAllInput2Server.TLCInfoBean tlcInfoBean, List<TCLInfomationBean> recyclerData) {
        this.tlcInfoBean = tlcInfoBean;
        this.recyclerData = recyclerData;
    }
}

/*
 * Pairs a SeparateMethodAllInput2Server.SampleInfoBean with a list of SampleInfoReactantBean
 * entries. The constructor sets both together, but each can later be replaced alone through its
 * setter. After such a call, a receiver cannot assume the two values still belong together. Both
 * references are kept exactly as given and never copied.
 */
package com.zennetro.chembeango.presenter.model.event;

import com.zennetro.chembeango.dto.machine.SampleInfoReactantBean;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;

import java.util.List;

public class SampleInfoBeanEvent {

    /**
     * Package-visible, unlike recyclerDatas, so classes in this package may also assign it
     * directly.
     */
    SeparateMethodAllInput2Server.SampleInfoBean sampleInfoBean2DeviceServer;

    private List<SampleInfoReactantBean> recyclerDatas;

    public SampleInfoBeanEvent(SeparateMethodAllInput2Server.SampleInfoBean sampleInfoBean2DeviceServer, List<SampleInfoReactantBean> recyclerDatas) {
        this.sampleInfoBean2DeviceServer = sampleInfoBean2DeviceServer;
        this.recyclerDatas = recyclerDatas;
    }

    public List<SampleInfoReactantBean> getRecyclerDatas() {
        return recyclerDatas;
    }

    public void setRecyclerDatas(List<SampleInfoReactantBean> recyclerDatas) {
        this.recyclerDatas = recyclerDatas;
    }

    public SeparateMethodAllInput2Server.SampleInfoBean getSampleInfoBean2DeviceServer() {
        return sampleInfoBean2DeviceServer;
    }

    public void setSampleInfoBean2DeviceServer(SeparateMethodAllInput2Server.SampleInfoBean sampleInfoBean2DeviceServer) {
        this.sampleInfoBean2DeviceServer = sampleInfoBean2DeviceServer;
    }


}

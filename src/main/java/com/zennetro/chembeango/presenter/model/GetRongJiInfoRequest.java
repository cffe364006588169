/*
 * Request body that gathers a solvent list, a flash column string and four integer settings (ID,
 * CV, Value, FlowRate) under a Request code. It reuses SolventListBean from
 * SeparateMethodAllInput2Server instead of declaring its own solvent type, so both share one
 * shape. Every value is a plain field with a matching getter and setter and no checks.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class GetRongJiInfoRequest {

    private int Request;
    private List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> SolventList;
    private String  flashColumn;
    private int ID;
    /**
     * CV and FlowRate are whole numbers here, so any fraction has to be dropped or rounded before
     * they are set.
     */
    private int CV;
    private int Value;
    private int FlowRate;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getCV() {
        return CV;
    }

    public void setCV(int CV) {
        this.CV = CV;
    }

    public int getValue() {
        return Value;
    }

    public void setValue(int Value) {
        this.Value = Value;
    }

    public int getFlowRate() {
        return FlowRate;
    }

    public void setFlowRate(int FlowRate) {
        this.FlowRate = FlowRate;
    }

    public int getRequest() {
        return Request;
    }

    public void setRequest(int Request) {
        this.Request = Request;
    }

    public List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> getSolventList() {
        return SolventList;
    }

    public void setSolventList(List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> SolventList) {
        this.SolventList = SolventList;
    }

    public void setFlashColumn(String flashColumn) {
        this.flashColumn = flashColumn;
    }

    public String getFlashColumn() {
        return flashColumn;
    }
}

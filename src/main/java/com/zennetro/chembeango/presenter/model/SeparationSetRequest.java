/*
 * Builds a request that carries integer Request, ID and SolventItem values, a list of solvent rows
 * typed by SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean, and a list of RFListBean
 * entries. The only logic is in RFListBean, whose value falls back to the string "0" when it is
 * empty.
 */
package com.zennetro.chembeango.presenter.model;

import android.text.TextUtils;

import java.util.List;

public class SeparationSetRequest {
    /**
     * Request : 38
     * ID : 0
     * SolventItem : 0
     * SolventList : [{"No":1,"CompoundName":"100A","Solvent":"","Type":0,"Ex":"254","Em":"200"}]
     * RFList : [{"Value":"","RFFlag":0},{"Value":"","RFFlag":1},{"Value":"","RFFlag":2},{"Value":"","RFFlag":3}]
     */

    private int Request;
    private int ID;
    private int SolventItem;
    private List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> SolventList;
    private List<RFListBean> RFList;

    public int getRequest() {
        return Request;
    }

    public void setRequest(int Request) {
        this.Request = Request;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getSolventItem() {
        return SolventItem;
    }

    public void setSolventItem(int SolventItem) {
        this.SolventItem = SolventItem;
    }

    public List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> getSolventList() {
        return SolventList;
    }

    public void setSolventList(List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> SolventList) {
        this.SolventList = SolventList;
    }

    public List<RFListBean> getRFList() {
        return RFList;
    }

    public void setRFList(List<RFListBean> RFList) {
        this.RFList = RFList;
    }

    /**
     * Pairs a Value string with an RFFlag string, both held as text. They start as "0" and "1",
     * and the setters overwrite them with whatever is passed, null included.
     */
    public static class RFListBean {
        /**
         * Value :
         * RFFlag : 0
         */

        private String Value = "0";
        private String RFFlag = "1";

        public String getValue() {
            // TextUtils.isEmpty is true for both null and a zero-length string, so either one is
            // replaced by "0" and written back to the field, and later reads also return "0". For
            // example, setValue("") followed by getValue() gives "0", while a single space is
            // returned as is.
            if (TextUtils.isEmpty(Value)) {
                Value = "0";
            }
            return Value;
        }

        public void setValue(String Value) {
            this.Value = Value;
        }

        public String getRFFlag() {
            return RFFlag;
        }

        public void setRFFlag(String RFFlag) {
            this.RFFlag = RFFlag;
        }
    }
}

/*
 * Request carrying a flow rate, its own Request code and a list of solvent entries, each pairing a
 * solvent string with a long time; it does not extend BaseDeviceRequest, so it declares Request
 * itself.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class CleanPipeRequest {

    private int FlowRate;
    private int Request;
    private List<SolventListBean> SolventList;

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

    public List<SolventListBean> getSolventList() {
        return SolventList;
    }

    public void setSolventList(List<SolventListBean> SolventList) {
        this.SolventList = SolventList;
    }

    public static class SolventListBean {

        private String Solvent;
        /**
         * A long, matching CleanPipeResponse.Time, where AirResponse holds its time as an int.
         */
        private long Time;

        public String getSolvent() {
            return Solvent;
        }

        public void setSolvent(String Solvent) {
            this.Solvent = Solvent;
        }

        public long getTime() {
            return Time;
        }

        public void setTime(long Time) {
            this.Time = Time;
        }
    }
}

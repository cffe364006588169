/*
 * Mutable holder for a flow rate, request code, channel string and long time, each set and read
 * through plain accessors; every field except Request can also be reached directly from within the
 * package.
 */
package com.zennetro.chembeango.fragment.updatechartdata.bean;

public class CleanT4PipeRequest {
    int FlowRate;

    private int Request;
    String Channel;
    long Time;

    public int getFlowRate() {
        return FlowRate;
    }

    public void setFlowRate(int flowRate) {
        FlowRate = flowRate;
    }

    public int getRequest() {
        return Request;
    }

    public void setRequest(int request) {
        Request = request;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String channel) {
        Channel = channel;
    }

    public long getTime() {
        return Time;
    }

    public void setTime(long time) {
        Time = time;
    }
}

/*
 * Mutable bean holding an HDDType code, a Response code, a Message string and a list of power-on
 * and power-off time pairs. All fields keep their Java defaults, 0 or null, until setters run, so
 * getPowerOnOffTime returns null if the list was never set. The nested PowerOnOffTimeBean keeps
 * its times as raw strings and does no parsing, so their format is fixed by whoever fills them.
 */
package com.zennetro.chembeango.presenter.model.event;

import java.util.List;

public class TimeResponse {

    private int HDDType;
    private int Response;
    private String Message;
    private List<PowerOnOffTimeBean> PowerOnOffTime;

    public int getHDDType() {
        return HDDType;
    }

    public void setHDDType(int HDDType) {
        this.HDDType = HDDType;
    }

    public int getResponse() {
        return Response;
    }

    public void setResponse(int response) {
        Response = response;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<PowerOnOffTimeBean> getPowerOnOffTime() {
        return PowerOnOffTime;
    }

    public void setPowerOnOffTime(List<PowerOnOffTimeBean> PowerOnOffTime) {
        this.PowerOnOffTime = PowerOnOffTime;
    }

    /**
     * One entry of the list: a power-on time and a power-off time, each an unparsed string.
     */
    public static class PowerOnOffTimeBean {

        private String power_on_time;
        private String power_off_time;

        public String getPower_on_time() {
            return power_on_time;
        }

        public void setPower_on_time(String power_on_time) {
            this.power_on_time = power_on_time;
        }

        public String getPower_off_time() {
            return power_off_time;
        }

        public void setPower_off_time(String power_off_time) {
            this.power_off_time = power_off_time;
        }
    }
}

/*
 * Stores usage counters plus two lists of usage records. Each record is a TungUsageTime with an
 * int UseTime and a String StartTime. The numeric fields default to 0 and both lists to null, so
 * callers must check for null before iterating a list that was never set. Setters store the
 * caller's list reference as it is.
 */
package com.zennetro.chembeango.dto.machine;

import java.util.List;

public class TungUsageBean {
    private int Type;
    private int UsedTimes;
    private double UsedHour;
    private int Response;
    private int Success;

    private List<TungUsageTime> DeuLampUseList;
    private List<TungUsageTime> TunLampUseList;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getUsedTimes() {
        return UsedTimes;
    }

    public void setUsedTimes(int usedTimes) {
        UsedTimes = usedTimes;
    }

    public double getUsedHour() {
        return UsedHour;
    }

    public void setUsedHour(double usedHour) {
        UsedHour = usedHour;
    }

    public int getResponse() {
        return Response;
    }

    public void setResponse(int response) {
        Response = response;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int success) {
        Success = success;
    }

    public List<TungUsageTime> getDeuLampUseList() {
        return DeuLampUseList;
    }

    public void setDeuLampUseList(List<TungUsageTime> deuLampUseList) {
        DeuLampUseList = deuLampUseList;
    }

    public List<TungUsageTime> getTunLampUseList() {
        return TunLampUseList;
    }

    public void setTunLampUseList(List<TungUsageTime> tunLampUseList) {
        TunLampUseList = tunLampUseList;
    }

    /**
     * This class is static nested, so records can be created without a TungUsageBean instance; its
     * fields are public and have no accessors.
     */
    public static class TungUsageTime {
        public int UseTime;
        public String StartTime;
    }
}

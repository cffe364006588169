/*
 * Holds one device status reply as plain fields: int codes and readings, plus serial number and
 * firmware strings. Nothing is checked or converted here. When a reflection-based mapper such as
 * Gson fills it using field names, keys must match the capitalized names as written, for example
 * "GainLevel" or "SN". Missing keys leave ints at 0 and strings null, so a 0 cannot be told apart
 * from an absent value.
 */
package com.zennetro.chembeango.presenter.model;

public class ELSDResponse {

    private int Response;
    private int Success;
    private int Temperature;
    private int GainLevel;
    private int Filter;
    private int OffSet;
    private int Press;
    private int LightState;
    private int UsedHour;
    private String SN;
    private String FirmWareVersion;
    private String FirmWareDate;
    /**
     * The setter parameter is lower-case, so the assignment has no this prefix and still writes
     * this field.
     */
    private int ElsdDelayVolume;

    public int getResponse() {
        return Response;
    }

    public void setResponse(int Response) {
        this.Response = Response;
    }

    public int getSuccess() {
        return Success;
    }

    public void setSuccess(int Success) {
        this.Success = Success;
    }

    public int getTemperature() {
        return Temperature;
    }

    public void setTemperature(int Temperature) {
        this.Temperature = Temperature;
    }

    public int getGainLevel() {
        return GainLevel;
    }

    public void setGainLevel(int GainLevel) {
        this.GainLevel = GainLevel;
    }

    public int getFilter() {
        return Filter;
    }

    public void setFilter(int Filter) {
        this.Filter = Filter;
    }

    public int getOffSet() {
        return OffSet;
    }

    public void setOffSet(int OffSet) {
        this.OffSet = OffSet;
    }

    public int getPress() {
        return Press;
    }

    public void setPress(int Press) {
        this.Press = Press;
    }

    public int getLightState() {
        return LightState;
    }

    public void setLightState(int LightState) {
        this.LightState = LightState;
    }

    public int getUsedHour() {
        return UsedHour;
    }

    public void setUsedHour(int UsedHour) {
        this.UsedHour = UsedHour;
    }

    public String getSN() {
        return SN;
    }

    public void setSN(String SN) {
        this.SN = SN;
    }

    public String getFirmWareVersion() {
        return FirmWareVersion;
    }

    public void setFirmWareVersion(String FirmWareVersion) {
        this.FirmWareVersion = FirmWareVersion;
    }

    public String getFirmWareDate() {
        return FirmWareDate;
    }

    public void setFirmWareDate(String FirmWareDate) {
        this.FirmWareDate = FirmWareDate;
    }

    public int getElsdDelayVolume() {
        return ElsdDelayVolume;
    }

    public void setElsdDelayVolume(int elsdDelayVolume) {
        ElsdDelayVolume = elsdDelayVolume;
    }
}

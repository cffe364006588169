/*
 * Pairs the identifying details of one device (software type, device, user number, instrument
 * number, IP) with download state: progress, speed, a flash flag, a completion flag and a
 * force-update value. All fields start at Java defaults (null, false or 0). Nothing here changes
 * them, so they move only when callers use the setters.
 */
package com.zennetro.chembeango.dto;

public class UDPSearchResponse {
    private String SoftWareType;
    private String device;
    private String usernumber;
    private String instrument_number;
    /**
     * isForceUpdate, showControlDownload and progress have no private modifier, so classes in the
     * same package can read and write them directly as well as through the accessors.
     * isForceUpdate is a String, not a boolean.
     */
    String   isForceUpdate;
    private String ip;
    private String speed;

    boolean  showControlDownload;

    private boolean flashFlag;     // 是否是flash升级.bin
    private boolean isDownloadComplete; // 是否下载完成

    int progress;

    public String getSoftWareType() {
        return SoftWareType;
    }

    public void setSoftWareType(String softWareType) {
        SoftWareType = softWareType;
    }

    public String getDevice() {
        return device;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getUsernumber() {
        return usernumber;
    }

    public void setUsernumber(String usernumber) {
        this.usernumber = usernumber;
    }

    /**
     * getFlashFlag and isFlashFlag both return the same field, so either name reads the one value
     * stored by setFlashFlag.
     */
    public boolean getFlashFlag() {
        return flashFlag;
    }

    public void setFlashFlag(boolean flashFlag) {
        this.flashFlag = flashFlag;
    }

    public String getInstrument_number() {
        return instrument_number;
    }

    public void setInstrument_number(String instrument_number) {
        this.instrument_number = instrument_number;
    }

    public boolean isFlashFlag() {
        return flashFlag;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isDownloadComplete() {
        return isDownloadComplete;
    }

    public void setDownloadComplete(boolean downloadComplete) {
        isDownloadComplete = downloadComplete;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isShowControlDownload() {
        return showControlDownload;
    }

    public void setShowControlDownload(boolean showControlDownload) {
        this.showControlDownload = showControlDownload;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }
}

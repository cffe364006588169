/*
 * Mutable bean describing one column together with its history list. It repeats most of
 * FlashColumn's String fields and adds columnHistory, hasCode, scanId, promptInfo2, tips2 and
 * enable, but it lacks FlashColumn's totalBean. No code here converts between the two types, so
 * each holds its shared fields separately. The accessors copy nothing and check nothing.
 */
package com.zennetro.chembeango.dto;

import java.util.List;

public class ColumnBean {

    private String component;
    private String cv;
    private String description;
    private String filler;
    /**
     * flowRate, pressure, packageSize and recommendloadamount are Strings, so any number or unit
     * in them is never parsed or checked here.
     */
    private String flowRate;
    private String name;
    private String packageSize;
    private String pressure;
    private String projectNo;
    private String promptInfo;
    private String recommendloadamount;
    /**
     * setColumnHistory keeps the caller's list reference, so adding to or clearing that list later
     * changes what getColumnHistory returns; the field is null until set.
     */
    private List<FlashColumnListBean> columnHistory;
    /**
     * hasCode and scanId are ints that read 0 before being set, so a caller cannot tell an unset
     * value from a stored 0.
     */
    private int hasCode;
    /**
     * promptInfo2 and tips2 are separate from promptInfo and tips; nothing here falls back from
     * one to the other when one of them is null.
     */
    private String promptInfo2;
    private int scanId;
    private String tips;
    private String tips2;
    /**
     * enable defaults to false, and isEnable keeps returning false until setEnable(true) runs.
     */
    private boolean enable;

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getCv() {
        return cv;
    }

    public void setCv(String cv) {
        this.cv = cv;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFiller() {
        return filler;
    }

    public void setFiller(String filler) {
        this.filler = filler;
    }

    public String getFlowRate() {
        return flowRate;
    }

    public void setFlowRate(String flowRate) {
        this.flowRate = flowRate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageSize() {
        return packageSize;
    }

    public void setPackageSize(String packageSize) {
        this.packageSize = packageSize;
    }

    public String getPressure() {
        return pressure;
    }

    public void setPressure(String pressure) {
        this.pressure = pressure;
    }

    public String getProjectNo() {
        return projectNo;
    }

    public void setProjectNo(String projectNo) {
        this.projectNo = projectNo;
    }

    public String getPromptInfo() {
        return promptInfo;
    }

    public void setPromptInfo(String promptInfo) {
        this.promptInfo = promptInfo;
    }

    public String getRecommendloadamount() {
        return recommendloadamount;
    }

    public void setRecommendloadamount(String recommendloadamount) {
        this.recommendloadamount = recommendloadamount;
    }

    public List<FlashColumnListBean> getColumnHistory() {
        return columnHistory;
    }

    public void setColumnHistory(List<FlashColumnListBean> columnHistory) {
        this.columnHistory = columnHistory;
    }

    public int getHasCode() {
        return hasCode;
    }

    public void setHasCode(int hasCode) {
        this.hasCode = hasCode;
    }

    public String getPromptInfo2() {
        return promptInfo2;
    }

    public void setPromptInfo2(String promptInfo2) {
        this.promptInfo2 = promptInfo2;
    }

    public int getScanId() {
        return scanId;
    }

    public void setScanId(int scanId) {
        this.scanId = scanId;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips2() {
        return tips2;
    }

    public void setTips2(String tips2) {
        this.tips2 = tips2;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}

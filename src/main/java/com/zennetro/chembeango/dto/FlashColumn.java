/*
 * Mutable bean for one column's details, with thirteen String fields and a getter and setter for
 * each that pass values through unchanged. It shares most fields with ColumnBean but has
 * totalBean, which ColumnBean lacks, and no code here converts between the two types.
 */
package com.zennetro.chembeango.dto;

public class FlashColumn {

    private String component;
    private String filler;
    /**
     * totalBean is a String, so a numeric check such as comparing it to zero needs parsing first;
     * an empty or non-numeric value is stored without error.
     */
    private String totalBean;
    private String cv;
    private String description;
    /**
     * flowRate, pressure and packageSize are kept as text, so any unit in them travels with the
     * number and is never split off or checked.
     */
    private String flowRate;
    private String name;
    private String packageSize;
    private String pressure;
    /**
     * projectNo is a String, so leading zeros survive: "0012" is not turned into 12.
     */
    private String projectNo;
    private String promptInfo;
    private String recommendloadamount;
    /**
     * tips is a single field here, with no tips2 counterpart like the one ColumnBean has.
     */
    private String tips;

    public String getComponent() {
        return component;
    }

    public void setComponent(String component) {
        this.component = component;
    }

    public String getFiller() {
        return filler;
    }

    public void setFiller(String filler) {
        this.filler = filler;
    }

    public String getTotalBean() {
        return totalBean;
    }

    public void setTotalBean(String totalBean) {
        this.totalBean = totalBean;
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

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}

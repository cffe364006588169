/*
 * Enquiry request made of a list of ReqSpecs entries and four String fields, all with plain
 * accessors and no validation.
 */
package com.zennetro.chembeango.dto;

import java.util.List;

public class EnquireBean {

    /**
     * setReqSpecs keeps the caller's list reference, and getReqSpecs returns it unchanged; it is
     * null until set, so code that iterates it has to handle null.
     */
    private List<ReqSpecs> reqSpecs;
    private String aim;
    private String price;
    private String projectName;
    private String purity;

    public List<ReqSpecs> getReqSpecs() {
        return reqSpecs;
    }

    public void setReqSpecs(List<ReqSpecs> reqSpecs) {
        this.reqSpecs = reqSpecs;
    }

    public String getAim() {
        return aim;
    }

    public void setAim(String aim) {
        this.aim = aim;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPurity() {
        return purity;
    }

    public void setPurity(String purity) {
        this.purity = purity;
    }
}

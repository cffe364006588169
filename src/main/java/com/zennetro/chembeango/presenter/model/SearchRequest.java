/*
 * Extends BaseDeviceRequest with search criteria: a page number and four strings, CAS,
 * TargetSmiles, TargetName and Project, each with plain accessors. Unset strings stay null and
 * PageNum stays 0.
 */
package com.zennetro.chembeango.presenter.model;

public class SearchRequest extends BaseDeviceRequest {
    /**
     * Package-private and capitalized. Setters assign without checks, so a zero or negative page
     * number is kept as given.
     */
    int PageNum;

    String CAS;

    String TargetSmiles;

    String TargetName;

    String Project;

    public int getPageNum() {
        return PageNum;
    }

    public void setPageNum(int pageNum) {
        PageNum = pageNum;
    }

    public String getCAS() {
        return CAS;
    }

    public void setCAS(String CAS) {
        this.CAS = CAS;
    }

    public String getTargetSmiles() {
        return TargetSmiles;
    }

    public void setTargetSmiles(String targetSmiles) {
        TargetSmiles = targetSmiles;
    }

    public String getTargetName() {
        return TargetName;
    }

    public void setTargetName(String targetName) {
        TargetName = targetName;
    }

    public String getProject() {
        return Project;
    }

    public void setProject(String project) {
        Project = project;
    }
}

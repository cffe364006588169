/*
 * Request body carrying a list of project strings, with a getter and a setter.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class DelRecordRequest {

    private List<String> projectList;

    public List<String> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<String> projectList) {
        this.projectList = projectList;
    }
}

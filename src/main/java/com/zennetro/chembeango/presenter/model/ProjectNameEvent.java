/*
 * Immutable holder for one project name fixed at construction; null is accepted as is.
 */
package com.zennetro.chembeango.presenter.model;

public class ProjectNameEvent {
    private final String projectName;

    public String getProjectName() {
        return projectName;
    }

    public ProjectNameEvent(String projectName) {
        this.projectName = projectName;
    }
}

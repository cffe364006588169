/*
 * Device request adding a project string and an integer separation method to what
 * BaseDeviceRequest holds.
 */
package com.zennetro.chembeango.presenter.model;

public class HPLCOrTCLRequest extends BaseDeviceRequest {
    /**
     * These values, 0 and 1, have the same int type as SeparateMethod, but setSeparateMethod
     * accepts any int.
     */
    public static final int FORWARD_SEPARATION = 0;
    public static final int REVERSE_SEPARATION = 1;

    private String Project;
    private int SeparateMethod;

    public String getProject() {
        return Project;
    }

    public void setProject(String project) {
        Project = project;
    }

    public int getSeparateMethod() {
        return SeparateMethod;
    }

    public void setSeparateMethod(int SeparateMethod) {
        this.SeparateMethod = SeparateMethod;
    }
}

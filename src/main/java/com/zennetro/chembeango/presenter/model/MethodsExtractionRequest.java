/*
 * Adds a project ID and a spectrum name to BaseDeviceRequest; both fields are package-private, so
 * code in the same package can set them directly without going through the setters.
 */
package com.zennetro.chembeango.presenter.model;

public class MethodsExtractionRequest extends BaseDeviceRequest {
    String ProjectID;
    String SpectrumName;

    public String getSpectrumName() {
        return SpectrumName;
    }

    public void setSpectrumName(String spectrumName) {
        SpectrumName = spectrumName;
    }

    public String getProjectID() {
        return ProjectID;
    }

    public void setProjectID(String projectID) {
        ProjectID = projectID;
    }
}

/*
 * Device request adding an int language to the inherited Request code; the field is lowercase,
 * unlike Request.
 */
package com.zennetro.chembeango.presenter.model;

public class ChangeServerLanguageRequest extends BaseDeviceRequest {

    int language;

    public int getLanguage() {
        return language;
    }

    public void setLanguage(int language) {
        this.language = language;
    }
}

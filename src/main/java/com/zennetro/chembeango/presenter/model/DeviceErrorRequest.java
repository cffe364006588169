/*
 * Request body of four strings, content, institutions, phone and salutation, each filled by its
 * own setter. It has no getters.
 */
package com.zennetro.chembeango.presenter.model;

public class DeviceErrorRequest {

    private String content;
    private String institutions;
    private String phone;
    private String salutation;

    public void setContent(String content) {
        this.content = content;
    }

    public void setInstitutions(String institutions) {
        this.institutions = institutions;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }
}

/*
 * Base for device requests: one int Request field, package-private so same-package subclasses can
 * read and write it directly.
 */
package com.zennetro.chembeango.presenter.model;

public class BaseDeviceRequest {
    int Request;

    public int getRequest() {
        return Request;
    }

    public void setRequest(int request) {
        Request = request;
    }
}

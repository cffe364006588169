/*
 * Extends BaseDeviceRequest with a package-private list of CBGmethondsResponse items, which the
 * accessors store and return by reference.
 */
package com.zennetro.chembeango.presenter.model;

import java.util.List;

public class SynchronizedMethodsRequest extends BaseDeviceRequest {
    List<CBGmethondsResponse> data;

    public void setData(List<CBGmethondsResponse> data) {
        this.data = data;
    }

    public List<CBGmethondsResponse> getData() {
        return data;
    }
}

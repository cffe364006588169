/*
 * Request body that adds a single name field to the shared device request fields;
 * FenLiZhuViewModel.del sends it with request code 409.
 */
package com.zennetro.chembeango.presenter.model.ViewModel;

import com.zennetro.chembeango.presenter.model.BaseDeviceRequest;

public class DelSoventRequest extends BaseDeviceRequest {

    private String Name;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }
}

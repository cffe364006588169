/*
 * Holds one HelpUrlResponse.DataBean in a final field, supplied at construction and returned
 * unchanged by getData.
 */
package com.zennetro.chembeango.presenter.model.event;

import com.zennetro.chembeango.presenter.model.HelpUrlResponse;

public class Go2WebEvent {

    private final HelpUrlResponse.DataBean data;

    public HelpUrlResponse.DataBean getData() {
        return data;
    }

    public Go2WebEvent(HelpUrlResponse.DataBean data) {
        this.data = data;
    }
}

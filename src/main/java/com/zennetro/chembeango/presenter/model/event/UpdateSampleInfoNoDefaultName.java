/*
 * Stateless class with no fields and only an empty public constructor.
 */
package com.zennetro.chembeango.presenter.model.event;

public class UpdateSampleInfoNoDefaultName {
    public UpdateSampleInfoNoDefaultName() {
    }
}

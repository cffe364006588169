/*
 * Empty marker class; it has no fields and carries no data.
 */
package com.zennetro.chembeango.presenter.model.event;

public class DoFinishEvent {
    public DoFinishEvent() {
    }
}

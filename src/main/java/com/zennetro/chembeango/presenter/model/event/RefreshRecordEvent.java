/*
 * Empty marker class whose instances hold no state at all.
 */
package com.zennetro.chembeango.presenter.model.event;

public class RefreshRecordEvent {
    public RefreshRecordEvent() {
    }
}

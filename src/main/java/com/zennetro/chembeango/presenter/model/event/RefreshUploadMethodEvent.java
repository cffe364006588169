/*
 * Stateless class; creating one takes no arguments and stores nothing.
 */
package com.zennetro.chembeango.presenter.model.event;

public class RefreshUploadMethodEvent {
    public RefreshUploadMethodEvent() {
    }
}

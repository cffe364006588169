/*
 * Field-less class, so instances differ from each other only by identity.
 */
package com.zennetro.chembeango.presenter.model.event;

public class MangeUserEvent {

    public MangeUserEvent() {
    }
}

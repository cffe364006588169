/*
 * No fields or behaviour; an instance carries only its type.
 */
package com.zennetro.chembeango.presenter.model.event;

public class RefreshMethodsEvent {
    public RefreshMethodsEvent() {
    }
}

/*
 * Empty marker class with no fields, so an instance carries no data beyond its type.
 */
package com.zennetro.chembeango.presenter.model.event;

public class AddPointEvent {
    public AddPointEvent() {
    }
}

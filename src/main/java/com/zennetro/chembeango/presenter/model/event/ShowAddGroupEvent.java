/*
 * Empty marker class with no fields and only a no-argument constructor.
 */
package com.zennetro.chembeango.presenter.model.event;

public class ShowAddGroupEvent {

    public ShowAddGroupEvent() {
    }

}

/*
 * Marker class with no fields and no logic beyond an empty constructor.
 */
package com.zennetro.chembeango.presenter.model.event;

public class T4Event {


    public T4Event() {
    }
}

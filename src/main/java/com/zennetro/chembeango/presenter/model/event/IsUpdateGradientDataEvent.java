/*
 * Marker class without fields; its explicit super() call only runs Object's constructor.
 */
package com.zennetro.chembeango.presenter.model.event;

public class IsUpdateGradientDataEvent {

    public IsUpdateGradientDataEvent() {
        super();
    }
}

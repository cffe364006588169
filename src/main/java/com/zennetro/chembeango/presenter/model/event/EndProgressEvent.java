/*
 * Marker class with no fields; only its type tells instances apart from other classes.
 */
package com.zennetro.chembeango.presenter.model.event;

/**
 * 结束loadding
 */
public class EndProgressEvent {

    public EndProgressEvent() {
    }
}

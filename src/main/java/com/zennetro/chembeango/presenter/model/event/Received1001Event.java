/*
 * Holds one final int requestId, passed to the constructor.
 */
package com.zennetro.chembeango.presenter.model.event;

public class Received1001Event {

    private final int requestId;

    public int getRequestId() {
        return requestId;
    }

    public Received1001Event(int requestId) {
        super();
        this.requestId = requestId;
    }
}

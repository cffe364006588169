/*
 * Holds one final data string, supplied at construction.
 */
package com.zennetro.chembeango.presenter.model.event;

public class SessionEvent {

    private final String data;

    public String getData() {
        return data;
    }

    public SessionEvent(String data) {
        this.data = data;
    }
}

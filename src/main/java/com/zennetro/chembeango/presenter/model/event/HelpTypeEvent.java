/*
 * Holds a single final int id, set in the constructor.
 */
package com.zennetro.chembeango.presenter.model.event;

public class HelpTypeEvent {

    private final int id;

    public HelpTypeEvent(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}

/*
 * Holds one int type value, fixed at construction.
 */
package com.zennetro.chembeango.presenter.model.event;

public class InstrumentVersionTypeEvent {

    private final int type;

    public int getType() {
        return type;
    }

    /**
     * Takes an Integer that is unboxed on assignment, so passing null throws a
     * NullPointerException.
     */
    public InstrumentVersionTypeEvent(Integer type) {
        this.type = type;
    }
}

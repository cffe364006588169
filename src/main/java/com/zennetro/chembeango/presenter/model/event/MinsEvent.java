/*
 * Holds a single final int, erroecode, set by the constructor and never changed.
 */
package com.zennetro.chembeango.presenter.model.event;

public class MinsEvent {

    private final int erroecode;

    public int getErroecode() {
        return erroecode;
    }

    public MinsEvent(int erroecode) {
        this.erroecode = erroecode;
    }
}

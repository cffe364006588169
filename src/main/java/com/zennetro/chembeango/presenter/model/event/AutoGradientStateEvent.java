/*
 * Holds two independent boolean flags, automaticUvFlag and automaticFlag, fixed at construction
 * since no setters exist.
 */
package com.zennetro.chembeango.presenter.model.event;

public class AutoGradientStateEvent {

    private boolean automaticUvFlag;

    private boolean automaticFlag;

    public boolean isAutomaticUvFlag() {
        return automaticUvFlag;
    }

    public boolean isAutomaticFlag() {
        return automaticFlag;
    }

    /**
     * Argument order matters: the UV flag comes first, so swapping the arguments swaps what the
     * two getters report.
     */
    public AutoGradientStateEvent(boolean automaticUvFlag, boolean automaticFlag) {
        this.automaticUvFlag = automaticUvFlag;
        this.automaticFlag = automaticFlag;
    }
}

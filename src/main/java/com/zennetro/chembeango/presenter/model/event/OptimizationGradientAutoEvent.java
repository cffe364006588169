/*
 * Mutable holder for one int gradientflag; it has only the default constructor, so the flag is 0
 * until setGradientflag runs.
 */
package com.zennetro.chembeango.presenter.model.event;

public class OptimizationGradientAutoEvent {

    private int gradientflag;

    public int getGradientflag() {
        return gradientflag;
    }

    public void setGradientflag(int gradientflag) {
        this.gradientflag = gradientflag;
    }
}

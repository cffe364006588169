/*
 * Immutable event carrying one int gradient type, set at construction and read through its getter.
 */
package com.zennetro.chembeango.fragment.updatechartdata.bean;

public class CVorTimeTypeEvent {
    private final int gradientType;

    public int getGradientType() {
        return gradientType;
    }

    public CVorTimeTypeEvent(int gradientType) {
        this.gradientType = gradientType;
    }
}

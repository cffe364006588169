/*
 * Carries one double Rf value, which is 0.0 until set.
 */
package com.zennetro.chembeango.dto;

public class TCLInfomationBean {

    /**
     * Rf : 0.933
     */

    private double Rf;

    public double getRf() {
        return Rf;
    }

    public void setRf(double Rf) {
        this.Rf = Rf;
    }
}

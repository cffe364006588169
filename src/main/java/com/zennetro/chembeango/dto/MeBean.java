/*
 * Carries one int, pointsA, which reads 0 until it is set.
 */
package com.zennetro.chembeango.dto;

public class MeBean {

    private int pointsA;

    public int getPointsA() {
        return pointsA;
    }

    public void setPointsA(int pointsA) {
        this.pointsA = pointsA;
    }
}

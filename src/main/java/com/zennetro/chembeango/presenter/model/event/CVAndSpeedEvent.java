/*
 * Holds two final double values, cv and speed, passed in that order to the constructor and read
 * back through getters.
 */
package com.zennetro.chembeango.presenter.model.event;

public class CVAndSpeedEvent {

    private final double cv;
    private final double speed;

    public double getCv() {
        return cv;
    }

    public double getSpeed() {
        return speed;
    }

    public CVAndSpeedEvent(double cv, double speed) {
        this.cv = cv;
        this.speed = speed;
    }
}

/*
 * Holds a single final double speed; CVAndSpeedEvent carries the same value alongside cv.
 */
package com.zennetro.chembeango.presenter.model.event;

public class SpeedEvent {

    private final double speed;

    public double getSpeed() {
        return speed;
    }

    public SpeedEvent(double speed) {
        this.speed = speed;
    }
}

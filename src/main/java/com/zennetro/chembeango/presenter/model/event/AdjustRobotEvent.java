/*
 * Carries one racks string in a package-visible field that only the constructor sets.
 */
package com.zennetro.chembeango.presenter.model.event;

public class AdjustRobotEvent {

    String racks;

    public String getRacks() {
        return racks;
    }

    public AdjustRobotEvent(String racks) {
        super();
        this.racks = racks;
    }
}

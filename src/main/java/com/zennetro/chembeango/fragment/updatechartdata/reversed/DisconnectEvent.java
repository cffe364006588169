/*
 * Event carrying the boolean isConnected, set at construction and returned unchanged by getState.
 */
package com.zennetro.chembeango.fragment.updatechartdata.reversed;

public class DisconnectEvent {
    private boolean isConnected;

    public DisconnectEvent(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public boolean getState() {
        return isConnected;
    }
}

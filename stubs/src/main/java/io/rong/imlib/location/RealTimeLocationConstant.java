// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): real-time location sharing states.
package io.rong.imlib.location;

public class RealTimeLocationConstant {
    public enum RealTimeLocationStatus {
        RC_REAL_TIME_LOCATION_STATUS_IDLE, RC_REAL_TIME_LOCATION_STATUS_INCOMING,
        RC_REAL_TIME_LOCATION_STATUS_OUTGOING, RC_REAL_TIME_LOCATION_STATUS_CONNECTED
    }
}

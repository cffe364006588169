// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the kit's location service. It had AMap (a map service off this machine)
// and the device's position behind it; here the position is the one given to the process (the system property "rong.location",
// "lat,lng,province,city[,street]"), and a listener is told it at once, or that there is none (null).
package io.rong.imkit.plugin.location;

import android.content.Context;
import io.rong.imlib.model.Conversation;

public class LocationManager {
    private static final LocationManager INSTANCE = new LocationManager();

    public static LocationManager getInstance() {
        return INSTANCE;
    }

    public void bindConversation(Context context, Conversation.ConversationType type, String targetId) {
    }

    public void setMyLocationChangedListener(IMyLocationChangedListener listener) {
        if (listener != null) listener.onMyLocationChanged(current());
    }

    private static AMapLocationInfo current() {
        String[] p = System.getProperty("rong.location", "").split(",", 5);
        if (p.length < 4) return null;
        try {
            return new AMapLocationInfo(Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()), p[2].trim(), p[3].trim(),
                    p.length > 4 ? p[4].trim() : "");
        } catch (NumberFormatException e) {
            return null;
        }
    }
}

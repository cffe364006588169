// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the kit's location service. It had AMap (a map service off this machine)
// behind it; here no location source exists, so a listener is told at once that there is no location (null).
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
        if (listener != null) listener.onMyLocationChanged(null);
    }
}

// Stand-in for RongCloud IMKit/IMLib 2.x (not served by any registry): the push client. No push channel exists in this process, so it has posted no
// notifications and there are none to clear.
package io.rong.push;

import android.content.Context;

public class RongPushClient {
    public static void clearAllPushNotifications(Context context) {
    }
}

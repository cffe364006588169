/*
 * Builds a notification titled for the device service and posts it at once when constructed, using
 * channel id "socket" and notification id 0. It keeps the built Notification so callers can get it
 * afterwards.
 */
package com.zennetro.chembeango.request;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.zennetro.chembeango.R;

public class MyNotificationManager {
    private Context mContext;
    private NotificationManager mManager;
    /**
     * Every instance posts under this id, so a new instance replaces the earlier notification
     * instead of adding another.
     */
    private static final int mNotifiyId = 0;
    private NotificationCompat.Builder mBuilder;
    Notification notification;

    public MyNotificationManager(Context ctx) {
        this.mContext = ctx;
        init();
    }

    private void init() {
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android 8 and later, the notification shows only if a channel with id "socket"
        // exists.
        mBuilder = new NotificationCompat.Builder(mContext,"socket");
        mBuilder.setContentTitle("CBG设备服务")
                .setContentText("")
                .setSmallIcon(R.mipmap.ic_launcher);
        notification = mBuilder.build();
        mManager.notify(mNotifiyId, notification);
    }
    public Notification getNotification(){
        return notification;
    }
}

/*
 * Shows a status-bar notification with the broadcast's "content" extra. It does this only when the
 * top activity of the most recent running task belongs to another package; if it belongs to this
 * app, it only logs. showNotification builds the notification, creating its channel on Android O
 * and later, and tapping the notification opens MainActivity_.
 */
package com.zennetro.chembeango;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.zennetro.chembeango.activity.MainActivity_;

import java.util.List;

public class NotificationReceiver extends BroadcastReceiver {

    private static final String CHANNEL_ID = "chembeango_notifications";

    @Override
    public void onReceive(Context context, Intent intent) {
        intent.getStringExtra("msg");
        String content = intent.getStringExtra("content");
        boolean top = isTopActivity(context);
        if (top) {
            Log.i("test", "isTopActivity");
            return;
        }
        showNotification(context, content);
    }

    public void showNotification(Context context, String content) {
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Intent i = new Intent(context, MainActivity_.class);
        PendingIntent intent = PendingIntent.getActivity(context, 0, i, 0);
        Notification.Builder builder = new Notification.Builder(context);
        // From Android O the builder is replaced by one bound to CHANNEL_ID, and the channel is
        // registered with the app name and default importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getResources().getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        }
        Notification noti = builder.setSmallIcon(R.mipmap.ic_launcher).setTicker("实验开始")
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(content).setContentIntent(intent).setNumber(1)
                .build();
        // FLAG_AUTO_CANCEL removes the notification once the user taps it.
        noti.flags = noti.flags | Notification.FLAG_AUTO_CANCEL;

        // The fixed id 0 means each new notification replaces the previous one rather than
        // stacking.
        manager.notify(0, noti);
    }

    /**
     * getRunningTasks(1) asks for at most one task. The result is true only when that task exists
     * and its top activity's package equals this app's package.
     */
    protected static boolean isTopActivity(Context context) {
        String packageName = context.getPackageName();
        android.app.ActivityManager activityManager = (android.app.ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<android.app.ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);

        if (runningTaskInfos.size() > 0
                && packageName.equals(runningTaskInfos.get(0).topActivity
                .getPackageName())) {
            return true;
        }
        return false;
    }
}

/*
 * Reacts to a finished system download by launching the package installer on the downloaded file.
 * It acts only when the broadcast's download id equals the id stored under "app" in the
 * "downloadcbg" preferences. It installs the file whose path is stored there under "filePath", and
 * uses the manager's URI only to check that the download produced a file.
 */
package com.zennetro.chembeango.base;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;

public class UpDateBrodcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取本次下载的ID
        long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        // With nothing stored, the saved id reads as 0 while a missing broadcast extra reads as
        // -1, so those two defaults never match.
        SharedPreferences sPreferences = context.getSharedPreferences("downloadcbg", Context.MODE_PRIVATE);
        long refernece = sPreferences.getLong("app", 0);
        //获取广播的Action
        String action = intent.getAction();
        //如果本次下载ID等于之前的则跳转
        if (refernece == downloadId && action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
            //获取下载对象
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            //获取下载文件的Uri
            Uri downloadFileUri = manager.getUriForDownloadedFile(downloadId);
            if (downloadFileUri != null) {
                File file = new File(sPreferences.getString("filePath", ""));
                if (!file.exists()) {
                    Log.i("aaa", "file not exsist:" + sPreferences.getString("filePath", ""));
                    return;
                }
                Intent intents = new Intent(Intent.ACTION_VIEW);
                Uri uri;
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(context, "com.zennetro.chembeango.FileProvider", file);
                    intents.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(file);
                }
                intents.setDataAndType(uri, "application/vnd.android.package-archive");
                // Needed because the receiver's context is not an activity.
                intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intents);
            } else {
                Log.i("aaa", "downloadFileUri == null");
            }
        }
    }
}

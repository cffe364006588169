/*
 * Forwards broadcast intents to the ActivityManager singleton according to their int "type" extra.
 * Type 1 passes the "data" string on as a login response, and type 2 passes the "connected" flag
 * on as the device state. Any other type is ignored, including intents with no "type" extra, which
 * read as 0.
 */
package com.zennetro.chembeango.base.socket.netty;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zennetro.chembeango.ActivityManager;

public class NettyBroadCastReceiver extends BroadcastReceiver {
    public static final int TYPE_State = 2;
    public static final int TYPE_LoginSucess = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("type", 0);
        if (type == TYPE_LoginSucess) {
            String response = intent.getStringExtra("data");
            ActivityManager.getInstance().deviceLoginSucess(response);
        } else if (type == TYPE_State) {
            // The flag reads as false when the extra is missing, so such an intent reports the
            // device as disconnected.
            boolean connected = intent.getBooleanExtra("connected", false);
            Log.i("aaa", "NettyBroadCastReceiver 连接状态：" + connected);
            ActivityManager.getInstance().setDeviceState(connected);
        }
    }
}

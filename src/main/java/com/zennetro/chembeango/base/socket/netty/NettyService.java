/*
 * Runs the long-lived TCP link to the device. On creation it registers a connectivity receiver and
 * starts a heartbeat. Each start command attaches this service as NettyClient's listener and
 * connects if DeviceOperate reports no link. Decoded messages arrive in onMessageResponse, are
 * posted to the main-thread handler, and are parsed there: response 153 is the login reply, and
 * other non-heartbeat responses are forwarded to NettyClient. A connection status of 1 broadcasts
 * "connected" and sends one login request, while any other status clears hasLogin so the next
 * connection logs in again.
 */
package com.zennetro.chembeango.base.socket.netty;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Nullable;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.fragment.updatechartdata.bean.LoginErrorEvent;
import com.zennetro.chembeango.presenter.model.event.DeviceLoginEvent;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;

import io.netty.buffer.CompositeByteBuf;
import io.netty.buffer.Unpooled;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NettyService extends Service implements NettyListener {
    private final String TAG = "aaa";
    private ScheduledExecutorService mScheduledExecutorService;

    private NetworkReceiver receiver;
    //心跳请求
    private String requestHeart = "{\"Request\":1}";
    /**
     * Prefix that marks a heartbeat reply; onMessageResponse drops any message starting with it,
     * so replies to requestHeart never reach the handler.
     */
    private String responseHeart = "{\"Response\":1}";
    public final static int HEAD_LENGTH = 6;
    public final static byte HEAD = 0X02;               //头信息

    private int tempTargetLength;                   //完整数据包长度（只有body部分）
    int tempDataTotalLength = 0;                    //当前接收到的数据包总长度 = HEAD + LENGTH + BODY

    CompositeByteBuf compositeByteBuf = Unpooled.compositeBuffer();

    /**
     * Set in login() before the request is sent and cleared only when a status other than 1 is
     * reported, so repeated status-1 notifications between disconnects send a single login.
     */
    private boolean hasLogin;//防止多次登录


    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, the
     * main thread, so handleMessage runs there; it only acts on what == 1, the code
     * onMessageResponse uses for each forwarded message.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                /* 接收message,友情提醒Netty（基于TCP协议）在传输的过程中需要处理黏包与分包的问题 */
                int responseId = -1;
                int success = 0;
                String data = (String) msg.obj;
                try {
                    // Every reply must carry both Response and Success; a missing key throws
                    // JSONException, and the catch forwards whatever responseId was parsed so far,
                    // -1 if Response itself was missing.
                    JSONObject jsonObject = new JSONObject(data);
                    responseId = jsonObject.getInt("Response");
                    success = jsonObject.getInt("Success");
                    // 153 is the id login() sends as Request, so this branch handles the login
                    // reply.
                    if (responseId == 153) {
                        //登录回调
                        if (success == 1) {//登录成功后才能发他的消息
                            // On success the raw reply is broadcast to NettyBroadCastReceiver,
                            // language and SoftWareType go into app-wide statics, and a
                            // DeviceLoginEvent is posted; if either key is missing, the broadcast
                            // has already gone out when the catch takes over.
                            Intent intent = new Intent();
                            intent.setAction("com.zennetro.chembeango.NettyBroadCastReceiver");
                            intent.putExtra("type", NettyBroadCastReceiver.TYPE_LoginSucess);
                            intent.putExtra("data", data);
                            sendBroadcast(intent);
                            CBGApplication.deviceLanguage = jsonObject.getInt("language");

                            TempDatas.softwarType = jsonObject.getInt("SoftWareType");

                            EventBus.getDefault().post(new DeviceLoginEvent(data));
                        } else {
                            EventBus.getDefault().post(new LoginErrorEvent(data));
                        }
                    } else if (responseId != 1) {
                        sucessCallBack(responseId, data, success);
                    }
                } catch (JSONException e) {
                    Log.i(TAG, "json解析出错了：JSONException e： " + e.getMessage() + "======>responseId：" + responseId + "  Success:" + success);
                    // 数据不是完整的JSON对象时重置包长度记录
                    if (!(data.startsWith("{") && data.endsWith("}"))) {
                        Log.i(TAG, "dealRespons fails :" );
                        tempTargetLength = 0;
                        tempDataTotalLength = 0;
                    }
                    // Parse failures are still forwarded, with success -1, so NettyClient sees
                    // every non-heartbeat reply.
                    sucessCallBack(responseId, data, -1);
                }
            }
        }
    };


    /**
     * Nulling the field after shutdown makes a second call a no-op.
     */
    private void shutdown() {
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdown();
            mScheduledExecutorService = null;
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported: any bind attempt throws, so the service is used only through
        // start commands.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs once per service instance, so the receiver and heartbeat are set up once,
        // although onStartCommand may run many times.
        hasLogin = false;
        receiver = new NetworkReceiver();
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);

        mScheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        // The heartbeat is first sent 2 seconds after creation and then every 9 seconds on the
        // single scheduler thread, without a link check here; it runs until onDestroy calls
        // shutdown().
        mScheduledExecutorService.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                NettyClient.getInstance().sendHeartToServer(requestHeart);

            }
        }, 2, 9, TimeUnit.SECONDS);

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        // Registering the listener on every start keeps this instance as NettyClient's target
        // before connect() can trigger status callbacks.
        NettyClient.getInstance().setListener(this);
        connect();
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown stops the heartbeat, drops queued handler messages so no reply is processed
        // after destroy, unregisters the receiver and resets NettyClient's reconnect count.
        shutdown();
        Log.i(TAG, "NettyService onDestroy()");
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        unregisterReceiver(receiver);
        //断开连接后重置 重连次数 0
        NettyClient.getInstance().setReconnectNum(0);
    }

    private void connect() {
        // Skipped when DeviceOperate already reports a link, so network broadcasts while connected
        // do nothing; otherwise NettyClient.connect() runs on a fresh thread, off the main thread
        // that calls onStartCommand and the receiver.
        if (!DeviceOperate.getInstance().isConnected()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "NettyService connect");
                    NettyClient.getInstance().connect();
                }
            }).start();
        }
    }

    /**
     * 接收通知
     */
    @Override
    public void onMessageResponse(String message) {
        // 回到主线程里面通知回调
        if (message != null ) {
            // Null messages are ignored, and heartbeat replies are filtered by prefix; everything
            // else is wrapped in a what=1 Message so JSON handling happens on the handler's
            // thread.
            if(!message.startsWith(responseHeart)){
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = message;
                handler.sendMessage(msg);
            }
        }
    }

    private void sucessCallBack(int responseId, String data, int success) {
        NettyClient.getInstance().sucessCallBack(responseId, data, success);
    }

    @Override
    public void onServiceStatusConnectChanged(int statusCode) {
        // SocketMessageDecoder reports 1 from channelActive and 2 from channelInactive; any value
        // other than 1 is treated as disconnected.
        if (statusCode == 1) {
            Log.e(TAG, "NettyService.onServiceStatusConnectChanged:服务器连接成功");
            Intent intent = new Intent();
            intent.setAction("com.zennetro.chembeango.NettyBroadCastReceiver");
            intent.putExtra("type", NettyBroadCastReceiver.TYPE_State);
            intent.putExtra("connected", true);
            sendBroadcast(intent);
            // Login is attempted on every successful connect; hasLogin suppresses duplicates until
            // a disconnect clears it.
            login();
        } else {
            hasLogin = false;
            Log.e(TAG, "nettyService.onServiceStatusConnectChanged: 服务器连接失败" + statusCode);
            Intent intent = new Intent();
            intent.setAction("com.zennetro.chembeango.NettyBroadCastReceiver");
            intent.putExtra("type", NettyBroadCastReceiver.TYPE_State);
            intent.putExtra("connected", false);
            sendBroadcast(intent);
        }

    }


    /**
     * 连接成功后首先调用登录方法，登录成功后才能接收服务器消息，其次再进行其他指令的操作
     */
    private synchronized void login() {
        if (hasLogin) {
            return;
        }
        // Set before the request is built, so if building or sending throws, the flag stays true
        // until the next disconnect.
        hasLogin = true;
        try {
            JSONObject loginJsonObject = new JSONObject();
            // Request 153 pairs with the Response 153 branch in the handler; the account fields
            // come from SharedPreferences keys login_name, password and userName, defaulting to
            // empty strings.
            loginJsonObject.put("Request", 153);
            loginJsonObject.put("CbgUserId", Constant.UserId);
            loginJsonObject.put("CbgAccount", DataUtils.getInstance().getSharedPreferences().getString("login_name", ""));
            loginJsonObject.put("CbgPassword", DataUtils.getInstance().getSharedPreferences().getString("password", ""));
            loginJsonObject.put("CbgUserName", DataUtils.getInstance().getSharedPreferences().getString("userName", ""));
            loginJsonObject.put("Type", 4);
            DeviceRequestBean loginRequest = new DeviceRequestBean();
            loginRequest.setId(153);
            loginRequest.setRequestString(loginJsonObject.toString());
            // Sent with no callback; the outcome arrives later as the 153 reply through the
            // handler.
            DeviceOperate.getInstance().doRequest(loginRequest, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reconnects when the active network is Wi-Fi or mobile; no network or other types are
     * ignored, and noticing a lost link is left to the decoder's channelInactive.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (null != networkInfo && (ConnectivityManager.TYPE_WIFI == networkInfo.getType() || ConnectivityManager.TYPE_MOBILE == networkInfo.getType())) {
                connect();
            }
        }
    }
}

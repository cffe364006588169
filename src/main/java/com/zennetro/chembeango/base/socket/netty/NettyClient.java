/*
 * Keeps one TCP connection to a device server through Netty, writes length-framed text messages on
 * it, and routes replies to callbacks or EventBus events. connect() blocks until the connection
 * attempt ends. On failure it enters reconnect(), which sleeps, tears down and calls connect()
 * again until a connection succeeds or close() is called. doRequest and upLoad record each request
 * and its callback in responseBeans and callBackMap once the write succeeds. sucessCallBack later
 * matches replies against those pending requests by id. close() stops retries and drops all
 * pending requests, and init() resets that state so the client can be used again.
 */
package com.zennetro.chembeango.base.socket.netty;

import Decoder.BASE64Encoder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.fragment.updatechartdata.reversed.DisconnectEvent;
import com.zennetro.chembeango.presenter.DeviceLogionReLogionPresenter;
import com.zennetro.chembeango.presenter.model.ErrorForAlarm;
import com.zennetro.chembeango.presenter.model.RunZhuAlarmResponse;
import com.zennetro.chembeango.presenter.model.SeparationDuringResponse;
import com.zennetro.chembeango.presenter.model.event.AddPointEvent;
import com.zennetro.chembeango.presenter.model.event.Received1001Event;
import com.zennetro.chembeango.presenter.model.event.Restore227Event;
import com.zennetro.chembeango.presenter.model.event.RunZhuAlarmEvent;
import com.zennetro.chembeango.util.GsonUtil;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class NettyClient {
    private String TAG = "aaa";
    /**
     * Leading byte of every frame built by doRequest, sendHeartToServer and upLoad.
     */
    private static final byte HEAD = 2;
    //关闭链接
    private boolean isClose = false;
    /**
     * The port is fixed. The host comes from TempDatas.host, which is filled from the "host"
     * preference when it is empty.
     */
    private static final int PORT = 60002;
    //采用单例模式，并提供了关闭连接，断线重连等方法
    private static NettyClient nettyClient = new NettyClient();
    /**
     * A new group is made by each connect() and shut down by disconnect(). sendHeartToServer
     * builds its bootstrap on whatever group is stored here.
     */
    private EventLoopGroup group;
    /**
     * Null before the first connect and after disconnect(). Senders check it together with
     * isConnect.
     */
    private Channel channel;

    /**
     * Set true only after a successful connect. Cleared by disconnect() or reconnect(), or by
     * callers through setConnect.
     */
    private boolean isConnect = false;
    private NettyListener listener;
    /**
     * Remaining retries for the reconnect loop. init() sets it to Integer.MAX_VALUE and close()
     * sets it to -1, which ends the loop. The loop refills 0 to 100.
     */
    private int reconnectNum = Integer.MAX_VALUE;
    /**
     * Milliseconds to sleep before each retry. 5000 means one attempt every five seconds.
     */
    private long reconnectIntervalTime = 5000;
    /**
     * Set while reconnect() loops, so a failing connect() inside the loop does not start a nested
     * loop. It is volatile because other threads may read it.
     */
    private volatile boolean reconnecting = false;

    /**
     * Pending requests in the order they were sent. sucessCallBack resolves the earliest one whose
     * id matches a reply.
     */
    private List<DeviceRequestBean> responseBeans = new ArrayList<>();
    /**
     * Callback for each pending request, keyed by the same bean object that is stored in
     * responseBeans.
     */
    private Map<DeviceRequestBean, DeviceCallBack> callBackMap = new HashMap<>();

    private NettyClient() {
    }

    /**
     * The instance is created eagerly when the class loads, so every caller shares the connection
     * and pending state.
     */
    public static NettyClient getInstance() {
        return nettyClient;
    }

    /**
     * Must be called before connect(), because both connect() and NettyClientInitializer use the
     * listener.
     */
    public void setListener(NettyListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("listener == null ");
        }
        this.listener = listener;

    }

    /**
     * Undoes close(): it clears isClose, restores the retry count and replaces both pending
     * collections. Requests still pending are dropped without any callback. It always returns
     * true.
     */
    public boolean init() {
        Log.i(TAG, "init():初始化连接...");
        reconnectNum = Integer.MAX_VALUE;
        isClose = false;
        responseBeans = new ArrayList<>();
        callBackMap = new HashMap<>();
        return true;
    }

    /**
     * Runs on the calling thread and blocks it. On failure it does not return until the reconnect
     * loop ends, which only happens on a successful connection or close().
     */
    public void connect() {

        // Skipping when already connected avoids creating a second event loop group and channel.
        if (isConnect()) {
            return;
        }

        group = new NioEventLoopGroup();
        Bootstrap bootstrap = new Bootstrap();
        bootstrap.group(group)
                .channel(NioSocketChannel.class)
                .handler(new NettyClientInitializer(listener));
        ChannelFuture f;
        try {
            // The host is only read from preferences when it is missing, so a host already set in
            // TempDatas takes precedence.
            if (TextUtils.isEmpty(TempDatas.host)) {
                SharedPreferences sp = CBGApplication.getContext().getSharedPreferences("chembean", Context.MODE_PRIVATE);
                TempDatas.host = sp.getString("host", "");
            }
            // sync() blocks the calling thread until the attempt ends, and it rethrows a failed
            // connect into the catch below.
            // The channel is kept before it connects: channelActive sends the login through it.
            channel = bootstrap.register().sync().channel();
            f = channel.connect(new InetSocketAddress(TempDatas.host, PORT));
            f.sync();
            if (f != null && f.isSuccess()) {
                channel = f.channel();
                isConnect = true;
                // The listener hears of success only here. Failures are reported from the catch
                // block.
                listener.onServiceStatusConnectChanged(NettyListener.STATUS_CONNECT_SUCCESS);
            } else {
                isConnect = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            HttpLoggingInterceptor.Logger.DEFAULT.log("aaa:fails" + e.getMessage());
            listener.onServiceStatusConnectChanged(NettyListener.STATUS_CONNECT_ERROR);
            // Retries run on this same thread. A failed attempt made inside reconnect() returns
            // to its loop, which sleeps before the next one.
            if (!reconnecting) {
                reconnect();
            }
        }
    }

    /**
     * Blocks the caller in a loop. Each pass sleeps, calls disconnect() to free the old group and
     * clear isConnect, and then calls connect(). Because a count of 0 is refilled to 100, in
     * practice the loop ends only when isConnect becomes true, when isClose is set, or when
     * reconnectNum is negative.
     */
    public void reconnect() {
        // After close(), no retry starts.
        if (isClose){
            return;
        }
        isConnect = false;
        Log.i(TAG, "reconnect:准备重连..." + isConnect + reconnectNum);
        // A count that has run out restarts at 100 instead of skipping the loop.
        if (reconnectNum == 0) {
            reconnectNum = 100;
        }
        reconnecting = true;
        while (reconnectNum > 0 && !isConnect && !isClose) {
            reconnectNum--;
            Log.i(TAG, "reconnect:正在重连..." + reconnectNum);
            try {
                Thread.sleep(reconnectIntervalTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // disconnect() clears isConnect, so the connect() on the next line does not return
            // early, and the previous group is shut down before a new one is made.
            disconnect();
            connect();
            // Refilling here keeps the loop going past 100 failures. For example, if the count is
            // set to 1, the attempt after the refill continues with 100.
            if (reconnectNum == 0) {
                reconnectNum = 100;
            }
        }
        // Cleared so that a later failure in connect() can start a fresh loop.
        reconnecting = false;
    }

    /**
     * Drops a pending request without calling its callback, so later replies with that id no
     * longer reach it.
     */
    public void remove(DeviceRequestBean responseBean) {
        responseBeans.remove(responseBean);
        callBackMap.remove(responseBean);
    }


    /**
     * If the client is not connected, it fails at once through callBack.onError with a localized
     * message. Otherwise the frame is written asynchronously and the request is tracked only after
     * the write succeeds. A reply that arrives before the write listener runs finds nothing
     * pending.
     */
    public void doRequest(DeviceRequestBean requestBean, DeviceCallBack callBack) {
        final String msg = requestBean.getRequestString();

        boolean flag = (channel != null && isConnect);
        if (!flag) {
            Log.i(TAG, "消息发送失败,flag == false" + msg);
            if (callBack != null) {
                callBack.onError(CBGApplication.getContext().getString(R.string.error_cant_send));
            }
            return;
        }

        try {
            // 帧格式：HEAD + 6位长度 + 消息 + \r\n
            // Frame: HEAD byte, then the message length zero-padded to six digits, then the
            // message, then CRLF. For example, "{}" becomes 0x02 "000002{}\r\n". The length counts
            // only the message bytes. %06d is a minimum width, so 1000000 bytes or more gives
            // seven digits.
            String originData = String.format("%06d", msg.getBytes().length) + msg + "\r\n";
            byte[] mm = originData.getBytes("UTF-8");
            // The frame is one byte longer than the encoded text, and that first slot holds HEAD.
            byte[] bb = new byte[1 + mm.length];
            bb[0] = HEAD;
            System.arraycopy(mm, 0, bb, 1, bb.length - 1);
            String str = new String(bb);

            ChannelFuture channelFuture = channel.writeAndFlush(str);
            final String finalMsg = msg;
            // The listener runs when Netty finishes the write, usually on the event loop thread,
            // so callbacks invoked here may not run on the caller's thread.
            channelFuture.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) {
                    if (future.isSuccess()) {
                        Log.i(TAG, "消息发送成功" + finalMsg);
                        // Requests with id 99 are sent but never tracked, so no reply is routed to
                        // their callback.
                        if (requestBean.getId() != 99) {
                            responseBeans.add(requestBean);
                            callBackMap.put(requestBean, callBack);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onError("消息发送失败" + finalMsg);
                        }
                    }
                }
            });
        } catch (Exception e) {
            // Errors while building the frame or writing it are reported to the callback instead
            // of being thrown.
            if (callBack != null) {
                callBack.onError("消息发送失败" + msg + "  " + e.getMessage());
            }
        }
    }

    /**
     * Publishes the current state to CBGApplication.isDeviceConnect, then sends msg as a heartbeat
     * when connected. When disconnected it posts DisconnectEvent(false). If the channel is also
     * null, it makes one blocking connect attempt with no retry loop, and it does not send the
     * heartbeat on that call.
     */
    public void sendHeartToServer(final String msg) {

        boolean flag = (channel != null && isConnect);
        CBGApplication.isDeviceConnect = isConnect;
        if (!flag) {
            Log.i(TAG, "心跳发送失败,channel == " + channel + "  isConnect==" + isConnect + msg);
            EventBus.getDefault().post(new DisconnectEvent(isConnect));
            // A non-null channel with isConnect false gets no reconnect attempt here. Only the
            // event is posted.
            if (channel == null) {
                Bootstrap bootstrap = new Bootstrap();
                bootstrap.group(group)
                        .channel(NioSocketChannel.class)
                        .handler(new NettyClientInitializer(listener));
                ChannelFuture f = null;
                try {
                    if (TextUtils.isEmpty(TempDatas.host)) {
                        SharedPreferences sp = CBGApplication.getContext().getSharedPreferences("chembean", Context.MODE_PRIVATE);
                        TempDatas.host = sp.getString("host", "");
                    }
                    // Unlike connect(), this registers and connects in one call and never notifies
                    // the listener.
                    f = bootstrap.connect(TempDatas.host, PORT).sync();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (f != null && f.isSuccess()) {
                    channel = f.channel();
                    isConnect = true;
                    // A second DisconnectEvent, now with true, tells subscribers the link is back.
                    EventBus.getDefault().post(new DisconnectEvent(isConnect));
                } else {
                    isConnect = false;
                }
            }
            // The heartbeat is skipped even after a successful reconnect. The next call sends it.
            return;
        }

        try {
            // Same frame layout as doRequest: HEAD, six-digit length, message and CRLF.
            String originData = String.format("%06d", msg.getBytes().length) + msg + "\r\n";
            byte[] mm = originData.getBytes("UTF-8");
            byte[] bb = new byte[1 + mm.length];
            bb[0] = HEAD;
            System.arraycopy(mm, 0, bb, 1, bb.length - 1);
            String str = new String(bb);

            ChannelFuture channelFuture = channel.writeAndFlush(str);
            channelFuture.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    // The outcome is only logged. A failed heartbeat does not change isConnect.
                    if (future.isSuccess()) {
                        Log.i(TAG, "心跳发送成功" + msg);
                    } else {
                        Log.i(TAG, "心跳发送失败" + msg);
                    }
                }
            });
        } catch (Exception e) {
            Log.i(TAG, "跳发送失败" + msg + "  " + e.getMessage());
        }
    }

    /**
     * Sends a file as one JSON frame with the fields Request, FileName and FileContent, where
     * FileContent is the Base64 of the whole file read into memory. It is synchronized against
     * other upLoad calls only. It does not check the connection first, and it tracks the request
     * for every id, including 99.
     */
    public synchronized void upLoad(final int id, File file, final DeviceCallBack callBack) {
        final DeviceRequestBean requestBean = new DeviceRequestBean();
        requestBean.setId(id);
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            // The buffer size comes from file.length() cast to int, and the file is filled with a
            // single read call.
            byte[] bytes1 = new byte[(int) file.length()];
            fileInputStream.read(bytes1);
            fileInputStream.close();
            BASE64Encoder base64Encoder = new BASE64Encoder();
            String encode = base64Encoder.encode(bytes1);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("Request", id);
            jsonObject.put("FileName", file.getName());
            jsonObject.put("FileContent", encode);
            final String msg = jsonObject.toString();
            String originData = String.format("%06d", msg.getBytes().length) + msg + "\r\n";
            byte[] mm = originData.getBytes("UTF-8");
            byte[] bb = new byte[1 + mm.length];
            bb[0] = HEAD;
            // Copies the encoded text after HEAD, the same result as the arraycopy in doRequest.
            for (int i = 1; i < bb.length; i++) {
                bb[i] = mm[i - 1];
            }
            String str = new String(bb);
            // The logged frame includes the full Base64 content.
            Log.i(TAG, "正在上传文件：" + isOnMainThread() + "==>" + str);
            ChannelFuture channelFuture = channel.writeAndFlush(str);
            channelFuture.addListener(new ChannelFutureListener() {
                @Override
                public void operationComplete(ChannelFuture future) throws Exception {
                    if (future.isSuccess()) {
                        Log.i(TAG, "文件上传成功");
                        // As in doRequest, the request becomes pending only after a successful
                        // write.
                        responseBeans.add(requestBean);
                        callBackMap.put(requestBean, callBack);
                    } else {
                        if (callBack != null) {
                            callBack.onError("文件上传失败：" + msg);
                        }

                    }
                }
            });
        } catch (Exception e) {

            Log.i(TAG, "文件上传异常：" + e.getMessage());
            if (callBack != null) {
                callBack.onError("文件上传异常：" + e.getMessage());
            }
        }

    }

    /**
     * Handles a reply with message id, raw text and type. It scans the pending list in send order,
     * and the first request whose id equals the reply id is resolved, then the scan stops. For
     * other ids, the 1100, 1001 and 226 branches check each pending request in turn. After the
     * scan, some ids also post EventBus events, whether or not anything was pending.
     */
    public void sucessCallBack(int id, String result, int type) {
        HttpLoggingInterceptor.Logger.DEFAULT.log("aaa size:" + responseBeans.size());
        for (int i = 0; i < responseBeans.size(); i++) {
            DeviceRequestBean bean = responseBeans.get(i);

            if (bean.getId() == id) {
                // A type of zero or less is a failure reply, so the callback gets onError. Id 580
                // is the one exception: the same reply goes to onSuccess.
                if (type <= 0) {
                    if (id == 580) {
                        responseBeans.remove(bean);
                        DeviceCallBack callBack = callBackMap.get(bean);
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                        callBackMap.remove(bean);
                    } else {

                        responseBeans.remove(bean);
                        DeviceCallBack callBack = callBackMap.get(bean);
                        if (callBack != null) {
                            callBack.onError(result);
                        }
                        callBackMap.remove(bean);
                    }
                } else if (type == 1) {

                    responseBeans.remove(bean);
                    DeviceCallBack callBack = callBackMap.get(bean);
                    if (callBack != null) {
                        callBack.onSuccess(result);
                    } else {
                        Log.i("aaa", "callBack == null");
                    }
                    callBackMap.remove(bean);
                } else if (type == 2) {

                    DeviceCallBack callBack = callBackMap.get(bean);
                    if (callBack != null) {
                        callBack.onSuccess(result);
                    }
                }
                // Only the earliest matching request is resolved. With two pending 223 requests,
                // one reply completes the first and the second waits for the next reply.
                break;
            } else if (id == 1100) {
                try {
                    JSONObject object = new JSONObject(result);
                    int requestId = object.getInt("RequestID");

                    if (bean.getId() == requestId) {

                        responseBeans.remove(bean);
                        DeviceCallBack callBack = callBackMap.get(bean);
                        if (callBack != null) {
                            callBack.onError(CBGApplication.getContext().getString(R.string.other_doing_separation));
                        }
                        callBackMap.remove(bean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (id == 1001) {
                try {
                    JSONObject object = new JSONObject(result);
                    int requestId = object.getInt("RequestID");
                    if (bean.getId() == requestId) {
                        responseBeans.remove(bean);
                        new DeviceLogionReLogionPresenter().login();
                        EventBus.getDefault().post(new Received1001Event(requestId));
                        callBackMap.remove(bean);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (id == 226) {
                if (bean.getId() == 226) {
                    responseBeans.remove(bean);
                }
            }
        }
        // A 226 reply is also published on EventBus, but only when its Success field is 2.
        if (id == 226) {
            try {
                SeparationDuringResponse response = GsonUtil.stringToClass(SeparationDuringResponse.class, result);
                if (response.getSuccess() == 2) {
                    EventBus.getDefault().post(response);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Any 270 reply posts an AddPointEvent that carries no data from the reply.
        if (id == 270) {
            EventBus.getDefault().post(new AddPointEvent());
        }
        // A 1002 reply with ID 0 and Comment "A" or "B" posts the matching alarm text, and any
        // other comment posts nothing. ID 1 with Level 1 posts the e_alarm text. If parsing fails,
        // the method returns.
        if (id == 1002) {
            ErrorForAlarm error = null;
            try {
                error = GsonUtil.stringToClass(ErrorForAlarm.class, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (error == null) {
                return;
            }
            if (error.getID() == 0) {
                Restore227Event event = new Restore227Event();
                switch (error.getComment()) {
                    case "A":
                        event.setMsg(CBGApplication.getContext().getString(R.string.a_alarm));
                        break;
                    case "B":
                        event.setMsg(CBGApplication.getContext().getString(R.string.b_alarm));
                        break;
                }
                if (event.getMsg() != null) {
                    EventBus.getDefault().post(event);
                }
            }
            if (error.getID() == 1) {
                if (error.getLevel() == 1) {
                    Restore227Event event = new Restore227Event();
                    event.setMsg(CBGApplication.getContext().getString(R.string.e_alarm));
                    EventBus.getDefault().post(event);
                }
            }
        }
        // Only replies with Auto equal to 1 raise an alarm. Type 1 to 8 pick the text, and any
        // other type leaves the message null, so nothing is posted.
        if (id == 223) {
            try {
                RunZhuAlarmResponse response = GsonUtil.stringToClass(RunZhuAlarmResponse.class, result);
                RunZhuAlarmEvent event = new RunZhuAlarmEvent();
                if (response.getAuto() == 1) {
                    switch (response.getType()) {
                        case 1:
                            event.setMsg(CBGApplication.getContext().getString(R.string.overpsi));
                            break;
                        case 2:
                            event.setMsg(CBGApplication.getContext().getString(R.string.lost_solvent));
                            break;
                        case 3:
                            event.setMsg(CBGApplication.getContext().getString(R.string.solventa_has_less_value));
                            break;
                        case 4:
                            event.setMsg(CBGApplication.getContext().getString(R.string.solventb_has_less_value));
                            break;
                        case 5:
                            event.setMsg(CBGApplication.getContext().getString(R.string.solventc_has_less_value));
                            break;
                        case 6:
                            event.setMsg(CBGApplication.getContext().getString(R.string.solventd_has_less_value));
                            break;
                        case 7:
                            event.setMsg(CBGApplication.getContext().getString(R.string.e_hasmore_value));
                            break;
                        case 8:
                            event.setMsg(CBGApplication.getContext().getString(R.string.monitor_hasno_power));
                            break;
                    }
                    if (event.getMsg() != null) {
                        EventBus.getDefault().post(event);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only Success 1 with ID 0 posts an event. Type 1 to 12 pick the text, and some texts are
        // shared with the 223 table. For example, 227 Type 5 and 223 Type 1 both give overpsi.
        if (id == 227) {
            SeparationDuringResponse response = null;
            try {
                response = GsonUtil.stringToClass(SeparationDuringResponse.class, result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response == null) {
                return;
            }
            if (response.getSuccess() == 1) {
                if (response.getID() == 0) {
                    Restore227Event event = new Restore227Event();
                    switch (response.getType()) {
                        case 1:
                            event.setMsg(CBGApplication.getContext().getString(R.string.usedup_des));
                            break;
                        case 2:
                            event.setMsg(CBGApplication.getContext().getString(R.string.testtube_not_install));
                            break;
                        case 3:
                            event.setMsg(CBGApplication.getContext().getString(R.string.testtubr_not_same));
                            break;
                        case 4:
                            event.setMsg(CBGApplication.getContext().getString(R.string.testtubr_catched_up));
                            break;
                        case 5:
                            event.setMsg(CBGApplication.getContext().getString(R.string.overpsi));
                            break;
                        case 6:
                            event.setMsg(CBGApplication.getContext().getString(R.string.lost_solvent));
                            break;
                        case 7:
                            event.setMsg(CBGApplication.getContext().getString(R.string.monitor_hasno_power));
                            break;
                        case 8:
                            event.setMsg(CBGApplication.getContext().getString(R.string.solventa_has_less_value));
                            break;
                        case 9:
                            event.setMsg(CBGApplication.getContext().getString(R.string.solventb_has_less_value));
                            break;
                        case 10:
                            event.setMsg(CBGApplication.getContext().getString(R.string.solventc_has_less_value));
                            break;
                        case 11:
                            event.setMsg(CBGApplication.getContext().getString(R.string.solventd_has_less_value));
                            break;
                        case 12:
                            event.setMsg(CBGApplication.getContext().getString(R.string.e_hasmore_value));
                            break;
                    }
                    if (event.getMsg() != null) {
                        EventBus.getDefault().post(event);
                    }
                }
            }
        }
    }

    /**
     * Compares the current thread with the main looper's thread. Here it is only used in the
     * upload log line.
     */
    public static boolean isOnMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /**
     * A value of 0 also drops all pending requests through clear(). A running loop refills 0 to
     * 100, so only a negative value stops retries.
     */
    public void setReconnectNum(int reconnectNum) {
        this.reconnectNum = reconnectNum;
        if (reconnectNum == 0) {
            clear();
        }
    }

    /**
     * A change takes effect at the next sleep of the reconnect loop.
     */
    public void setReconnectIntervalTime(long reconnectIntervalTime) {
        this.reconnectIntervalTime = reconnectIntervalTime;
    }

    /**
     * Empties both pending collections without calling any callback.
     */
    public void clear() {
        if (responseBeans != null) {
            responseBeans.clear();
        }
        if (callBackMap != null) {
            callBackMap.clear();
        }
    }

    /**
     * Sets isClose and a count of -1, so the reconnect loop exits at its next check and connect()
     * failures no longer start retries. Pending callbacks are dropped without notice, and
     * ActivityManager is told the device is offline.
     */
    public void close() {
        isClose = true;
        Log.i(TAG, "close():关闭连接...");
        reconnectNum = -1;
        if (responseBeans != null) {
            responseBeans.clear();
        }
        if (callBackMap != null) {
            callBackMap.clear();
        }
        disconnect();
        ActivityManager.getInstance().setDeviceState(false);
    }


    /**
     * shutdownGracefully does not block. The group reference is kept while the channel reference
     * is cleared.
     */
    private void disconnect() {
        if (group != null) {
            group.shutdownGracefully();
        }
        channel = null;
        isConnect = false;
    }

    public boolean isConnect() {
        return isConnect;
    }

    /**
     * Lets callers mark the link as down or up without touching the channel. doRequest and
     * heartbeats follow this flag.
     */
    public void setConnect(boolean connect) {
        isConnect = connect;
    }
}

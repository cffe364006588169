/*
 * Keeps one TCP connection to the host passed in the bind intent and exchanges framed JSON text
 * over it. Binding starts a thread that connects, starts a ReadThread and schedules the heartbeat
 * on the main-thread Handler. Clients send through the binder's sendMessage, which frames each
 * message as the head byte, the byte length zero-padded to six digits, the payload and CRLF.
 * ReadThread passes each read to dealData, which rebuilds split or merged frames using the shared
 * fields tempLength, tempData and restData, and broadcasts every payload that is not a heartbeat
 * reply. Connection results and stop requests travel as LocalBroadcastManager broadcasts, and
 * stopping closes the socket.
 */
package com.zennetro.chembeango.request;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zennetro.chembeango.ActivityManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * notice:后台连接socket服务
 * <p>
 * PS:广播发送的action
 * MESSAGE_ACTION:服务端返回的消息（不包括心跳消息）
 * INIT_ACTION:连接服务器成功
 * CONNECT_FAIL_ACTION:连接服务器失败
 * 接收的action
 * STOP_SERVICE:停止所有接发服务
 */
public class BackService extends Service {

    public BackService() {
    }

    /**
     * First byte of every outgoing frame. dealData treats a read whose first byte equals it as the
     * start of a new frame, and a read starting with any other byte as a continuation.
     */
    public static final byte HEAD = 2;
    public static final int PORT = 60002;
    /**
     * Number of decimal length digits that follow the head byte in a frame.
     */
    public static final int HEAD_LENGTH = 6;
    private String strHost;//服务器IP
    /**
     * A service is constructed on the main thread, so heartbeat checks and stop() posted here run
     * there, while socket writes run on worker threads.
     */
    private Handler mHandler = new Handler();
    public static final String HEART_BEAT_ACTION = "heart_beat_action";//心跳包

    public static final String MESSAGE_ACTION = "message_action";//服务端返回的消息
    public static final String INIT_ACTION = "init_action";//连接服务器成功
    public static final String CONNECT_FAIL_ACTION = "connect_fail_action";//连接服务器失败
    public static final String STOP_SERVICE = "stop_service";//停止所有接发服务
    /**
     * Sends a ping only when nothing was written for a full HEART_BEAT_RATE, because sendMsg
     * updates sendTime, so ordinary traffic stands in for the heartbeat. Example: a message sent 4
     * s before a check gives 4000 < 9000, so the check only reschedules. A failed ping stops the
     * service instead of scheduling another check.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (System.currentTimeMillis() - sendTime >= HEART_BEAT_RATE) {
                JSONObject object=new JSONObject();
                try {
                    object.put("Request",1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final String ping = object.toString();
                // The write runs off the main thread; the worker schedules the next check.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean isSuccess = sendMsg(ping);
                        if (!isSuccess) {
                            Log.i("aaa", "重新初始化socket");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    stop();
                                }
                            });
                            return;
                        }
                        mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
                    }
                }).start();
                return;
            }
            // Recent traffic, so look again one full period later without sending.
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };
    /**
     * Held weakly. ReadThread's local variable keeps the socket reachable while its read loop
     * runs, and sendMsg returns false once the socket has been collected.
     */
    private WeakReference<Socket> mSocket;
    private ReadThread mReadThread;
    /**
     * Heartbeat period in milliseconds, used both as the idle threshold and as the check interval.
     */
    private static final long HEART_BEAT_RATE = 9 * 1000;
    /**
     * Time of the last successful write. Starting at 0 makes the first heartbeat check after
     * connecting always send a ping.
     */
    private long sendTime = 0L;

    private LocalBroadcastManager mLocalBroadcastManager;
    private BroadcastReceiver mStopReceiver;
    /**
     * Binder given to clients. In the same process, asInterface hands back this object, so
     * sendMessage runs sendMsg directly on the caller's thread.
     */
    private IBackService.Stub iBackService = new IBackService.Stub() {
        @Override
        public boolean sendMessage(String msg) throws RemoteException {
            return sendMsg(msg);
        }
    };

    /**
     * A missing or empty host extra keeps the previous strHost. Each call starts a new connection
     * attempt, and its outcome arrives later as an INIT_ACTION or CONNECT_FAIL_ACTION broadcast
     * rather than through the returned binder.
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (intent.getStringExtra("host") != null && !(intent.getStringExtra("host").equals(""))) {
            strHost = intent.getStringExtra("host");
        }
        Log.i("aaa", "host:" + strHost);
        new InitSocketThread().start();
        return iBackService;
    }

    @Override
    public void onCreate() {
        Log.i("aaa", "service create");
        super.onCreate();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(STOP_SERVICE);
        // Only a STOP_SERVICE broadcast whose boolean extra close is true stops the connection.
        // Any other broadcast is ignored.
        mLocalBroadcastManager.registerReceiver(mStopReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean close = intent.getBooleanExtra("close", false);
                if (close) {
                    stop();
                }
            }
        }, intentFilter);
    }

    /**
     * Removes pending heartbeat checks, ends the read loop, closes the socket and stops the
     * service, then marks the device as disconnected in ActivityManager.
     */
    private void stop() {
        mHandler.removeCallbacks(heartBeatRunnable);
        if (mReadThread != null) {
            mReadThread.release();
        }
        releaseLastSocket(mSocket);
        stopSelf();
        ActivityManager.getInstance().setDeviceState(false);
    }

    @Override
    public void onDestroy() {
        // Repeats stop()'s cleanup without calling stopSelf, so teardown also happens when the
        // system destroys the service. releaseLastSocket skips a socket that is already closed, so
        // running both paths is harmless.
        mLocalBroadcastManager.unregisterReceiver(mStopReceiver);
        mHandler.removeCallbacks(heartBeatRunnable);
        if (mReadThread != null) {
            mReadThread.release();
        }
        releaseLastSocket(mSocket);
        ActivityManager.getInstance().setDeviceState(false);
        super.onDestroy();
    }

    /**
     * Returns false when there is no socket, the socket was collected, closed or had its output
     * shut down, or the write throws. The length digits count the bytes of msg.getBytes() and
     * leave out the CRLF. Example: "hi" goes out as 0x02 followed by "000002hi\r\n", 11 bytes.
     */
    public boolean sendMsg(String msg) {
        Log.i("aaa", "sendMsg : " + msg);
        Log.i("aaa", Thread.currentThread().getName());
        if (null == mSocket || null == mSocket.get()) {
            return false;
        }
        Socket soc = mSocket.get();
        try {
            if (!soc.isClosed() && !soc.isOutputShutdown()) {
                OutputStream os = soc.getOutputStream();
                byte[] bdata = String.format("%06d", msg.getBytes().length).concat(msg).concat("\r\n").getBytes("UTF-8");//6位长度+数据+换行，转为字节
                byte[] head = new byte[bdata.length + 1];
                head[0] = HEAD;//请求头（报文内的数据）
                for (int i = 1; i < head.length; i++) {
                    head[i] = bdata[i - 1];
                }
                os.write(head);
                os.flush();
                // Recording the write time lets the next heartbeat check skip its ping.
                sendTime = System.currentTimeMillis();
                return true;
            }
        } catch (IOException e) {
            Log.i("aaa", "sendMsg Exception" + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    // 初始化socket
    private void initSocket() {
        try {
            // This is a blocking connect, which is why initSocket runs on InitSocketThread. An
            // unresolvable host or a refused connection lands in the catch below and is broadcast
            // as CONNECT_FAIL_ACTION.
            Socket so = new Socket(strHost, PORT);
            mSocket = new WeakReference<>(so);
            mReadThread = new ReadThread(so);
            mReadThread.start();
            // The first heartbeat check comes one period after connecting.
            mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);

            Intent intent = new Intent(INIT_ACTION);
            mLocalBroadcastManager.sendBroadcast(intent);
            Log.i("aaa", "backService: 初始化socekst成功");
        } catch (Exception e) {
            Log.e("aaa", "socket : 连接失败");
            e.printStackTrace();
            Intent intent = new Intent(CONNECT_FAIL_ACTION);
            mLocalBroadcastManager.sendBroadcast(intent);
        }
    }

    class InitSocketThread extends Thread {

        @Override
        public void run() {
            super.run();
            initSocket();
        }
    }

    /**
     * Reads the socket until it closes, its input is shut down, release() is called or the stream
     * ends, turning each read into at most one payload through dealData.
     */
    class ReadThread extends Thread {
        private WeakReference<Socket> mWeakSocket;
        /**
         * Checked only between reads. A read that is blocked ends because release() also closes
         * the socket, which makes read throw and leaves the loop through the catch.
         */
        private boolean isStart = true;

        public ReadThread(Socket socket) {
            this.mWeakSocket = new WeakReference<>(socket);
        }

        public void release() {
            isStart = false;
            releaseLastSocket(mWeakSocket);
        }

        @Override
        @SuppressLint("NewApi")
        public void run() {
            super.run();
            Socket socket = mWeakSocket.get();
            if (null != socket) {
                try {
                    InputStream is = socket.getInputStream();
                    // A single read takes at most 16 KB. Anything larger arrives over several
                    // reads, which dealData joins.
                    byte[] buffer = new byte[1024 * 16];
                    int len = 0;
                    while (!socket.isClosed() && !socket.isInputShutdown() && isStart) {
                        // Frames left over from the last read (restData) are dealt with before
                        // reading again.
                        if (restData == null && (len = is.read(buffer)) == -1) {
                            return;
                        }
                        // While restData is pending no read happens, so len keeps the previous
                        // read's count and leftover frames also enter this branch.
                        if (len > 0) {
                            // dealData uses restData in place of buffer when it is set. Otherwise
                            // it takes the data up to the first zero byte.
                            String s1 = dealData(buffer);
                            // Zeroing the bytes just read keeps the end mark that getLength looks
                            // for in place when the next read is shorter.
                            Arrays.fill(buffer, 0, len, (byte) 0);
                            if (s1 != null) {
                                if (!s1.startsWith("{\"Response\":1}")) {//不为心跳包
                                    Intent intent = new Intent(MESSAGE_ACTION);
                                    intent.putExtra("message", s1);
                                    mLocalBroadcastManager.sendBroadcast(intent);
                                }
                            }

                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Closes the socket behind either weak reference. A null reference, a collected socket or an
     * already closed socket is left alone, and close errors are only logged.
     */
    private void releaseLastSocket(WeakReference<Socket> mSocket) {
        try {
            if (null != mSocket) {
                Socket sk = mSocket.get();
                if (sk != null && !sk.isClosed()) {
                    sk.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Payload length announced by the frame that is still being assembled.
     */
    private int tempLength;
    /**
     * Payload characters received so far for that frame, stored as one char per byte.
     */
    private String tempData;
    private byte[] restData;//同一次读到的后面几帧

    //处理粘包、半包问题
    private String dealData(byte[] buffer) {
        // Turns one read into a complete payload, or returns null and keeps the partial data in
        // tempLength and tempData. Frames after a complete payload wait in restData for the next call.
        Log.i("aaa", Thread.currentThread().getName());
        String response = null;
        if (restData != null) {//先处理上次剩下的帧
            buffer = restData;
            restData = null;
        }
        //截取真正的数据
        int len = getLength(buffer);
        // The data runs up to the first zero byte in buffer, or to its end when it has no zero
        // byte.
        byte[] data = new byte[len];
        for (int i = 0; i < len; i++)
            data[i] = buffer[i];
        // ISO-8859-1 maps each byte to one char, so lengths below count bytes and a character split
        // between reads stays intact until the payload is decoded as UTF-8. The leading 0x02 head
        // byte is skipped, so the text starts with the 6 length digits. Example: 0x02
        // "000005hello\r\n" becomes "000005hello\r\n".
        String rec_data = buffer[0] == HEAD ? new String(data, 1, len - 1, Charset.forName("ISO-8859-1")) : new String(data, Charset.forName("ISO-8859-1"));
        if (buffer[0] == HEAD) {//按报头来
            //获取数据前6位表示的长度
            if (rec_data.length() < HEAD_LENGTH) {
                // Fewer than six characters after the head byte: this read is dropped and no
                // partial state is kept.
                return null;
            }
            int size;
            try {
                size = Integer.parseInt(rec_data.substring(0, HEAD_LENGTH));
            } catch (NumberFormatException e) {
                Log.e("aaa", "invalid length header");
                return null;
            }
            if (size < 0) {
                return null;
            }
            //判断数据是否收全
            if (size <= rec_data.length() - HEAD_LENGTH) {
                // Complete frame: the payload is the size characters after the digits, and the
                // CRLF is left out. Example: "000005hello\r\n" gives size 5 and response "hello".
                response = rec_data.substring(HEAD_LENGTH, Math.min(size + HEAD_LENGTH, rec_data.length()));
                // The search starts just past the payload. Example: in "000005hello\r\n" followed
                // by 0x02 "000002hi\r\n", next is 13, and that second frame becomes restData.
                int next = rec_data.indexOf(HEAD, size + HEAD_LENGTH);//后面的帧留到下一次
                restData = next < 0 ? null : rec_data.substring(next).getBytes(Charset.forName("ISO-8859-1"));
            } else {
                // Incomplete frame: remember the announced size and the characters so far. Later
                // reads that do not start with the head byte are appended to them below.
                tempLength = size;
                tempData = rec_data.substring(HEAD_LENGTH, rec_data.length());
            }
        } else {
            //append到temp里面
            tempData += rec_data;
            //再检测是否收全
            if (tempData.length() >= tempLength) {
                // Once tempData holds at least tempLength characters, the payload is cut from its
                // start. Example: size 10, then "hello", then "world\r\n" gives "helloworld".
                response = tempData.substring(0, tempLength);
                int next = tempData.indexOf(HEAD, tempLength);//后面的帧留到下一次
                restData = next < 0 ? null : tempData.substring(next).getBytes(Charset.forName("ISO-8859-1"));
            }
        }

        if (response != null) {
            // The payload was kept as one char per byte. Turning it back into those bytes and
            // decoding them as UTF-8 rebuilds multi-byte characters, including ones that were
            // split across reads.
            response = new String(response.getBytes(Charset.forName("ISO-8859-1")), Charset.forName("utf-8"));
            Log.i("aaa", "responseData:" + response);
        }
        return response;
    }

    /**
     * Expected frame length, used only by organizeData.
     */
    private int length;

    // 数据接受
    public String organizeData(byte[] response) {
        // Decodes the bytes with the platform charset. trim() drops the leading 0x02, so its first
        // six characters give the announced length m. The result then depends on how m compares
        // with the number of characters after index 6 of the untrimmed text, and tempData is
        // shared with dealData.
        String data = "";
        String str = new String(response);
        String temp = "";
        for (int i = 0; i < response.length; i++) {
            if (response[i] != '\0') {
                temp = temp + (char) response[i];
            } else {
                break;
            }
        }

        if (response[0] == HEAD) {              //当数据中的第一位为0x02的时候，认定数据为新的数据，取出前6位为要传回的数据的长度
            int m = Integer.parseInt(str.trim().substring(0, HEAD_LENGTH)); //传回来的数据的长度
            int n = str.substring(6).length();
            length = m;

            if (m == n) {
                data = str.substring(6);
                Log.i("test", "data(m=n):" + data);
            } else if (m < n) {
                if (!str.contains("\r\n")) {
                    data = str.substring(7, m);
                    Log.i("test", "data(m<n):" + data);
                    tempData = response.toString();
                    data = null;
                } else {
                    data = str.substring(7, str.indexOf("\r\n"));
                    Log.i("aaa", "data(m<n):" + data);
                }
            } else if (m > n) {
                tempData = str.substring(6);
                Log.i("aaa", "data(m>n):" + data);
            }
        } else {                 //取到的数据为成块的数据
            // Continuation read: handled only after a header has set length, extending tempData
            // toward length characters.
            if (length > 0) {
                if (length - tempData.length() == str.length()) {
                    data = tempData + str;
                    tempData = "";

                } else if (length - tempData.length() > str.length()) {
                    tempData = tempData + str;

                } else {
                    data = tempData + str.substring(0, length - tempData.length() - 1);
                    tempData = data.substring(length - tempData.length());

                }
            }
        }
        return data;
    }

    /**
     * Counts the bytes before the first zero byte, or returns the array length when there is no
     * zero byte. Example: {2, '0', 0, ...} gives 2.
     */
    public static int getLength(byte[] buffer) {
        int i = 0;
        for (; i < buffer.length; ++i) {
            if (buffer[i] == 0) {
                break;
            }
        }
        return i;
    }
}

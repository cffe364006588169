/*
 * Finds devices on the local network by UDP broadcast, lists the replies and uploads a file to the
 * device the user taps. onCreate reads the mode and file path from the intent and builds the list,
 * then getData starts a 2-second countdown next to a background UDPConnect thread. Each reply
 * reaches the UI thread through handler, which appends it to datas and ips and refreshes the
 * adapter. When type is 1, a tap asks for confirmation, connects to the chosen IP through the
 * shared DeviceOperate singleton if needed, logs in and then calls upLoad.
 */
package com.zennetro.chembeango.activity.device;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.machine.DeviceListAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.base.socket.netty.NettyService;
import com.zennetro.chembeango.dto.UDPSearchResponse;
import com.zennetro.chembeango.widget.TipDialog;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceListActivity extends BaseActivity2 {
    /**
     * Intent mode: only 1 turns on the tap-to-upload flow, and with any other value a tap does
     * nothing.
     */
    private int type;
    private ListView listView;
    private DeviceListAdapter adapter;
    /**
     * Parsed UDP replies shown by the adapter; ips holds each reply's sender address at the same
     * index.
     */
    private List<UDPSearchResponse> datas = new ArrayList<>();
    private List<String> ips = new ArrayList<>();
    private TimeCount time;
    private String filePath;
    private int pos;
    /**
     * Set by handler when a reply arrives and read when the countdown ends, to decide whether to
     * warn that no device was found.
     */
    private boolean hasMachine = false;
    /**
     * Stays null unless the TCP branch starts NettyService, and onDestroy uses it to stop that
     * service.
     */
    private Intent serviceIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        getData();
    }


    @Override
    protected void onDestroy() {
        // Stops the countdown and closes the shared DeviceOperate connection, so leaving this
        // screen drops any connection made here.
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }
        if (serviceIntent != null) { // 说明是tcp连接的
            DeviceOperate.getInstance().close();
            stopService(serviceIntent);
        }
        DeviceOperate.getInstance().close(); // socket关闭
    }

    @Override
    protected void initData() {
        // type defaults to 0 when the intent lacks it; filePath names the file that upLoad sends.
        type = getIntent().getIntExtra("type", 0);
        filePath = getIntent().getStringExtra("path");
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_listview);
        setTitleText("选择设备");
        setSimpleFinish();

        listView = (ListView) findViewById(R.id.listView);
        // The adapter reads datas directly, so rows appear as handler appends to that list and
        // calls notifyDataSetChanged.
        adapter = new DeviceListAdapter(datas, THIS);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (type == 1) { // 弹窗确定后上传
                    new TipDialog.Builder(THIS).setTitle(getString("tip"))
                            .setContent(getString("tip_upload_confirm"))
                            .setButton(getString("confirm"), new TipDialog.OnTipClickListener() {
                                @Override
                                public void onclick(TipDialog dialog) {
                                    showDialog();
                                    // The connection lives in the DeviceOperate singleton and can
                                    // outlive an earlier tap, so an existing connection to the
                                    // same IP goes straight to upLoad with no reconnect or second
                                    // login.
                                    if (DeviceOperate.getInstance().isConnected()) { // 判断如果已经连接过则无需登录,需要判断ip
                                        if (!DeviceOperate.getInstance().getIp().equals(datas.get(position).getIp())) {// ip不相同需要连接新机器
                                            // The chosen IP is stored in the static TempDatas.host
                                            // and then passed to init.
                                            TempDatas.host = datas.get(position).getIp();
                                            DeviceOperate.mode = 0; // 普通socket连接模式
                                            if (DeviceOperate.mode == 0) { // 普通socket连接
                                                // Any old socket is closed before init. On success
                                                // the login request is sent; on error the message is
                                                // shown and the wait dialog is closed.
                                                DeviceOperate.getInstance().close();
                                                DeviceOperate.getInstance().init(TempDatas.host, new DeviceCallBack() {
                                                    @Override
                                                    public void onSuccess(String s) {
                                                        login();
                                                    }

                                                    @Override
                                                    public void onError(String s) {
                                                        showToast(s);
                                                        closeDialog();
                                                    }
                                                });
                                            } else { // tcp连接
                                                DeviceOperate.getInstance().init(null, null);
                                                serviceIntent = new Intent(getApplication(), NettyService.class);
                                                startService(serviceIntent);
                                            }
                                        } else {
                                            upLoad();
                                        }
                                    } else {
                                        // With no connection yet, the same connect-then-login path
                                        // runs as for a new IP.
                                        TempDatas.host = datas.get(position).getIp();
                                        DeviceOperate.mode = 0; // 普通socket连接模式
                                        if (DeviceOperate.mode == 0) { // 普通socket连接
                                            DeviceOperate.getInstance().close();
                                            DeviceOperate.getInstance().init(TempDatas.host, new DeviceCallBack() {
                                                @Override
                                                public void onSuccess(String s) {
                                                    login();
                                                }

                                                @Override
                                                public void onError(String s) {
                                                    showToast(s);
                                                    closeDialog();
                                                }
                                            });
                                        } else { // tcp连接
                                            DeviceOperate.getInstance().init(null, null);
                                            serviceIntent = new Intent(getApplication(), NettyService.class);
                                            startService(serviceIntent);
                                        }
                                    }
                                }
                            }).create().show();
                }
            }
        });
    }

    private void getData() {
        // TimeCount.onFinish closes this dialog after 2000 ms, matching the 2000 ms receive
        // timeout of the UDP thread.
        showDialog();
        time = new TimeCount(2000, 1000);
        time.start();
        // Network I/O runs off the UI thread, and replies come back through handler.
        new Thread(new UDPConnect()).start();
    }

    /**
     * Takes a login reply string and uploads only when Response is 153 and Success is 1; JSON that
     * cannot be parsed shows a failure toast.
     */
    public void deviceLoginSucess(String response) { // 登陆成功的返回,执行命令上传
        try {
            JSONObject object = new JSONObject(response);
            if (object.getInt("Response") == 153 && object.getInt("Success") == 1) {
                upLoad(); // 已登陆成功可以传
            }
        } catch (JSONException e) {
            showToast("登录失败");
        }
    }

    private void login() {
        // Builds request 153 from the stored account fields, where missing preferences fall back
        // to 0 or empty strings; Type is fixed at 4.
        JSONObject object = new JSONObject();
        try {
            object.put("Request", 153);
            object.put("CbgUserId", sharedPreferences.getInt("userId", 0));
            object.put("CbgAccount", sharedPreferences.getString("login_name", ""));
            object.put("CbgPassword", sharedPreferences.getString("password", ""));
            object.put("CbgUserName", sharedPreferences.getString("userName", ""));
            object.put("Type", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        DeviceRequestBean bean = new DeviceRequestBean();
        bean.setId(153);
        bean.setRequestString(object.toString());
        // The reply must echo Response 153. Success 1 goes on to upLoad, while any other Success
        // value, a parse error or a transport error shows a failure toast and closes the dialog. A
        // reply with another Response value changes nothing, and the dialog stays open.
        DeviceOperate.getInstance().doRequest(bean, new DeviceCallBack() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getInt("Response") == 153) {
                        if (object.getInt("Success") == 1) {
                            upLoad();
                        } else {
                            showToast("登陆失败");
                            closeDialog();
                        }
                    }
                } catch (JSONException e) {
                    showToast("登陆失败");
                    closeDialog();
                }
            }

            @Override
            public void onError(String s) {
                showToast("登陆失败");
                closeDialog();
            }
        });
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            String res = msg.getData().getString("data1");
            String ip = msg.getData().getString("data2");
            // Each reply is parsed as a UDPSearchResponse with fastjson and appended, then the
            // list view is refreshed.
            datas.add(JSON.parseObject(res, UDPSearchResponse.class));
            ips.add(ip);
            adapter.notifyDataSetChanged();
            hasMachine = true;
        }
    };


    /**
     * 将文件上传到所选设备
     */
    private void upLoad() {
        // upLoad can be reached from connection callbacks, so showing the dialog is posted to the
        // UI thread.
        showLog("upLoad:isMain?" + isMainThread());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDialog();
            }
        });
        File f = new File(filePath);
        // A missing file ends the flow with a toast and sends no request.
        if (f.exists()) {
            showLog("file大小：" + f.length());
            // The file is sent with request id 308, and error messages are shown on the UI thread.
            DeviceOperate.getInstance().upLoad(308, f, new DeviceCallBack() {
                @Override
                public void onSuccess(String s) {
                    closeDialog();
                    showToast("上传成功");
                }

                @Override
                public void onError(final String msg) { // 获取错误提示信息
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            closeDialog();
                            showToast(msg);
                        }
                    });
                }
            });
        } else {
            closeDialog();
            showToast("文件不存在");
        }
    }


    /**
     * On a background thread, broadcasts one discovery request and collects up to five replies.
     */
    private class UDPConnect implements Runnable {

        DatagramSocket socket;

        @Override
        public void run() {
            try {
                JSONObject obj = new JSONObject();
                // The probe is the JSON object {"Request":1}, sent as bytes in the platform
                // default charset.
                obj.accumulate("Request", 1);
                byte[] by = obj.toString().getBytes();
                // 初始化
                socket = new DatagramSocket();
                // Each receive waits at most 2000 ms. A timeout throws and ends the loop, so
                // collection stops at the first quiet gap or after five replies.
                socket.setSoTimeout(2000); // 与搜索时长一致
                // Sent to the limited broadcast address on port 48899, so hosts on the local
                // segment receive it.
                DatagramPacket packet = new DatagramPacket(by, by.length,
                        InetAddress.getByName("255.255.255.255"), 48899);
                // 发送广播包
                socket.send(packet);

                // 接受返回信息的数据包
                int i = 0;
                while (i++ < 5) {
                    // Bytes beyond 512 are cut off, and getLength limits the string to the bytes
                    // actually received.
                    DatagramPacket inPacket = new DatagramPacket(
                            new byte[512], 512);
                    socket.receive(inPacket);
                    String s = new String(inPacket.getData(), 0,
                            inPacket.getLength());

                    Message msg = new Message();
                    Bundle data = new Bundle();
                    data.putString("data1", s);
                    data.putString("data2", inPacket.getAddress().toString().substring(1));
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The socket is closed whether the loop ended normally or by an exception.
            if (socket != null)
                socket.close();
        }
    }

    /**
     * Counts 2000 ms in 1000 ms steps: each tick shows the searching dialog again, and the finish
     * closes it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            closeDialog();
            // Warns only if handler saw no reply during the search window.
            if (!hasMachine) {
                showToast(getString("noAvailableMachine"));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            showLog("onTick");
            showDialog("搜索中");
        }
    }
}

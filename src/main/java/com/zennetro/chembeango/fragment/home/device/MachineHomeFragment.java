/*
 * Deprecated device page for one instrument whose number and name are set through the setters
 * before it is shown. init broadcasts a UDP search on a background thread, starts a three-second
 * timer and fills the localized labels. Replies reach the main thread through handler. When a
 * reply's instrument number matches, its sender IP is passed as "host" when binding BackService,
 * and the ServiceConnection keeps the resulting IBackService. Local broadcasts from the service,
 * received between onStart and onStop, send the login request on init_action and update the
 * connection icon. onDestroy unbinds and restores the bottom bar hidden in init.
 */
package com.zennetro.chembeango.fragment.home.device;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.UDPSearchResponse;
import com.zennetro.chembeango.request.BackService;
import com.zennetro.chembeango.request.IBackService;
import com.zennetro.chembeango.util.CommonUtils;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

//设备信息页


@Deprecated
@EFragment(R.layout.fragment_machinehome)
public class MachineHomeFragment extends BaseBackFragment {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView tv_report;
    @ViewById
    TextView tv_reservation;
    @ViewById
    TextView tv_setting;
    @ViewById
    TextView tv_systemLog;
    @ViewById
    ImageView iv_report;
    @ViewById
    ImageView iv_reservation;
    @ViewById
    ImageView iv_setting;
    @ViewById
    ImageView iv_systemLog;
    @ViewById
    ImageView iv_connectStatus;
    BaseActivity mainActivity;

    //SP
    SharedPreferences preferences;
    String language;

    /**
     * Compared with each reply's instrument number to decide which device to connect to.
     */
    private String instrumentNumber;
    private String instrumentName;
    /**
     * Built in init and reused both for this page's receiver and by ReservationMachineFragment_.
     */
    private IntentFilter mIntentFilter;

    /**
     * Parallel to ips: the reply at index i was sent from the address at index i.
     */
    private List<UDPSearchResponse> datas = new ArrayList<>();
    private List<String> ips = new ArrayList<>();
    private Intent mServiceIntent;
    /**
     * Number of parseable replies accepted by handler; the no-device message is shown when it
     * reaches 5.
     */
    private int count;
    private TimeCount time;


    /**
     * Set true once any reply matches instrumentNumber and never cleared afterwards.
     */
    private boolean canConnect = false;

    private LocalBroadcastManager mLocalBroadcastManager;


    public void setInstrumentNumber(String instrumentNumber) {
        this.instrumentNumber = instrumentNumber;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mainActivity);
        mServiceIntent = new Intent(mainActivity, BackService.class);

        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("heart_beat_action");
        mIntentFilter.addAction("message_action");
        mIntentFilter.addAction("init_action");
        mIntentFilter.addAction("connect_fail_action");

        // Lasts 3000 ms, the same as the socket timeout; only onFinish does any work.
        time = new TimeCount(3000, 1000);
        time.start();

        //设备连接状态显示
        Thread thread = new Thread(new UDPConnect());
        // The search runs off the main thread because socket.receive blocks for up to three
        // seconds per reply.
        thread.start();

        ActivityManager.getInstance().resetMainBottom(false);

        toolbar_title.setText(instrumentName);

        initToolbarNav(toolbar, mainActivity);

        tv_report.setText(getString(CommonUtils.getStringResId(mainActivity, "deviceReport", language)));
        tv_reservation.setText(getString(CommonUtils.getStringResId(mainActivity, "reservation", language)));
        tv_setting.setText(getString(CommonUtils.getStringResId(mainActivity, "setting", language)));
        tv_systemLog.setText(getString(CommonUtils.getStringResId(mainActivity, "systemLog", language)));

        if (!canConnect) {
            iv_reservation.setClickable(false);
        }

        // Proceeds only once the service is connected, handing the service proxy and the shared
        // filter to the reservation page.
        iv_reservation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iBackService == null) {
                    return;
                }
                ReservationMachineFragment_ reservationMachineFragment = new ReservationMachineFragment_();
                reservationMachineFragment.setIBackService(iBackService);
                reservationMachineFragment.setmIntentFilter(mIntentFilter);
                mainActivity.showFragment(reservationMachineFragment);

            }
        });

        iv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registered on start and removed on stop, so icon updates and login requests happen only
        // while the page is visible.
        mLocalBroadcastManager.registerReceiver(mReceiver, mIntentFilter);

    }

    @Override
    public void onStop() {
        super.onStop();
        mLocalBroadcastManager.unregisterReceiver(mReceiver);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinds only when bindService returned true, and clears the flag so it is not unbound
        // twice.
        if (bound) {
            mainActivity.unbindService(serviceConnection);
            bound = false;
        }
        ActivityManager.getInstance().resetMainBottom(true);
    }

    private IBackService iBackService;
    private boolean bound;
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            iBackService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Converts the binder into the IBackService proxy used by the login request and the
            // reservation page.
            iBackService = IBackService.Stub.asInterface(service);
        }
    };

    /**
     * Handles the service broadcasts; an intent without an action is ignored.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            // 连接失败
            if (action.equals("connect_fail_action")) {
                iv_connectStatus.setBackgroundResource(R.mipmap.unconnect);
            }
            // 登录请求
            else if (action.equals("init_action")) {
                // Login request built from the stored user id, account, password and user name,
                // with Type 4; its Request code 0x99 is the one matched in the message_action
                // branch.
                JSONObject json = new JSONObject();
                try {
                    json.put("Request", 0x99);
                    json.put("CbgUserId", preferences.getInt("userId", 0));
                    json.put("CbgAccount", preferences.getString("login_name", ""));
                    json.put("CbgPassword", preferences.getString("password", ""));
                    json.put("CbgUserName", preferences.getString("userName", ""));
                    json.put("Type", 4);
                    iBackService.sendMessage(json.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // 获取连接设备请求返回信息
            else if (action.equals("message_action")) {
                String message = intent.getStringExtra("message");
                try {
                    // A message that is not JSON or lacks Response throws JSONException, which is
                    // printed and the message dropped.
                    JSONObject json = new JSONObject(message);
                    int response = json.getInt("Response");
                    // 0x99
                    if (response == 0x99) {
                        int success = json.getInt("Success");
                        // Success equal to 1 shows the connected icon; any other value shows the
                        // disconnected one.
                        if (success == 1) {
                            iv_connectStatus.setBackgroundResource(R.mipmap.connect);
                        } else {
                            iv_connectStatus.setBackgroundResource(R.mipmap.unconnect);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * After three seconds, shows the disconnected icon if no reply has matched yet; skipped once
     * the fragment is detached.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (mainActivity == null || !isAdded()) {
                return;
            }
            if (!canConnect) {
                iv_connectStatus.setBackgroundResource(R.mipmap.unconnect);
                return;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }
    }

    /**
     * Index in datas and ips of the matching reply; if several match, the last one wins.
     */
    private int pos;

    private class UDPConnect implements Runnable {

        DatagramSocket socket;

        @Override
        public void run() {
            try {
                JSONObject json = new JSONObject();
                json.accumulate("Request", 1);
                byte[] data = json.toString().getBytes();
                socket = new DatagramSocket();
                socket.setSoTimeout(3000); // as long as the search
                DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName("255.255.255.255"), 48899);
                socket.send(packet);

                for (int i = 0; i < 5; i++) {
                    // Each reply is read into 512 bytes, so anything longer is truncated before
                    // parsing.
                    byte[] buffer = new byte[512];
                    DatagramPacket packet1 = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet1);
                    String data1 = new String(packet1.getData(), 0, packet1.getLength());
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("data1", data1);
                    bundle.putString("data2", packet1.getAddress().toString().substring(1));
                    msg.setData(bundle);
                    // Posted to handler so the lists and views are only touched on its thread.
                    handler.sendMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (socket != null) {
                socket.close();
            }
        }
    }

    /**
     * Handler uses the looper of the thread that constructs the fragment, normally the main
     * thread, where the view updates must run.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String data1 = msg.getData().getString("data1");
            String data2 = msg.getData().getString("data2");
            UDPSearchResponse response;
            try {
                // A reply that cannot be parsed, or that has no instrument number, is dropped
                // before it is counted.
                response = JSON.parseObject(data1, UDPSearchResponse.class);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            if (response == null || response.getInstrument_number() == null) {
                return;
            }
            datas.add(response);
            ips.add(data2);

            count++;

            boolean flag = false;
            // Rescans every stored reply on each arrival, so pos ends at the last match.
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).getInstrument_number().equals(instrumentNumber)) {
                    canConnect = true;
                    flag = true;
                    pos = i;
                }
            }
            if (canConnect) {
                // Binds only once, and only while attached, using the matching sender's IP as the
                // service host.
                if (!bound && isAdded()) {
                    mServiceIntent.putExtra("host", ips.get(pos));
                    bound = mainActivity.bindService(mServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                }
            } else {
                // The no-device message appears only when the fifth accepted reply still has no
                // match; fewer replies never show it.
                if (count == 5) {
                    if (!flag) {
                        showToast("附近没有改设备，无法连接");
                    }

                }
                iv_connectStatus.setBackgroundResource(R.mipmap.unconnect);

            }
        }
    };

}

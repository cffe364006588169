/*
 * Shows the home screen for one connected instrument: a three-column grid of seven entries that
 * open device screens, a connection icon, and version and type labels filled in from the device's
 * login reply. onCreate reads the instrument name and number from the intent and sets
 * DeviceOperate.mode before initView builds the UI, closes any open connection and starts a new
 * one, either directly with a login callback or through NettyService. Login results come back
 * either through login()'s callback or as EventBus events handled by the @Subscribe methods, and
 * they update the static token and isAdmin, shared TempDatas fields and the connection icon. The
 * cannotinsep flag, set by showTips when the device reports a running or interrupted separation,
 * blocks the two separation entries until the user resumes.
 */
package com.zennetro.chembeango.activity.device;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.DeviceBaseActivity;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.base.socket.netty.NettyService;
import com.zennetro.chembeango.database.bean.MachineInfo;
import com.zennetro.chembeango.fragment.updatechartdata.MachineMaintainT4Activity;
import com.zennetro.chembeango.fragment.updatechartdata.RestoreT4Activity;
import com.zennetro.chembeango.fragment.updatechartdata.SeparateT4PurificationActivity;
import com.zennetro.chembeango.fragment.updatechartdata.bean.LoginErrorEvent;
import com.zennetro.chembeango.fragment.updatechartdata.reversed.DisconnectEvent;
import com.zennetro.chembeango.fragment.updatechartdata.reversed.SeparatePurificationT4ReversedActivity;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.model.ImageAndTextModel;
import com.zennetro.chembeango.presenter.model.event.DeviceLoginEvent;
import com.zennetro.chembeango.presenter.model.event.Received1001Event;
import com.zennetro.chembeango.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机器主界面
 */
public class MachineHomeActivity3 extends DeviceBaseActivity {


    /**
     * One-shot switch for showTips: the resume or in-use dialog can appear only on the first login
     * reply handled, after which showTips sets this to false.
     */
    boolean isShowRestoreDialog = true;
    private String instrumentName;
    private String instrumentNumber;
    private ImageView connectIv;
    /**
     * Public static so other screens can read it. It is set from the DeviceLoginEvent payload, set
     * to "" when that payload cannot be parsed, and reset to null in onDestroy.
     */
    public static String token = null;
    /**
     * Set together with token from the same login payload and reset to 0 on a parse failure or in
     * onDestroy.
     */
    public static int isAdmin = 0;
    TextView tvDeviceType;
    TextView tvVersion;
    RecyclerView recycler_view;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first, because initView uses instrumentName for the title and reads
        // DeviceOperate.mode, which initData sets.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        instrumentName = getIntent().getStringExtra("instrumentName");
        showLog("instrumentName:" + instrumentName);
        instrumentNumber = getIntent().getStringExtra("instrumentNumber");
        showLog("instrumentNumber:" + instrumentNumber);
        // This value is read in initView to choose between a direct connection to TempDatas.host
        // and starting NettyService.
        DeviceOperate.mode = 1;

    }

    /**
     * Built lazily the first time an ID 3 login error arrives, then reused, so repeated errors
     * re-show one dialog instead of stacking new ones.
     */
    SweetAlertDialog loginErrordialog;
    @Override
    protected void initView() {


        addContentView(R.layout.activity_machine_home);
        setTitleText(instrumentName);
        setSimpleFinish();
        connectIv = findViewById(R.id.machine_home_connectIv);
        ImageView connectStatusIv = findViewById(R.id.iv_connectStatus);
        recycler_view = findViewById(R.id.recycler_view);
        // Three columns, so the seven entries below lay out as rows of 3, 3 and 1.
        recycler_view.setLayoutManager(new GridLayoutManager(CBGApplication.getContext(),3));
        connectStatusIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cannotinsep is true while the device reports a separation by another user or an
                // interrupted one; only confirming the restore dialog in showTips clears it.
                if (cannotinsep) {
                    Toast.makeText(CBGApplication.getContext(), R.string.Someone_experimenting, Toast.LENGTH_SHORT).show();
                } else {
                    if (TempDatas.softwarType == 5)
                        startActivity(SeparateT4PurificationActivity.class);
                    else
                        startActivity(SeparatePurificationActivity.class);
                }

            }
        });


        // The order here must match the positions in the switch of onItemClick; adding or
        // reordering an entry means changing both. The last two entries share the same icon.
        List<ImageAndTextModel> list = new ArrayList<>();
        list.add(new ImageAndTextModel(getString(R.string.machine_set),R.mipmap.icon_mach_set));
        list.add(new ImageAndTextModel(getString(R.string.instrument_maintenance),R.mipmap.icon_machine_wh));
        list.add(new ImageAndTextModel(getString(R.string.system_log),R.mipmap.icon_mach_log));
        list.add(new ImageAndTextModel(getString(R.string.deviceReport),R.mipmap.icon_mach_method));
        list.add(new ImageAndTextModel(getString(R.string.networking_set),R.mipmap.icon_group_net_d));
        list.add(new ImageAndTextModel(getString(R.string.f_se),R.mipmap.icon_yyyq));
        list.add(new ImageAndTextModel(getString(R.string.system_self_check),R.mipmap.icon_yyyq));


        BaseQuickAdapter adapter = new BaseQuickAdapter<ImageAndTextModel, BaseViewHolder>(R.layout.item_topbelow, list) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, ImageAndTextModel item) {
                // Glide is given a drawable resource id rather than a URL.
                Glide.with(CBGApplication.getContext()).load(item.getImageRes()).into((ImageView)holder.getView(R.id.imageView20));
                holder.setText(R.id.textView66,item.getTitle());
            }
        };
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions follow the list above: 0 settings, 1 maintenance, 2 system log, 3
                // report, 4 networking, 5 reversed separation, 6 self-check. No other position
                // matches a case, so it does nothing.
                switch (position){
                    case 0 :
                        startActivity(MachineSetActivity.class);
                        break;
                    case 1 :
                        // A softwarType of 5 selects the T4 variant of a screen here and at every
                        // other branch on this value.
                        if (TempDatas.softwarType == 5)
                            startActivity(MachineMaintainT4Activity.class);
                        else
                            startActivity(MachineMaintainActivity2.class);
                        break;
                    case 2 :
                        // Only the log screen receives the instrument number, which login replies
                        // may overwrite after onCreate.
                        Intent intent = new Intent(THIS, ReportLogsActivity.class);
                        intent.putExtra("instrumentNumber", instrumentNumber);
                        startActivity(intent);
                        break;
                    case 3 :
                        startActivity(HistoryAndMethodsActivity_.class);
                        break;
                    case 4:
                        startActivity(new Intent(CBGApplication.getContext(), MenuWithAccountAc.class));
                        break;
                    case 5 :
                        // This is the same guard as the connection icon: while a separation is
                        // running or waiting to be resumed, the user gets a toast instead.
                        if (cannotinsep) {
                            Toast.makeText(CBGApplication.getContext(), R.string.Someone_experimenting, Toast.LENGTH_SHORT).show();
                        } else {
                            if (TempDatas.softwarType == 5)
                                startActivity(SeparatePurificationT4ReversedActivity.class);
                            else
                                startActivity(SeparatePurificationReversedActivity.class);
                        }
                        break;
                    case 6 :
                        startActivity(AutoDetectionAc.class);
                        break;
                }
            }
        });

        tvVersion = findViewById(R.id.tv_device_version);
        tvDeviceType = findViewById(R.id.tv_device_type);
        // The type label stays hidden, although showTips still writes the software type into it.
        tvDeviceType.setVisibility(View.GONE);

        //初始化
        if (DeviceOperate.getInstance().isConnected()) {
            // Any connection left open is closed first, so init below always starts a fresh one.
            DeviceOperate.getInstance().close();
        }


        // When mode is 0, the direct connection sends the login request once it is established,
        // and its reply is handled in login(). Otherwise init gets no host or callback and
        // NettyService is started. In that case serviceIntent is non-null, and onDestroy uses this
        // to stop the service.
        if (DeviceOperate.mode == 0) {
            DeviceOperate.getInstance().init(TempDatas.host, new DeviceCallBack() {
                @Override
                public void onSuccess(String result) {
                    login();
                }

                @Override
                public void onError(String result) {
                    showLog(result);
                }
            });
        } else {
            DeviceOperate.getInstance().init(null, null);
            serviceIntent = new Intent(this.getApplication(), NettyService.class);
            startService(serviceIntent);
        }
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

    }


    /**
     * Handles a login payload delivered by event. It stores the instrument, wavelength and
     * ElsdUVType values in TempDatas, fills the labels and dialogs through showTips, and marks the
     * device connected. Token and isAdmin are read last, so a payload without them has already
     * updated TempDatas and the icon before the catch sets token to "" and isAdmin to 0.
     */
    @Subscribe
    public void showDialogForLastSepartion(DeviceLoginEvent event) {
        try {
            JSONObject jsonObject = new JSONObject(event.getData());
            TempDatas.InstrumentType = getJSONInt(jsonObject, "InstrumentType");
            TempDatas.FixWaveLength = getJSONInt(jsonObject, "FixWaveLength");
            TempDatas.ElsdUVType = getJSONInt(jsonObject, "ElsdUVType");
            showTips(jsonObject);
            setDeviceState(true);
            token = jsonObject.getString("token");
            isAdmin = jsonObject.getInt("isAdmin");
        } catch (JSONException e) {
            e.printStackTrace();
            token = "";
            isAdmin = 0;
        }
    }

    @Subscribe
    public void received1001(Received1001Event event) {
        // Only request id 228 triggers the stop-separation call, with argument 1; every other 1001
        // event is ignored.
        if (event.getRequestId() == 228) {
            new DevicePresenter().stopSeparation(1);
        }
    }

    /**
     * Parses a login reply; only a Response of 153 is acted on. On Success 1 it stores the
     * instrument, wavelength and UV type values, reads name and number through fastjson's
     * MachineInfo mapping and retitles the screen. On any other Success value it shows the reply's
     * Message in a dialog and marks the device disconnected. A reply missing those keys lands in
     * the catch: for example {"ID":3} fails on getInt("Response"), is parsed again there, and ID 3
     * shows the dialog whose confirm button finishes this screen.
     */
    public void deviceLoginSucess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("Response") == 153) {
                if (jsonObject.getInt("Success") == 1) {
                    TempDatas.InstrumentType = getJSONInt(jsonObject, "InstrumentType");
                    TempDatas.FixWaveLength = getJSONInt(jsonObject, "FixWaveLength");
                    TempDatas.UVType = getJSONInt(jsonObject, "UVType");
                    MachineInfo bean = JSON.parseObject(result, MachineInfo.class);

                    instrumentName = bean.getInstrumentName();
                    instrumentNumber = bean.getInstrumentNumber();
                    setTitleText(instrumentName);
                    setDeviceState(true);
                } else {
                    // org.json's getString throws JSONException when the key is absent, which
                    // sends control to the catch below.
                    String message = jsonObject.getString("Message");
                    if (message != null) {
                        SweetAlertDialog dialog = new SweetAlertDialog(this, -1)
                                .setTitleText(message)
                                .setConfirmButton(getString(R.string.yes_), null);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();
                        setDeviceState(false);
                    } else {
                        setDeviceState(false);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            try {
                JSONObject jsonObject1 = new JSONObject(result);
                int id = jsonObject1.getInt("ID");
                // Only ID 3 gets a dialog here; other IDs just fall through to the disconnected
                // state.
                if (id == 3) {
                     if (loginErrordialog == null){
                         loginErrordialog = new SweetAlertDialog(this, -1)
                                 .setTitleText(R.string.logion_err_3)
                                 .setConfirmButton(getString(R.string.yes_),  new SweetAlertDialog.OnSweetClickListener() {
                                     @Override
                                     public void onClick(SweetAlertDialog sweetAlertDialog) {
                                         finish();
                                     }
                                 });
                     }
                     loginErrordialog.setCanceledOnTouchOutside(false);
                     // A dialog that is already showing is not shown again when another ID 3 error
                     // arrives.
                     if (!loginErrordialog.isShowing()) {
                         loginErrordialog.show();
                     }
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
                setDeviceState(false);
            }
            // Every path through the catch ends with the device marked disconnected, including the
            // ID 3 dialog path.
            setDeviceState(false);
        }
    }

    /**
     * 是否处于分离中
     */
    private boolean cannotinsep = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The static login values are cleared so that later screens do not read a token from a
        // closed session.
        token = null;
        isAdmin = 0;
        // A non-null serviceIntent means initView took the NettyService path, so the service is
        // stopped as well; the connection is closed on both paths.
        if (serviceIntent != null) {
            DeviceOperate.getInstance().close();
            stopService(serviceIntent);
        } else {
            DeviceOperate.getInstance().close();
        }
        EventBus.getDefault().unregister(this);


    }

    @Subscribe
    public void onLoginError(LoginErrorEvent event) {
        // Error messages are routed through the same parser as successful logins, so an error
        // payload with only an ID reaches the ID 3 dialog through its catch.
        deviceLoginSucess(event.getMsg());
    }

    /**
     * Sends login request 153 with the stored account, using defaults of 0 or "" for missing
     * preferences, and Type 4. The reply is handled much as in deviceLoginSucess, but without
     * FixWaveLength and with showTips called after the device is marked connected. A failed login
     * maps ID 1 to 4 to a message, and any other ID to "fails", then shows it as a long toast. A
     * transport error only marks the device disconnected.
     */
    private void login() {

        JSONObject requestString = new JSONObject();
        try {
            requestString.put("Request", 153);
            requestString.put("CbgUserId", sharedPreferences.getInt("userId", 0));
            requestString.put("CbgAccount", sharedPreferences.getString("login_name", ""));
            requestString.put("CbgPassword", sharedPreferences.getString("password", ""));
            requestString.put("CbgUserName", sharedPreferences.getString("userName", ""));
            requestString.put("Type", 4);
        } catch (JSONException e) {
            // If building the JSON fails, the request is still sent with whatever keys were added
            // before the failure.
            e.printStackTrace();
        }
        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(153);
        deviceRequestBean.setRequestString(requestString.toString());
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("Response") == 153) {
                        if (jsonObject.getInt("Success") == 1) {
                            TempDatas.InstrumentType = getJSONInt(jsonObject, "InstrumentType");
                            TempDatas.UVType = getJSONInt(jsonObject, "UVType");
                            MachineInfo bean = JSON.parseObject(result, MachineInfo.class);

                            instrumentName = bean.getInstrumentName();
                            instrumentNumber = bean.getInstrumentNumber();
                            setTitleText(instrumentName);
                            setDeviceState(true);
                            showTips(jsonObject);
                        } else {
                            String message = "";
                            // For example, a reply of {"Response":153,"Success":0,"ID":2} shows
                            // login_error2. A reply without ID throws and is treated as
                            // disconnected in the catch.
                            switch (jsonObject.getInt("ID")) {
                                case 1:
                                    message = getString(R.string.logion_error1);
                                    break;
                                case 2:
                                    message = getString(R.string.login_error2);
                                    break;
                                case 3:
                                    message = getString(R.string.login_error3);
                                    break;
                                case 4:
                                    message = getString(R.string.login_error4);
                                    break;
                                default:
                                    message = "fails";
                                    break;
                            }
                            Util.showLongToast(message);
                            setDeviceState(false);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDeviceState(false);
                }
            }

            @Override
            public void onError(String result) {
                setDeviceState(false);
            }
        });
    }

    /**
     * 显示提示信息
     */
    private void showTips(JSONObject jsonObject) {
        // SeparateFlag and FlowType are read before the try, so they take effect even if Version
        // or SoftWareType is missing. A missing Version throws before the type label is set, and
        // the restore logic below still runs.
        int separateFlag = getJSONInt(jsonObject, "SeparateFlag");
        CBGApplication.flowType = getJSONInt(jsonObject, "FlowType");
        try {
            tvVersion.setText(String.format(getString(R.string.device_version), jsonObject.getString("Version")));
            String SoftWareType = jsonObject.getString("SoftWareType");
            String softWareType;
            // The type arrives as a string: "4" and "5" map to the two supported product names.
            // Any other value is shown as it is, and a dialog says that only those two are
            // supported.
            switch (SoftWareType) {
                case "4":
                    softWareType = getString(R.string.sppabean_u);
                    break;
                case "5":
                    softWareType = getString(R.string.sepabean_quarterany);
                    break;
                default:
                    softWareType = SoftWareType;
                    new SweetAlertDialog(this).setTitleText(getString(R.string.only_support) + getString(R.string.sppabean_u)
                            + getString(R.string.or_des) + getString(R.string.sepabean_quarterany))
                            .setContentText(getString(R.string.is_not_des) + getString(R.string.sppabean_u)
                                    + getString(R.string.or_des) + getString(R.string.sepabean_quarterany))
                            .setConfirmButton(getString(R.string.yes_), null).show();
                    break;
            }
            tvDeviceType.setText(String.format(getString(R.string.device_type), softWareType));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isShowRestoreDialog) {
            // A SeparateFlag of 2 means an interrupted separation. Confirming calls
            // afterBreaken2Continue(1), opens the restore screen matching softwarType, clears
            // cannotinsep and requests the separation parameters. Cancelling only shows a toast
            // and leaves cannotinsep true, so both separation entries stay blocked.
            if (separateFlag == 2) {
                cannotinsep = true;
                new SweetAlertDialog(this).setTitleText(R.string.restore_des).setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        DevicePresenter devicePresenter = new DevicePresenter();
                        devicePresenter.afterBreaken2Continue(1);
                        sweetAlertDialog.dismiss();
                        if (TempDatas.softwarType == 5) {
                            startActivity(new Intent(MachineHomeActivity3.this, RestoreT4Activity.class));
                        } else {
                            startActivity(new Intent(MachineHomeActivity3.this, RestoreActivity.class));
                        }
                        cannotinsep = false;
                        devicePresenter.getSepationParams();
                    }
                }).setCancelButton(R.string.cloase_dialog, new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        Toast.makeText(CBGApplication.getContext(), R.string.Skip_experiment, Toast.LENGTH_LONG).show();
                        sweetAlertDialog.dismiss();
                    }
                }).show();
            } else if (separateFlag == 1) {
                cannotinsep = true;
                String CbgUserName = getJSONString(jsonObject, "SeparateUser");
                new SweetAlertDialog(MachineHomeActivity3.this).setTitleText(CbgUserName + " " + getString(R.string.other_doingsepartion_des))
                        .setConfirmButton(R.string.ok_sure, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).show();
            }
            // This is cleared after the first reply whatever the flag was, so later logins, such
            // as after a reconnect, never repeat these dialogs.
            isShowRestoreDialog = false;
        }
    }

    /**
     * 设备断连时更新连接状态
     */
    @Subscribe
    public void onDisconnectError(DisconnectEvent event) {
        // The event's state goes straight to the icon, so a DisconnectEvent can also mark the
        // device connected.
        setDeviceState(event.getState());
    }

    private Intent serviceIntent;

    /**
     * Login results and events can arrive off the main thread, so the icon change is posted with
     * runOnUiThread. connectIv is assigned in initView before any connection is started, so it is
     * set before the first call.
     */
    public void setDeviceState(boolean isConnect) {
        Log.i("aaa", "T================================ +" + isConnect);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isConnect) {
                    connectIv.setImageResource(R.mipmap.connect2);
                } else {
                    connectIv.setImageResource(R.mipmap.unconnect2);
                }
            }
        });
    }
}

/*
 * Lets the user pick a device on the local network, push an update package to it over FTP, then
 * unpack it and reboot it over telnet. A UDP broadcast on a background thread finds devices, and
 * the handler hands each reply to the main thread, where it becomes a row in the adapter's list.
 * Tapping a row and confirming calls upLoad, which starts one or two Aria FTP uploads and a
 * one-second timer that fakes progress. Upload events come back through taskComplete. It either
 * chains the second upload or runs the telnet unzip on an io thread, then writes the outcome into
 * the row's UDPSearchResponse and refreshes the adapter.
 */
package com.zennetro.chembeango.activity.mine;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.arialyy.annotations.Upload;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.FtpOption;
import com.arialyy.aria.core.processor.FtpInterceptHandler;
import com.arialyy.aria.core.processor.IFtpUploadInterceptor;
import com.arialyy.aria.core.task.UploadTask;
import com.arialyy.aria.core.upload.UploadEntity;
import com.arialyy.aria.util.CommonUtil;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.dto.UDPSearchResponse;
import com.zennetro.chembeango.fragment.mine.DevicesSoftUpdateFragment;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.FtpUtils;
import com.zennetro.chembeango.util.TelnetUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds search results and upload state shared by the UDP thread, the Aria callbacks and the Rx
 * timers; ip and resultBean keep the last confirmed row so taskComplete can start the zip upload
 * for it.
 */
public class ChooseWhichDevice2UpdateSoftAc extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener {
    private String ip;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TimeCount time;
    private RecyclerView mRecyclerView;
    private UDPSearchResponse resultBean;
    /**
     * Rows shown by the adapter; every add, clear and read of it shown here happens on the main
     * thread, through the handler or UI callbacks.
     */
    private List<UDPSearchResponse> datas;
    /**
     * Sender addresses of replies, appended in step with datas.
     */
    private List<String> ips = new ArrayList<>();
    /**
     * Set when any reply arrives; TimeCount.onFinish reads it to decide whether to warn that no
     * device was found.
     */
    private boolean hasMachine = false;
    private String deviceType;
    /**
     * Local path of the zip package, kept so that the completion of update.sh can start the zip
     * upload.
     */
    String updateZip;
    private ArrayList<String> filePaths;
    protected boolean isChinese = CBGApplication.uplanguage == 1;
    /**
     * Id of the latest Aria FTP task created; the row's pause button acts on this id, so when two
     * uploads run it tracks only the last one.
     */
    private long mTaskId = -1;

    /**
     * Rows keyed by the upload directory URL given to Aria, so taskComplete can find the row from
     * the finished task's entity URL.
     */
    Map<String, UDPSearchResponse> uploadResultBeans = new HashMap<>();
    CommonAdapter adapter;

    /**
     * Created on the main thread and bound to its looper, so handleMessage runs there; each
     * message carries one UDP reply (data1 is the JSON, data2 the sender address) and adds one
     * row.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            String data1 = bundle.getString("data1");
            String data2 = bundle.getString("data2");
            datas.add(JSON.parseObject(data1, UDPSearchResponse.class));
            ips.add(data2);
            adapter.notifyDataSetChanged();
            hasMachine = true;
        }
    };

    /**
     * The fake progress timer advances only while this is true; taskComplete clears it when the
     * zip upload finishes.
     */
    private boolean uploading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData reads the intent and registers with Aria, initView creates datas
        // and the adapter that the handler writes to, and only then does getData start the search
        // whose replies need both.
        initData();
        initView();
        getData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (time != null) {
            time.cancel();
        }
        // Pairs with the register call in initData, so Aria stops sending events to this destroyed
        // activity.
        Aria.upload(this).unRegister();
        // Closes the DeviceOperate connection used by login and restart.
        DeviceOperate.getInstance().close();
    }

    @Override
    protected void initData() {
        deviceType = getIntent().getStringExtra("instrumentType");
        // Null, or one or two file names; upLoad branches on its size.
        filePaths = getIntent().getStringArrayListExtra("paths");
        Aria.upload(this).register();

    }

    @Override
    protected void initView() {
        addContentView(R.layout.fragment_recyclerview);
        setTitleText(getString(R.string.choose_device));
        setSimpleFinish();
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        datas = new ArrayList<>();
        mRecyclerView.setAdapter(adapter = new CommonAdapter<UDPSearchResponse>(this, R.layout.item_update_device_list, datas) {
            @Override
            protected void convert(final ViewHolder holder, UDPSearchResponse s, final int position) {

                holder.setText(R.id.tv_device, s.getDevice());
                holder.setText(R.id.tv_usernumber, DataUtils.getInstance().getString("connectNum") + "：" + s.getUsernumber());

                holder.setOnClickListener(R.id.textView11, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the task held in mTaskId between running and stopped and
                        // relabels the button to match.
                        if (Aria.upload(this).loadFtp(mTaskId).isRunning()) {
                            Aria.upload(this).loadFtp(mTaskId).stop();//暂停
                            holder.setText(R.id.textView11, isChinese ? "暂停" : "pause");
                        } else {
                            Aria.upload(this).loadFtp(mTaskId).resume();//启动
                            holder.setText(R.id.textView11, isChinese ? "继续" : "restart");
                        }
                    }
                });
                holder.setText(R.id.textView9, s.getSpeed());
                holder.setProgress(R.id.progressBar, s.getProgress());
                holder.setText(R.id.tv_checkupdate, s.getIsForceUpdate());


                //显示ftp
                if (datas.get(position).isShowControlDownload()) {
                    holder.setVisible(R.id.progressBar, true);
                    holder.setVisible(R.id.textView9, true);
                    if (s.isDownloadComplete()) {
                        holder.setVisible(R.id.tv_checkupdate, true);
                        holder.setText(R.id.textView9, isChinese ? "设备将会自动重启" : "Instrument will be restarted automatically");
                        holder.setOnClickListener(R.id.textView11, null);
                    }
                } else {
                    holder.setVisible(R.id.progressBar, false);
                    holder.setVisible(R.id.textView9, false);
                    holder.setVisible(R.id.textView10, false);
                }


            }
        });
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                resultBean = datas.get(position);

                String softWareType = resultBean.getSoftWareType();
                String updateDescribe = getString(R.string.update_describe);
                if ("test".equals(deviceType)) {
                    updateDescribe = getString(R.string.whether_update);
                } else if ("7".equals(deviceType)) {
                    updateDescribe = getString(R.string.whether_update);
                } else if ("8".equals(deviceType)) {
                    updateDescribe = getString(R.string.whether_update);
                } else if ("0".equals(softWareType)) {

                    if (deviceType.equals("2")) {
                        updateDescribe = getString(R.string.whether_update);
                    }
                } else if ("1".equals(softWareType)) {

                    if (deviceType.equals("3")) {
                        updateDescribe = getString(R.string.whether_update);
                    }
                } else if ("2".equals(softWareType)) {

                    if (deviceType.equals("1")) {
                        updateDescribe = getString(R.string.whether_update);
                    }
                } else if ("3".equals(softWareType)) {

                    if (deviceType.equals("3")) {
                        updateDescribe = getString(R.string.whether_update);
                    }
                } else if ("4".equals(softWareType)) {

                    if (deviceType.equals("3")) {
                        updateDescribe = getString(R.string.whether_update);
                    }
                } else if ("5".equals(softWareType)) {
                    if (deviceType.equals("3")) {
                        updateDescribe = getString(R.string.whether_update);
                    }
                }
                // Stored in the field because the dialog callback and, later, taskComplete both
                // read it.
                ip = datas.get(position).getIp();
                new SweetAlertDialog(ChooseWhichDevice2UpdateSoftAc.this).setTitleText(updateDescribe)
                        .setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                // TempDatas.host is read by the FtpUtils call in upLoad, so it has
                                // to be set before upLoad runs.
                                TempDatas.host = ip;
                                DeviceOperate.mode = 0;
                                upLoad(ip, resultBean);
                            }
                        })
                        .setCancelButton(R.string.no, null)
                        .show();

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    private void getData() {
        // The 2000 ms countdown matches the socket timeout in UDPConnect, so the refresh spinner
        // stops at about the time the search stops receiving.
        time = new TimeCount(2000, 1000);
        time.start();
        Thread thread = new Thread(new UDPConnect());
        thread.start();
    }

    /**
     * Sends the JSON {"Request":1} as a broadcast to port 48899, then blocks on up to five
     * receives into 512-byte buffers. A receive that times out throws and ends the loop, so with
     * two devices answering, the third receive times out and only two rows are posted.
     */
    private class UDPConnect implements Runnable {
        DatagramSocket udpSese;

        @Override
        public void run() {
            try {

                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("Request", 1);
                byte[] bs = jsonObject.toString().getBytes();
                udpSese = new DatagramSocket();
                udpSese.setSoTimeout(2000); // 与搜索时长一致
                InetAddress inetAddress = InetAddress.getByName("255.255.255.255");
                DatagramPacket datagramPacket = new DatagramPacket(bs, bs.length, inetAddress, 48899);
                udpSese.send(datagramPacket);// 发送消息
                DatagramPacket resevePacket;
                for (int i = 0; i < 5; i++) {//设置接收五条消息
                    resevePacket = new DatagramPacket(new byte[512], 512);
                    udpSese.receive(resevePacket);// 接收服务器端响应的数据
                    String data = new String(resevePacket.getData(), 0, resevePacket.getLength());// 读取数据
                    Message msg = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("data1", data);
                    // InetAddress.toString puts the host name and the address on either side of a
                    // '/', so dropping the first character leaves the bare address when no host
                    // name is set.
                    bundle.putString("data2", resevePacket.getAddress().toString().substring(1));
                    msg.setData(bundle);
                    handler.sendMessage(msg);//发送消息
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after both the normal path and the exception path, because the catch above
            // absorbs every error.
            if (udpSese != null) {
                udpSese.close();
            }
        }
    }

    /**
     * Sends request 153 through DeviceOperate with the user id, account, password and name from
     * sharedPreferences, plus Type 4. A reply with Response 153 and Success 1 closes the dialog
     * and calls restart. Any other Success value, unparsable JSON or a transport error shows the
     * restart_server toast, and a reply whose Response isn't 153 is ignored.
     */
    private void login(final String ip, final UDPSearchResponse resultBean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Request", 153);
            jsonObject.put("CbgUserId", sharedPreferences.getInt("userId", 0));
            jsonObject.put("CbgAccount", sharedPreferences.getString("login_name", ""));
            jsonObject.put("CbgPassword", sharedPreferences.getString("password", ""));
            jsonObject.put("CbgUserName", sharedPreferences.getString("userName", ""));
            jsonObject.put("Type", 4);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(153);
        deviceRequestBean.setRequestString(jsonObject.toString());
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String message) {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    if (jsonObject.getInt("Response") == 153) {
                        if (jsonObject.getInt("Success") == 1) {
                            closeDialog();
                            restart();
                        } else {
                            showToast(getString(R.string.restart_server));
                            closeDialog();
                        }
                    }
                } catch (JSONException e) {
                    showToast(getString(R.string.restart_server));
                    closeDialog();
                }
            }

            @Override
            public void onError(String e) {
                showToast(getString(R.string.restart_server));
                closeDialog();
            }
        });

    }

    Disposable subscribe;

    @SuppressLint("CheckResult")
    private void upLoad(String ip, UDPSearchResponse resultBean) {
        uploading = true;//是否正在上传
        showLog("upLoad:isMain?" + isMainThread());

        if (filePaths == null) {
            showToast(getString(R.string.uploadfile_not_exist));
            return;
        } else if (filePaths.size() == 0) {
            showToast(getString(R.string.uploadfile_not_exist));
            return;
        } else if (filePaths.size() == 2) {
            String sh = DevicesSoftUpdateFragment.DOWNLOAD_PATH + "update.sh";
            // The two names may arrive in either order, and whichever isn't update.sh is taken as
            // the zip; for example ["pkg.zip", "update.sh"] gives updateZip = DOWNLOAD_PATH +
            // "pkg.zip".
            if (filePaths.get(0).equals("update.sh")) {
                updateZip = DevicesSoftUpdateFragment.DOWNLOAD_PATH + filePaths.get(1);
            } else {
                updateZip = DevicesSoftUpdateFragment.DOWNLOAD_PATH + filePaths.get(0);
            }
            // Runs on an io thread, off the main thread: the device's existing update.sh is
            // deleted first, then the upload of the local DOWNLOAD_PATH update.sh is created,
            // whatever name the list gave it.
            Observable.just("").observeOn(Schedulers.io())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String str) throws Exception {
                            FtpUtils ftpUtils = new FtpUtils();
                            ftpUtils.setHostname(TempDatas.host);
                            ftpUtils.deleteFile("/sdcard/update/", "update.sh");
                            String urlPath = "ftp://" + ip + ":21" + "/sdcard/update/";
                            mTaskId = Aria.upload(ChooseWhichDevice2UpdateSoftAc.this)
                                    .loadFtp(sh)
                                    .setUploadUrl(urlPath)
                                    .ignoreFilePathOccupy() //ignore the service, which `@Upload(path = "")` and `load(filePath)` are occupy
                                    .option(new FtpOption().login("root", com.zennetro.chembeango.presenter.api.RemoteServiceUrls.DEVICE_FTP_PSW))
                                    .create();


                        }
                    });
        } else if (filePaths.size() == 1) {
            updateZip = DevicesSoftUpdateFragment.DOWNLOAD_PATH + filePaths.get(0);
            nextDownloadTask(updateZip, ip, resultBean);
        }
        // Fakes progress on the main thread, one step per second: tick n sets progress n+1, so
        // tick 81 sets 82 and tick 82 disposes the timer. If uploading is cleared first, the next
        // tick disposes it early.
        subscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Log.d("aaa", aLong + "aLong");
                        if (uploading && resultBean.getProgress() < 82) {
                            resultBean.setProgress((int) (aLong + 1));
                            adapter.notifyDataSetChanged();
                        } else {
                            if (subscribe != null) {
                                subscribe.dispose();
                            }
                        }
                    }
                });

    }


    /**
     * Creates the Aria FTP upload of the zip into /sdcard/update/upgradePackage/, then marks the
     * row as uploading and stores it in uploadResultBeans under the target URL. If the local file
     * is missing, it closes the dialog and shows a toast, and the row stays unchanged.
     */
    private void nextDownloadTask(final String filePath, final String hostIp, final UDPSearchResponse resultBean) {
        File file = new File(filePath);
        if (file.exists()) {
            showLog("file大小：" + file.length());

            String urlPath = "ftp://" + hostIp + ":21" + "/sdcard/update/upgradePackage/";
            mTaskId = Aria.upload(ChooseWhichDevice2UpdateSoftAc.this)
                    .loadFtp(filePath)
                    .setUploadUrl(urlPath)
                    .ignoreFilePathOccupy() //ignore the service, which `@Upload(path = "")` and `load(filePath)` are occupy
                    .option(new FtpOption().login("root", com.zennetro.chembeango.presenter.api.RemoteServiceUrls.DEVICE_FTP_PSW)
                            .setUploadInterceptor(new IFtpUploadInterceptor() {
                                @Override
                                public FtpInterceptHandler onIntercept(UploadEntity uploadInfo, List<String> filePaths) {
                                    FtpInterceptHandler.Builder builder = new FtpInterceptHandler.Builder();
                                    builder.coverServerFile();//覆盖服务器上的已有文件
                                    return builder.build();
                                }
                            }))
                    .create();
            resultBean.setIsForceUpdate(isChinese ? "正在上传最新版" : "upload ...");
            resultBean.setShowControlDownload(true);
            uploadResultBeans.put(urlPath, resultBean);
            adapter.notifyDataSetChanged();
        } else {
            closeDialog();
            showToast("upload files not exist");
        }
    }

    @Upload.onTaskFail
    public void taskFails(UploadTask task) {
        showToast(task.getEntity().getFileName() + "upload fails");
    }

    @Upload.onTaskComplete
    public void taskComplete(final UploadTask task) {
        HttpLoggingInterceptor.Logger.DEFAULT.log("taskComplete " + task.getEntity().getFileName());
        if ("update.sh".equals(task.getEntity().getFileName())) {
            nextDownloadTask(updateZip, ip, resultBean);
            HttpLoggingInterceptor.Logger.DEFAULT.log("start next task ");
        } else {
            uploading = false;
            HttpLoggingInterceptor.Logger.DEFAULT.log("PP = " + task.getEntity().getUrl() + task.getPercent());
            // Shadows the field with the row that nextDownloadTask stored; without a match for the
            // URL, nothing more is shown.
            final UDPSearchResponse resultBean = uploadResultBeans.get(task.getEntity().getUrl());
            if (resultBean == null) {
                HttpLoggingInterceptor.Logger.DEFAULT.log("UDPSearchResponse ==null");
                return;
            }
            final long len = task.getFileSize();
            // 88 means uploaded but not yet unpacked; progress reaches 100 only after unzip
            // succeeds.
            resultBean.setProgress(88);
            resultBean.setSpeed(CommonUtil.formatFileSize(len));
            adapter.notifyDataSetChanged();
            HttpLoggingInterceptor.Logger.DEFAULT.log("文件：" + task.getEntity().getFileName() + "，上传完成");
            // Telnet calls block, so this work runs on an io thread and its result comes back to
            // the main thread as a string: empty means success, anything else is the failure text
            // shown in the row.
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> oe) throws Exception {
                    Aria.upload(this).stopAllTask();
                    oe.onNext(unzip(ip) ? "" : (isChinese ? "更新失败" : "update failed"));
                }

            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String o) throws Exception {
                            if (!o.isEmpty()) {//telnet连接或解压失败
                                resultBean.setIsForceUpdate(o);
                                adapter.notifyDataSetChanged();
                                return;
                            }
                            resultBean.setProgress(100);
                            resultBean.setSpeed(CommonUtil.formatFileSize(len));
                            resultBean.setIsForceUpdate(isChinese ? "上传已完成" : "upload complete");
                            resultBean.setDownloadComplete(true);
                            adapter.notifyDataSetChanged();
                        }
                    });
        }
    }

    /**
     * Logs in over telnet on port 23 as root and opens the permissions of the zip. Then, up to two
     * times, it unzips every zip in upgradePackage and lists the folder. An ls reply of 80 or more
     * characters counts as success and ends the loop, and a shorter one triggers the retry; for
     * example, a 40-character listing followed by a 120-character one succeeds on the second pass.
     * Reboot is sent whether or not unpacking worked, and any exception skips the remaining steps
     * and returns the result reached so far.
     */
    public boolean unzip(String ip) {
        int recursion = 0;
        try {
            String result = "";


            System.out.println("开始执行telnet......");
            TelnetUtils telnet = new TelnetUtils(ip, com.zennetro.chembeango.presenter.api.RemoteServiceUrls.DEVICE_FTP_PSW, "root", "23");
            telnet.sendCommand("chmod 777 /sdcard/update/upgradePackage/*.zip");

            // 先执行解压zip包的命令语句
            String cmd1 = "unzip -o /sdcard/update/upgradePackage/*.zip -d /sdcard/update/upgradePackage/";
            for (int attempt = 0; recursion == 0 && attempt < 2; attempt++) {//升级文件失败时最多尝试2次

                System.out.println("开始发送unzip命令");
                result = telnet.sendCommand(cmd1);
                System.out.println(result);

                // 再执行显示文件目录的命令语句
                String cmd = "ls /sdcard/update/upgradePackage/";
                System.out.println("开始发送ls -al命令");

                result = telnet.sendCommand(cmd);
                System.out.println("显示结果");
                System.out.println("result is :" + result);
                System.out.println(result.length());

                if (result.length() < 80) {
                    System.out.println("ERROR Upgrade file failed!");//升级文件解压缩失败
                } else {
                    recursion = 1;
                }
            }

            String cmd = "reboot";
            result = telnet.sendCommand(cmd);
            System.out.println("result is :" + result);
            System.out.println(result.length());


            telnet.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return recursion == 1;//升级包已解压
    }

    /**
     * Sends request 16 through DeviceOperate and ignores both the success and the error reply; in
     * this class it is called only after a successful login.
     */
    private void restart() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Request", 16);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
        deviceRequestBean.setId(16);
        deviceRequestBean.setRequestString(jsonObject.toString());
        DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {
            @Override
            public void onSuccess(String message) {
            }

            @Override
            public void onError(String e) {
            }
        });
    }

    @Override
    public void onRefresh() {
        datas.clear();
        getData();
    }


    /**
     * Marks the end of one search window: onFinish stops the swipe spinner and shows
     * noAvailableMachine if no reply has set hasMachine, while each tick only writes a log line.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }

            if (!hasMachine) {
                showToast(getString("noAvailableMachine"));
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            showLog("onTick");
        }
    }
}

/*
 * Searches the local network for devices by UDP broadcast, lists the replies and lets a logged-in
 * user connect to one. init starts a three-second countdown and a UDPConnect thread. Each reply
 * travels through handler, which stores the parsed reply in datas and its sender address in ips at
 * the same index, then refreshes UDPAdapter. Tapping an item's button opens a confirm dialog whose
 * confirm step stores the serial and host, uploads the device details in the background and starts
 * MachineHomeActivity3. The upload result, success or failure, finishes the host activity, and
 * pull-to-refresh clears both lists and searches again.
 */
package com.zennetro.chembeango.fragment.home.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.MachineHomeActivity3;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.database.bean.MachineInfo;
import com.zennetro.chembeango.dto.UDPSearchResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_text)
public class UDPFragment extends BaseBackFragment implements HttpRequestInterface,
        SwipeRefreshLayout.OnRefreshListener {

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById
    ListView listView;
    /**
     * Parsed replies in arrival order; index i here and in ips belong to the same reply, because
     * handleMessage adds to both together and onRefresh clears both together.
     */
    private List<UDPSearchResponse> datas = new ArrayList<>();
    /**
     * Sender address of each reply, without the leading slash, at the same index as its entry in
     * datas; machineUploadAction reads it at pos.
     */
    @Deprecated
    private List<String> ips = new ArrayList<>();
    private UDPAdapter adapter;
    /**
     * Set by the first parsed reply and read when the countdown ends to decide whether to show the
     * no-machine dialog.
     */
    private boolean hasMachine = false;
    MachineInfo info = new MachineInfo();
    BaseActivity mainActivity;
    /**
     * Index of the item last tapped, used as the ips index by machineUploadAction.
     */
    private int pos;
    SharedPreferences preferences;
    String language;
    private LoadingDialog loadingDialog;
    private TimeCount time;

    @AfterViews
    public void init() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        // The language code defaults to "en"; it selects localized strings through
        // CommonUtils.getStringResId and sets the language field of the upload.
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "addDevice", language)));
        initToolbarNav(toolbar, mainActivity);
        loadingDialog = new LoadingDialog(mainActivity);
        // 3000 ms in total with a 1000 ms interval, matching the 3 s receive timeout in
        // UDPConnect, so the verdict comes at about the time the first wait for a reply would give
        // up.
        time = new TimeCount(3000, 1000);
        time.start();
        // The search runs on its own thread because socket receive blocks; its results return to
        // the UI only through handler.
        new Thread(new UDPConnect()).start();

        adapter = new UDPAdapter();
        listView.setAdapter(adapter);

    }

    /**
     * Runs off the UI thread through the subclass's background executor. Sends the chosen device
     * with the user id (0 if none is stored), the address from ips at pos and a language flag of 1
     * for "zh" and 2 for anything else, so the default "en" gives 2.
     */
    @Background
    public void machineUploadAction(MachineInfo info) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", preferences.getInt("userId", 0));
        jsonObject.put("instrumentName", info.getInstrumentName());
        jsonObject.put("instrumentNumber", info.getInstrumentNumber());
        jsonObject.put("ipAddress", ips.get(pos));
        jsonObject.put("separateFlag", info.getSeparateFlag());
        jsonObject.put("secretKey", info.getSecretKey());
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(mainActivity));
        // This fragment is passed as the callback, so the outcome arrives in requestSuccess or
        // requestFailed.
        RequestService requestService = new RequestService(Urls.machineUpload(), jsonObject.toString(),
                this);
        requestService.startRequest();
    }

    @UiThread
    @Override
    public void requestSuccess(String data, int type) {
        // Either outcome ends the host activity; success first stores the showServiceGroup flag
        // and asks ActivityManager to refresh the home list.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("showServiceGroup", true);
        editor.apply();
        ActivityManager.getInstance().refreshHomeList();

        mainActivity.finish();
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        // Shows the error text, then closes the host activity just as success does.
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
        mainActivity.finish();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onRefresh() {
        // Acts only while the layout reports refreshing, which it does when a user swipe starts a
        // refresh.
        if (swipeRefreshLayout.isRefreshing()) {
            // Both lists are cleared together so their indexes stay paired for the next search.
            datas.clear();
            ips.clear();
            adapter.notifyDataSetChanged();
            new Thread(new UDPConnect()).start();
            // The spinner stops after one second, even though the new search may keep waiting up
            // to 3 s for each reply.
            Observable.timer(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            // The view may be gone by the time the timer fires; the subclass nulls
                            // this field in onDestroyView.
                            if (swipeRefreshLayout == null)
                                return;
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            try {
                String data1 = msg.getData().getString("data1");
                String data2 = msg.getData().getString("data2");
                // If parsing throws, nothing is added, so datas and ips stay aligned and the reply
                // is only logged.
                UDPSearchResponse response = JSON.parseObject(data1, UDPSearchResponse.class);
                datas.add(response);
                ips.add(data2);
                adapter.notifyDataSetChanged();
                // Dismissing the loading dialog and setting hasMachine means the end of the
                // countdown shows no error.
                loadingDialog.dismiss();
                hasMachine = true;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    private void itemClick(int position) {
        // pos is kept before the login check; the confirm step sets it again.
        pos = position;
        // Without the stored login flag (default false), only an informational dialog is shown and
        // nothing is connected.
        if (!mainActivity.sharedPreferences.getBoolean("isLogined", false)) {
            new SweetAlertDialog(mainActivity)
                    .setTitleText(getString(CommonUtils.getStringResId(mainActivity, "loginFirst", language)))
                    .setConfirmText(getString(CommonUtils.getStringResId(mainActivity, "confirm", language)))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            new SweetAlertDialog(mainActivity)
                    .setTitleText(getString(CommonUtils.getStringResId(mainActivity, "connectDevice", language)))
                    .setConfirmText(getString(CommonUtils.getStringResId(mainActivity, "confirm", language)))
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog dialog) {
                            dialog.dismiss();
                            // A refresh may have cleared the list while the dialog was open, so a
                            // stale position is ignored.
                            if (position >= datas.size() )
                                return;

                            pos = position;
                            String device_serial = datas.get(position).getInstrument_number();
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("deviceSerial", device_serial);
                            // The host comes from the reply's own ip field, not from ips. It is
                            // set in the static TempDatas.host and persisted under "host",
                            // together with the serial under "deviceSerial".
                            TempDatas.host = datas.get(pos).getIp();
                            editor.putString("host", TempDatas.host);
                            editor.apply();
                            info.setInstrumentName(datas.get(position).getDevice());
                            info.setInstrumentNumber(device_serial);
                            // The upload runs in the background, so MachineHomeActivity3 starts at
                            // once without waiting; the upload's callbacks later finish this
                            // fragment's activity.
                            machineUploadAction(info);
                            Intent intent = new Intent(getActivity(), MachineHomeActivity3.class);
                            intent.putExtra("instrumentName", datas.get(position).getDevice());
                            intent.putExtra("instrumentNumber", datas.get(position).getInstrument_number());
                            startActivity(intent);
                        }
                    })
                    .setCancelText(getString(CommonUtils.getStringResId(mainActivity, "cancel", language)))
                    .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private class UDPAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows datas, so every change to it must be followed by
            // notifyDataSetChanged, as handleMessage and onRefresh do.
            return datas.size();
        }

        @Override
        public UDPSearchResponse getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, since rows have no stable key.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Holder pattern: views are looked up once per inflated row and reused through the tag
            // when the row is recycled.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.listitem_udpsearch, parent,
                        false);
                holder.tv_device = (TextView) convertView.findViewById(R.id.tv_device);
                holder.tv_usernumber = (TextView) convertView.findViewById(R.id.tv_usernumber);
                holder.tv_noFlash = (TextView) convertView.findViewById(R.id.tv_noFlash);
                holder.tv_isFlahing = (TextView) convertView.findViewById(R.id.tv_isFlashing);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            UDPSearchResponse data = getItem(position);
            holder.tv_device.setText(data.getDevice());
            holder.tv_usernumber.setText(getString(CommonUtils.getStringResId(mainActivity, "connectNum", language)) + "：" + data.getUsernumber());
            // Every row shows the tv_noFlash view and hides tv_isFlashing.
            holder.tv_isFlahing.setVisibility(View.GONE);
            holder.tv_noFlash.setVisibility(View.VISIBLE);
            // Only this view, not the whole row, opens the connect flow; the listener is replaced
            // on every bind so a recycled row uses its current position.
            holder.tv_noFlash.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClick(position);
                }
            });
            return convertView;

        }

        /**
         * Holder for the list items.
         */
        class ViewHolder {
            TextView tv_device;
            TextView tv_usernumber;
            TextView tv_noFlash;
            TextView tv_isFlahing;
        }
    }

    private class UDPConnect implements Runnable {

        /**
         * Kept as a field so finally can close it whichever step fails; each search creates a new
         * UDPConnect and so its own socket.
         */
        DatagramSocket socket;

        public void run() {
            // Broadcast a search request and hand up to five replies to the handler
            try {
                byte[] buf = new byte[512];
                // The request body is the JSON text {"Request":1}, encoded with the platform
                // default charset.
                org.json.JSONObject search = new org.json.JSONObject();
                search.accumulate("Request", 1);
                byte[] sendData = search.toString().getBytes();
                // An unbound socket on an ephemeral port; replies come back to that port.
                socket = new DatagramSocket();
                socket.setSoTimeout(3000);
                DatagramPacket sendPacket = new DatagramPacket(sendData,
                        sendData.length,
                        InetAddress.getByName("255.255.255.255"),
                        48899);
                socket.send(sendPacket);

                // Reads at most five replies. Each receive waits at most 3 s, the search's length.
                for (int i = 0; i < 5; i++) {
                    // Replies longer than the 512-byte buffer are cut to fit; getLength gives the
                    // bytes actually received.
                    DatagramPacket recvPacket = new DatagramPacket(buf, buf.length);
                    socket.receive(recvPacket);
                    String recvStr = new String(recvPacket.getData(), 0, recvPacket.getLength());
                    Message msg = new Message();
                    Log.d("aaa", "udp" + recvStr);
                    Bundle bundle = new Bundle();
                    bundle.putString("data1", recvStr);
                    // InetAddress.toString() gives an optional host name, a slash and the address;
                    // with no host name set, substring(1) leaves only the address text.
                    bundle.putString("data2", recvPacket.getAddress().toString().substring(1));
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                }

            } catch (Exception e) {
                // A 3 s wait with no reply throws SocketTimeoutException and ends the loop here;
                // any other failure also ends the search with only a stack trace.
                e.printStackTrace();
            } finally {
                // socket is null if creating it failed, so the close is guarded.
                if (socket != null) {
                    socket.close();
                }
            }

        }
    }

    /**
     * Drives the loading text and the final verdict; onTick fires at the start and then about
     * every second until 3 s pass.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The dialog is dismissed before the guard, so it is closed even if the fragment has
            // left its activity.
            loadingDialog.dismiss();
            // getString needs an attached fragment, so the dialog is skipped once the fragment is
            // detached.
            if (mainActivity == null || !isAdded()) return;
            if (!hasMachine) {
                new SweetAlertDialog(mainActivity)
                        .setTitleText(getString(CommonUtils.getStringResId(mainActivity, "noAvailableMachine",
                                language)))
                        .setConfirmText(getString(CommonUtils.getStringResId(mainActivity, "confirm", language)))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                            }
                        }).show();
            }

        }

        @Override
        public void onTick(long millisUntilFinished) {
            loadingDialog.setText(R.string.searching);
        }
    }

}

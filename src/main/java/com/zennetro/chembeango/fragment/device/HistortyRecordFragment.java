/*
 * Lists history reports fetched page by page from the device through DeviceOperate. Each page is
 * merged into a list shared with ReportHistoryAdapter, and the result sets the pull-to-refresh
 * view's refresh, load-more and empty states. Tapping an entry opens a local copy under external
 * storage when one is usable. Otherwise the file is first fetched by FTP on a background thread,
 * and the local path is then posted to a handler that starts one of two detail activities. Admins
 * get extra buttons to delete, export to a zip or open the download list. The shared `page`
 * counter decides whether a reply replaces or extends the list, and EventBus events can trigger a
 * reload or show an error toast.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.DownloadRecordListAc;
import com.zennetro.chembeango.activity.device.MachineHomeActivity3;
import com.zennetro.chembeango.activity.device.ReportDetailAtivity;
import com.zennetro.chembeango.adapter.ReportHistoryAdapter;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.dto.ReportHistory;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.fragment.updatechartdata.ReportDetailT4Ativity;
import com.zennetro.chembeango.presenter.DelRecordPresenter;
import com.zennetro.chembeango.presenter.model.DelRecordRequest;
import com.zennetro.chembeango.presenter.model.event.ErrorEvent;
import com.zennetro.chembeango.presenter.model.event.RefreshRecordEvent;
import com.zennetro.chembeango.util.FTP;
import com.zennetro.chembeango.widget.ptr.MyPtrListView;
import com.zennetro.chembeango.widget.ptr.PtrPullListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HistortyRecordFragment extends BaseFragment {
    protected MyPtrListView listView;
    /**
     * The adapter receives this same list object, so changing it and then calling
     * notifyDataSetChanged updates the rows. Its last element supplies LastId for the next page
     * request.
     */
    private List<ReportHistory> list = new ArrayList<>();
    private ReportHistoryAdapter adapter;
    /**
     * Only used as zero versus non-zero: 0 means a first page or refresh that replaces the list,
     * and anything else means an appended page. The number itself is never sent.
     */
    protected int page;
    public SharedPreferences sharedPreferences;
    LinearLayout emptyLy;

    SweetAlertDialog sweetAlertDialog;

    DelRecordPresenter recordPresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // contentView is inherited; once it is set, the earlier view is returned as is, so
        // initialisation and the first fetch run only on the first call for this instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.ac_history_record, null, true);
            initData();
            initView();
            // Runs after initView because the reply handlers use listView and adapter, which
            // initView creates.
            getData();
        }
        return contentView;
    }

    protected void initData() {
    }

    /**
     * Requests one page (20 entries) of history records; LastId is "-1" for the first page,
     * otherwise the ID of the last loaded record.
     */
    protected void getData() {
        JSONObject j = new JSONObject();
        try {
            j.put("Request", 301);
            j.put("Type", 4);
            j.put("PageNum", "20");
            // Example: after a first page of 20 records, a load-more sets page to 1 and sends the
            // ID of element 19. A refresh sets page to 0 and sends "-1" even though the list still
            // holds old rows.
            if(list.size() == 0 || page == 0){
                j.put("LastId", "-1");
            }else{
                j.put("LastId", list.get(list.size()-1).getID());
            }
        } catch (JSONException e){
            e.printStackTrace();
        }
        DeviceRequestBean request = new DeviceRequestBean();
        request.setId(301);
        request.setRequestString(j.toString());
        DeviceOperate.getInstance().doRequest(request, new DeviceCallBack() {
            @SuppressLint("CheckResult")
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int res = jsonObject.getInt("Response");
                    int success = jsonObject.getInt("Success");
                    // Only replies with Response 301 are handled. On Success 1, fastjson parses
                    // HistoryList into ReportHistory objects for dealData; on any other value only
                    // the pending pull state is ended, choosing refresh or load-more by page.
                    if(res == 301){
                        if (success == 1){
                            List<ReportHistory> list1 = JSON.parseArray(jsonObject.getString("HistoryList"), ReportHistory.class);
                            dealData(list1);
                        }else {
                            if(page == 0){
                                listView.refreshComplete();
                            }else {
                                listView.compeleteLoading(false);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Which state is pending is not tracked here, so an unparseable reply ends
                    // both refresh and load-more.
                    listView.refreshComplete();
                    listView.compeleteLoading(false);
                }
            }

            @Override
            public void onError(String errorMsg) {
                listView.refreshComplete();
                listView.compeleteLoading(false);
            }
        });
    }

    /**
     * Builds ChemBeanGo/typeName under the external storage root and creates only that last
     * directory level when it is absent. The File is returned whether or not mkdir succeeds.
     */
    public File getStorageDieFile(String typeName){
        File file = new File(Environment.getExternalStorageDirectory()+"/ChemBeanGo/"+typeName);
        if(!file.exists()){
            file.mkdir();
        }
        return file;
    }

    @SuppressLint("RestrictedApi")
    protected void initView() {
        listView = (MyPtrListView) findViewById(R.id.base_myPtrListView);
        FloatingActionButton deleteAction = (FloatingActionButton) findViewById(R.id.floatingActionButton);
        FloatingActionButton fab_ex = (FloatingActionButton) findViewById(R.id.fab_ex);
        FloatingActionButton fab_download = (FloatingActionButton) findViewById(R.id.fab_download);
        // Only isAdmin == 1 shows the delete, export and download buttons; any other value hides
        // all three.
        if (MachineHomeActivity3.isAdmin == 1){
            deleteAction.setVisibility(View.VISIBLE);
            fab_ex.setVisibility(View.VISIBLE);
            fab_download.setVisibility(View.VISIBLE);
        }else{
            deleteAction.setVisibility(View.GONE);
            fab_download.setVisibility(View.GONE);
            fab_ex.setVisibility(View.GONE);
        }
        emptyLy = (LinearLayout) findViewById(R.id.emptyLy);
        // The "chembean" preferences provide the FTP login_name and password; an absent key yields
        // an empty string.
        sharedPreferences = getContext().getSharedPreferences("chembean", Context.MODE_PRIVATE);
        listView.setPullListener(new PtrPullListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes dealData clear the list before adding, and onLoading's
                // increment makes it append instead.
                page = 0;
                getData();
            }

            @Override
            public void onLoading() {
                page++;
                getData();
            }
        });
        adapter = new ReportHistoryAdapter(list, getContext());
        listView.setAdapter(adapter);
        recordPresenter = new DelRecordPresenter();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The local name is the part of XmlName after its last "/", so for example
                // "a/b/r1.xml" is cached as reportHistory/r1.xml. The same path is checked here
                // and later written by the download.
                String filename = getStorageDieFile("reportHistory").getPath() +"/"+ getFileName(list.get(position).getXmlName());
                File file = new File(filename);
                if (file.exists()) {
                    if(file.length()<10){//文件小于10字节视为下载失败
                        file.delete();
                    }else {
                        // A usable cached file goes through the same handler message as a finished
                        // download, so both routes open the report the same way.
                        Message msg2 = new Message();
                        msg2.what = 1;
                        msg2.obj = filename;
                        handler.sendMessage(msg2);
                        return;
                    }
                }
                // Kept in a field so the background download callbacks can dismiss it.
                sweetAlertDialog = new SweetAlertDialog(getContext(), SweetAlertDialog.PROGRESS_TYPE);
                sweetAlertDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
                sweetAlertDialog.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Port 21 is the standard FTP port; credentials come from the preferences
                        // read in initView.
                        FTP ftp = new FTP(TempDatas.host, 21,sharedPreferences.getString("login_name", ""),sharedPreferences.getString("password",""));
                        try {
                            // The remote path joins XmlPath and XmlName with nothing in between,
                            // so XmlPath must already end with a separator. The file is saved into
                            // reportHistory under the same short name that was checked above.
                            ftp.downloadSingleFile(list.get(position).getXmlPath()+list.get(position).getXmlName(), getStorageDieFile("reportHistory").getPath() + "/",  getFileName(list.get(position).getXmlName()), new FTP.DownLoadProgressListener() {
                                @Override
                                public void onDownLoadProgress(int currentStep, long downProcess, File file) {
                                    // A negative step is reported as a failure and handled on the
                                    // UI thread. Step 2 counts as finished, and any other
                                    // non-negative step is ignored.
                                    if(currentStep < 0){
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showToast(getString("download_error"));
                                                if(sweetAlertDialog != null) {
                                                    sweetAlertDialog.dismiss();
                                                }
                                            }
                                        });

                                    }else {
                                        if(currentStep == 2){
                                            if(sweetAlertDialog != null) {
                                                sweetAlertDialog.dismiss();
                                            }
                                            Message msg = new Message();
                                            msg.what = 1;
                                            msg.obj = filename;
                                            handler.sendMessage(msg);
                                        }
                                    }
                                }
                            });
                        }catch (Exception e){
                            // Exceptions from the download are only logged; the toast and dialog
                            // dismissal run only while the fragment is still attached to an
                            // activity.
                            Log.i("aaa", "FTP ERROR : " +e.getMessage());
                            if(getActivity() != null){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showToast(getString("download_error"));
                                        if(sweetAlertDialog != null) {
                                            sweetAlertDialog.dismiss();
                                        }
                                    }
                                });
                            }
                        }
                    }
                }).start();
            }
        });

        deleteAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog dialog = new SweetAlertDialog(getContext());
                dialog.setTitleText(R.string.del_record_des)
                        .setConfirmButton(R.string.yes_, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // Sends the records that adapter.getNeedDelRecords returns to the
                                // presenter. The list is not reloaded here; a reload happens only
                                // when a RefreshRecordEvent arrives.
                                sweetAlertDialog.dismiss();
                                List<String> projectList = adapter.getNeedDelRecords();
                                DelRecordRequest request = new DelRecordRequest();
                                request.setProjectList(projectList);
                                recordPresenter.delRecord(request);
                            }
                        })
                        .setCancelButton(R.string.no, null)
                        .show();
            }
        });

        fab_ex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SweetAlertDialog dialog = new SweetAlertDialog(getContext());
                dialog.setTitleText(R.string.download_record_des)
                        .setContentText(getString(R.string.ex_in_downloadlist_check))
                        .setConfirmButton(R.string.download, new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismiss();
                                List<String> projectList = adapter.getNeedDelRecords();
                                DelRecordRequest request = new DelRecordRequest();
                                request.setProjectList(projectList);
                                // Export uses the same selection as delete and passes the
                                // SantaiRecord directory under external storage to the presenter.
                                recordPresenter.exZip(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "SantaiRecord"),request);
                            }
                        })
                        .setCancelButton(R.string.no, null)
                        .show();
            }
        });
        fab_download.setOnClickListener(v -> {
            // Uses the startActivity(Class) overload taken from BaseFragment.
            startActivity(DownloadRecordListAc.class);
        });
        // Paired with the unregister in onDestroy. Since initView runs once per instance,
        // registration also happens only once.
        EventBus.getDefault().register(this);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(android.os.Message msg) {
            // The download may end after the user has left this screen; then nothing is opened.
            if (getActivity() == null) {
                return;
            }
            // softwarType 5 selects ReportDetailT4Ativity and every other value selects
            // ReportDetailAtivity. Both receive the local file path under the "filePath" extra.
            if(TempDatas.softwarType == 5){
                Intent intent = new Intent(getContext(), ReportDetailT4Ativity.class);
                intent.putExtra("filePath",""+msg.obj);
                startActivity(intent);
            }else{
                Intent intent = new Intent(getContext(), ReportDetailAtivity.class);
                intent.putExtra("filePath", ""+msg.obj);
                startActivity(intent);
            }


        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * With the default thread mode this runs on the posting thread. It calls adapter.clearMap()
     * and then reloads from page 0, which replaces the whole list.
     */
    @Subscribe
    public void refreshList(RefreshRecordEvent event){
        adapter.clearMap();
        page = 0;
        getData();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showError(ErrorEvent event){
        // Shows only errors whose target equals this class name; events meant for other screens
        // are ignored.
        if("HistortyRecordFragment".equals(event.getTarget())){
            Toast.makeText(getContext(), event.getMsg(), Toast.LENGTH_LONG).show();
        }
    }
    private String getFileName(String path){
        // When the path has no "/", lastIndexOf returns -1 and the whole string is kept.
        return path.substring(path.lastIndexOf("/")+1);
    }

    /**
     * Example: on page 0 a reply of 20 records replaces the list and keeps load-more on. On page 2
     * a reply of 7 records is appended and turns load-more off. An empty list shows emptyLy and
     * hides the footer.
     */
    private void dealData(List<ReportHistory> list1) {
        if(page == 0){
            listView.refreshComplete();
        }else {
            listView.compeleteLoading(true);
        }
        if(page ==0){
            list.clear();
        }
        // A page shorter than the 20 requested through PageNum is taken as the last one.
        if(list1.size()<20){
            listView.hasLoadMore(false);
        }else {
            listView.hasLoadMore(true);
        }
        list.addAll(list1);
        adapter.notifyDataSetChanged();
        if(list.size() == 0){
            showEmpty(true);
            listView.hideFootView();
        }else {
            showEmpty(false);
            listView.showFootView();
        }
    }

    protected void showEmpty(boolean show){
        if(show){
            emptyLy.setVisibility(View.VISIBLE);
        }else {
            emptyLy.setVisibility(View.GONE);
        }
    }
}

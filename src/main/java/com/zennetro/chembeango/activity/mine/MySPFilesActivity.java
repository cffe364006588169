/*
 * Lists two local folders in collapsible sections and lets the user upload or delete each entry:
 * log files from "spbLog" and downloaded files from "methods". Each folder is scanned into logList
 * or methodList, which the two adapters hold directly, so each rescan refills the list and
 * notifies its adapter. A log upload runs from the option menu to showUpLoadLogDialog for a
 * reason, then compressFile zips the log on a worker thread, and the handler brings the result
 * back to the main thread for upLoadLog. A method upload passes the file path to
 * DeviceListActivity. A URL dialog downloads a file into "methods" and then rescans it.
 */
package com.zennetro.chembeango.activity.mine;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.DeviceListActivity;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.http.OkServiceExecute;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.util.ZipUtils;
import com.zennetro.chembeango.widget.MyAlertDialog;
import com.zennetro.chembeango.widget.TipDialog;
import com.zennetro.chembeango.widget.XRTextView;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import libray.okhttp.callback.FileCallBack;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 本地数据
 */
public class MySPFilesActivity extends BaseActivity2 implements View.OnClickListener {

    /**
     * Views of the log section: a header that toggles a frame holding either the list or the "no
     * files" text.
     */
    private LinearLayout logTopLy;
    private ListView logLv;
    private TextView noLogTv;
    private ImageView logArrowIv;
    private FrameLayout logDataFl;
    /**
     * Views of the method section, built the same way as the log section.
     */
    private LinearLayout methodTopLy;
    private ImageView methodArrowIv;
    private FrameLayout methodDataFl;
    private TextView noMethodTv;
    private ListView methodLv;
    /**
     * Each adapter holds a reference to logList or methodList, so the lists must be changed in
     * place and followed by notifyDataSetChanged.
     */
    private MySpFileAdapter logAdapter;
    private MySpFileAdapter methodAdapter;
    private TextView stateTv;
    private TextView connectTv;
    private ImageView downMethodIv;

    @Override
    protected void initData() {

    }

    /**
     * These lists are never reassigned, only cleared and refilled, because the adapters and the
     * click listeners index into the same instances.
     */
    private List<MySpFileBean> logList = new ArrayList<>();
    private List<MySpFileBean> methodList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before the two scans, since getLogData and getMethodData set view
        // visibility and call the adapters that initView creates.
        initData();
        initView();
        getLogData();
        getMethodData();
    }


    @Override
    protected void initView() {
        addContentView(R.layout.activity_myspfiles);
        setTitleText(getString("local_file"));
        setSimpleFinish();
        logTopLy = (LinearLayout) findViewById(R.id.spFile_logTopLy);
        logLv = (ListView) findViewById(R.id.spFile_logLv);
        noLogTv = (TextView) findViewById(R.id.spFile_noFileTv);
        stateTv = (TextView) findViewById(R.id.spFile_stateTv);
        connectTv = (TextView) findViewById(R.id.spFile_connectTv);
        logDataFl = (FrameLayout) findViewById(R.id.spFile_logDataFl);
        logArrowIv = (ImageView) findViewById(R.id.spFile_logArrowIv);
        methodTopLy = (LinearLayout) findViewById(R.id.spFile_methodTopLy);
        methodArrowIv = (ImageView) findViewById(R.id.spFile_methodArrowIv);
        methodDataFl = (FrameLayout) findViewById(R.id.spFile_methodDataFl);
        noMethodTv = (TextView) findViewById(R.id.spFile_noMethodTv);
        methodLv = (ListView) findViewById(R.id.spFile_methodLv);
        downMethodIv=(ImageView) findViewById(R.id.spFile_downMethodIv);
        downMethodIv.setOnClickListener(this);
        connectTv.setOnClickListener(this);

        setTextViewText(R.id.log_filesTv, getString("log_files"));
        setTextViewText(R.id.fenli_zipTv, getString("fenli_zip"));
        noLogTv.setText(getString("no_files"));
        noMethodTv.setText(getString("no_files"));


        // Draws the connect link underlined and smoothed so it reads as a link.
        connectTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        connectTv.getPaint().setAntiAlias(true);//抗锯齿


        // Both sections start collapsed with the up arrow; onClick flips the frame and the arrow
        // together.
        logArrowIv.setBackgroundResource(R.mipmap.arrow_up);
        logDataFl.setVisibility(View.GONE);
        logTopLy.setOnClickListener(this);


        methodArrowIv.setBackgroundResource(R.mipmap.arrow_up);
        methodDataFl.setVisibility(View.GONE);
        methodTopLy.setOnClickListener(this);


        // The network flag is read once here, when the view is built.
        refreshNet();
        logAdapter = new MySpFileAdapter(logList);
        logLv.setAdapter(logAdapter);
        logLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                String[] items={getString("upload"),getString("delete")};
                // Menu index 0 uploads and 1 deletes; a delete only happens after the confirm
                // button of a second dialog.
                OptionsPopupDialog.newInstance(THIS,items)
                        .setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                            @Override
                            public void onOptionsItemClicked(int which) {
                                if(which==0){
                                    // position is captured when the row is clicked and indexes
                                    // logList, which holds the same rows the adapter shows.
                                    showUpLoadLogDialog(logList.get(position));
                                }else if(which==1){
                                    new TipDialog.Builder(THIS)
                                            .setTitle(getString("tip"))
                                            .setContent(getString("tip_delete_confirm"))
                                            .setButton(getString("confirm"),new TipDialog.OnTipClickListener(){
                                                @Override
                                                public void onclick(TipDialog tipDialog) {
                                                    deleteLog(logList.get(position));
                                                }
                                            }).create().show();
                                }
                            }
                        }).show();
            }
        });
        methodAdapter = new MySpFileAdapter(methodList);
        methodLv.setAdapter(methodAdapter);
        // The method list uses the same menu, but its upload hands the file to another screen
        // rather than sending it from here.
        methodLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                String[] items={getString("upload"),getString("delete")};
                OptionsPopupDialog.newInstance(THIS,items)
                        .setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
                            @Override
                            public void onOptionsItemClicked(int which) {
                                if(which==0){
                                    upLoadMethod(methodList.get(position));
                                }else if(which==1){
                                    new TipDialog.Builder(THIS)
                                            .setTitle(getString("tip"))
                                            .setContent(getString("tip_delete_confirm"))
                                            .setButton(getString("confirm"),new TipDialog.OnTipClickListener(){
                                                @Override
                                                public void onclick(TipDialog tipDialog) {
                                                    deleteMethod(methodList.get(position));
                                                }
                                            }).create().show();
                                }
                            }
                        }).show();
            }
        });

    }


    /**
     * 查找日志数据
     */
    private void getLogData() {
        // listFile() returns null when the path is not a readable directory, so null and an empty
        // folder both show the "no files" text.
        File logFile = getStorageDieFile("spbLog");
        File[] files = logFile.listFiles();
        if (files == null || files.length == 0) {
            logLv.setVisibility(View.GONE);
            noLogTv.setVisibility(View.VISIBLE);
        } else {
            logLv.setVisibility(View.VISIBLE);
            noLogTv.setVisibility(View.GONE);
            logList.clear();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (!f.isDirectory() && f.getName().contains("@") && f.getName().endsWith(".log")) {
                    MySpFileBean spFileBean = new MySpFileBean();
                    spFileBean.file = f;
                    spFileBean.size = getFileSize(f.length());
                    // The date comes from the last-modified time and is kept as a preformatted
                    // string, such as "2020-03-05".
                    spFileBean.time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(f.lastModified()));
                    logList.add(spFileBean);
                }
            }
            logAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 查找算法数据
     */
    private void getMethodData() {
        // Unlike the log scan, every plain file in "methods" is listed, with no name filter.
        File logFile = getStorageDieFile("methods");
        File[] files = logFile.listFiles();
        if (files == null || files.length == 0) {
            methodLv.setVisibility(View.GONE);
            noMethodTv.setVisibility(View.VISIBLE);
        } else {
            methodLv.setVisibility(View.VISIBLE);
            noMethodTv.setVisibility(View.GONE);
            methodList.clear();
            for (int i = 0; i < files.length; i++) {
                File f = files[i];
                if (!f.isDirectory()) {
                    MySpFileBean spFileBean = new MySpFileBean();
                    spFileBean.file = f;
                    spFileBean.size = getFileSize(f.length());
                    spFileBean.time = new SimpleDateFormat("yyyy-MM-dd").format(new Date(f.lastModified()));
                    methodList.add(spFileBean);
                }
            }
            methodAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows connected or disconnected status text, and shows the Wi-Fi link only when
     * TempDatas.netState is false.
     */
    public void refreshNet(){
        if(TempDatas.netState){
            stateTv.setText("已连接CBG云端");
            connectTv.setVisibility(View.GONE);
        }else{
            stateTv.setText("未连接CBG云端");
            connectTv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each header click toggles its own section: a visible frame is hidden and gets arrow_up,
        // a hidden one is shown and gets arrow_down.
        switch (view.getId()) {
            case R.id.spFile_downMethodIv:
                showDownMethodDialog();
                break;
            case R.id.spFile_logTopLy:
                if (logDataFl.getVisibility() == View.VISIBLE) {
                    logArrowIv.setBackgroundResource(R.mipmap.arrow_up);
                    logDataFl.setVisibility(View.GONE);
                } else {
                    logArrowIv.setBackgroundResource(R.mipmap.arrow_down);
                    logDataFl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.spFile_methodTopLy:
                if (methodDataFl.getVisibility() == View.VISIBLE) {
                    methodArrowIv.setBackgroundResource(R.mipmap.arrow_up);
                    methodDataFl.setVisibility(View.GONE);
                } else {
                    methodArrowIv.setBackgroundResource(R.mipmap.arrow_down);
                    methodDataFl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.spFile_connectTv:
                // Opens the system Wi-Fi settings screen so the user can get online.
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
                break;
        }
    }

    /** 显示下载离线算法ZIP dialog */
    private void showDownMethodDialog() {
        View contentView = LayoutInflater.from(THIS).inflate(R.layout.dialog_download_zip,null);
        final MyAlertDialog myAlertDialog=new MyAlertDialog(THIS,contentView);
        myAlertDialog.show();
        final EditText inputEt=(EditText)contentView.findViewById(R.id.dialog_downLoad_inputEt);
        ImageView deleteIv=(ImageView)contentView.findViewById(R.id.dialog_downLoad_deleteIv);
        Button downLoadBt=(Button)contentView.findViewById(R.id.dialog_downLoad_downLoadBt);
        // Puts the cursor after any text the layout already holds in the field.
        inputEt.setSelection(inputEt.getText().length());

        deleteIv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The delete icon only closes the dialog; nothing is downloaded.
                myAlertDialog.dismiss();
            }
        });
        downLoadBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The input is trimmed before use, and the dialog stays open while the download
                // runs.
                downLoadMethod(inputEt.getText().toString().trim());
            }
        });
    }

    /** 下载ZIP并保存到 methods文件夹 */
    private void downLoadMethod(String url){
        // An empty URL is ignored without any message.
        if(TextUtils.isEmpty(url)){
            return;
        }
        String dirPath=getStorageDieFile("methods").getAbsolutePath();
        File dirFile=new File(dirPath);
        // mkdir creates only the last folder level, so the parent folder must already exist.
        if(!dirFile.exists()){
            dirFile.mkdir();
        }
        String name=url.substring(url.lastIndexOf("/")+1,url.length());
        if(TextUtils.isEmpty(name)){
            showToast("下载失败");
            return;
        }
        File file=new File(dirPath+"/"+name);
        // Any file with the same name is removed first, so the download replaces it.
        if(file.exists()){
            file.delete();
        }
        // The progress dialog opened here is closed in both onError and onResponse.
        showDialog();
        OkServiceExecute.getInstance().downLoadFile(url, new FileCallBack(dirPath,name) {
            @Override
            public void onError(Call call, Exception e) {
                closeDialog();
                showToast("下载失败");
            }

            @Override
            public void onResponse(File file) {
                closeDialog();
                showToast("下载成功");
                // Rescans "methods" so the new file shows up in the list.
                getMethodData();
            }

            @Override
            public void inProgress(float progress) {

            }

            @Override
            public boolean intercept(Response response) {
                return false;
            }

            @Override
            public void specialHttpStateDeal(int httpStatus, File file) {

            }
        });
    }


    /**
     * Serves both lists. Item ids are simply row positions.
     */
    class MySpFileAdapter extends BaseAdapter {

        private List<MySpFileBean> list;

        public MySpFileAdapter(List<MySpFileBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Holder holder;
            // A recycled row reuses the Holder stored in its tag, so findViewById runs only when a
            // row is first inflated.
            if (view == null) {
                holder = new Holder();
                view = LayoutInflater.from(THIS).inflate(R.layout.item_spfiles, null);
                holder.fileNameTv = (XRTextView) view.findViewById(R.id.spFile_fileNameTv);
                holder.fileSizeTv = (TextView) view.findViewById(R.id.spFile_fileSizeTv);
                holder.fileTimeTv = (TextView) view.findViewById(R.id.spFile_fileTimeTv);
                view.setTag(holder);
            } else {
                holder = (Holder) view.getTag();
            }
            MySpFileBean bean = list.get(i);
            holder.fileNameTv.setText(bean.file.getName());
            holder.fileSizeTv.setText(bean.size);
            holder.fileTimeTv.setText(bean.time);
            return view;
        }

        class Holder {
            XRTextView fileNameTv;
            TextView fileSizeTv;
            TextView fileTimeTv;
        }
    }


    /**
     * size and time are formatted once, during the folder scan, not each time a row is drawn.
     */
    class MySpFileBean {
        public File file;
        public String size;
        public String time;
    }

    /**
     * Created during construction on the main thread, so messages sent from the zip thread are
     * handled there and may touch the UI. what=1 carries both paths for the upload, and what=2
     * reports failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                String reason = bundle.getString("reason");
                String srcPath = bundle.getString("srcPath");
                String newPath = bundle.getString("newPath");
                // The Bundle carries paths as strings, so File objects are rebuilt here.
                upLoadLog(reason, new File(srcPath), new File(newPath));
            } else if (msg.what == 2) {
                showToast(getString("file_deal_error"));
                closeDialog();
            }
        }
    };


    /**
     * 压缩并上传日志文件
     */
    private void compressFile(final String reason, final File file) {
        // This dialog is closed by the handler's failure branch or by upLoadLog's callbacks.
        showDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fileName = file.getAbsolutePath();
                String newFileName = fileName.replace(".log", ".zip");
                File newFile = new File(newFileName);
                // A zip left from an earlier run is removed, so the exists check after zipping
                // only sees this run's output.
                if (newFile.exists()) {
                    newFile.delete();
                }
                try {
                    ZipUtils.ZipFolder(file.getAbsolutePath(), newFileName);
                    // Success is judged by whether the zip file exists. A missing zip or a thrown
                    // exception both send what=2.
                    if (newFile.exists()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("reason", reason);
                        bundle.putString("srcPath", file.getAbsolutePath());
                        bundle.putString("newPath", newFile.getAbsolutePath());
                        Message message = new Message();
                        message.what = 1;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();
    }


    /**
     * 弹出上传日志dialog
     */
    private void showUpLoadLogDialog(final MySpFileBean bean) {
        // The dialog body is an EditText built in code: transparent, padded by 8dp and at least
        // five lines high, with text starting at the top left.
        final EditText editText = new EditText(THIS);
        editText.setBackgroundResource(R.color.transparent);
        editText.setHint(getString("please_input_upText"));
        editText.setTextColor(getResources().getColor(R.color.three));
        int p = ScreenUtils.dp2px(THIS, 8);
        editText.setPadding(p, p, p, p);
        editText.setMinLines(5);
        editText.setGravity(Gravity.TOP | Gravity.LEFT);
        new TipDialog.Builder(THIS)
                .setView(editText)
                .setContentVisiable(View.GONE)
                .setButton(null, new TipDialog.OnTipClickListener() {
                    @Override
                    public void onclick(TipDialog tipDialog) {
                        // An empty reason only shows a toast; compressFile runs only when the text
                        // is not empty.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            showToast(getString("please_input_upText"));
                        } else {
                            compressFile(editText.getText().toString(), bean.file);
                        }
                    }
                }).create().show();
    }

    private void upLoadLog(String reason, File file, final File newFile) {
        // Both the original log and its zip must exist, or nothing is sent.
        if (!file.exists() || !newFile.exists()) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", "" + Constant.UserId);
        params.put("language", "" + ActivityManager.getInstance().getLanguage());
        // deviceType is sent as the fixed value "4".
        params.put("deviceType", "4");
        params.put("version", Version.getVersionCode(THIS));
        params.put("reason", reason);
        // size is the byte length of the zip, not of the original log.
        params.put("size", newFile.length() + "");
        String uid = file.getName().split("@")[1].split(".log")[0];
        params.put("uuid", uid);
        List<File> listFile = new ArrayList<>();
        listFile.add(newFile);
        // Only the zip is sent, under the form field "file", together with the parameters above.
        upLoadFiles(Urls.uploadSpbLogs(), listFile, params, "file", new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int taskId) {
                closeDialog();
                showToast(getString("upload_sucess"));
                // The zip is deleted after a successful upload, while the original log stays.
                // After a failure the zip is left on disk.
                newFile.delete();
            }

            @Override
            public void requestFailed(String failedStr, int taskId) {
                showToast(failedStr);
                closeDialog();

            }
        });
    }


    private void deleteLog(MySpFileBean bean) {
        // The file is deleted first, so the rescan that follows no longer finds it.
        bean.file.delete();
        logList.remove(bean);
        getLogData();
    }


    private void deleteMethod(MySpFileBean bean) {
        bean.file.delete();
        methodList.remove(bean);
        getMethodData();
    }


    private void upLoadMethod(MySpFileBean bean) {
        // Hands the method file to DeviceListActivity with type 1 and the absolute path; the
        // upload itself happens there.
        Intent intent = new Intent(THIS, DeviceListActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("path", bean.file.getAbsolutePath());
        startActivity(intent);
    }



}

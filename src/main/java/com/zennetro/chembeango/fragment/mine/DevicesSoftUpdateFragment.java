/*
 * Shows one device's software package in a pull-to-refresh list and downloads new packages as an
 * Aria download group. When the view is created, the fragment builds the list and adds a row for
 * any package already cached on external storage. It then asks the presenter for the server's
 * latest version. updateUI receives that answer, compares it with names cached in CacheDiskUtils,
 * and either keeps the local row, marks the files as present, or offers a download. The ResultBean
 * passed in the arguments is the shared row model: updateUI, the confirm dialog and the download
 * callbacks all change it and then refresh the adapter.
 */
package com.zennetro.chembeango.fragment.mine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.arialyy.annotations.DownloadGroup;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadGroupEntity;
import com.arialyy.aria.core.task.DownloadGroupTask;
import com.arialyy.aria.util.CommonUtil;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.mine.ChooseWhichDevice2UpdateSoftAc;
import com.zennetro.chembeango.presenter.QianDaoPresenter;
import com.zennetro.chembeango.presenter.model.DevicesSoftResponse;
import com.zennetro.chembeango.qiniu.utils.ToastUtils;
import com.zennetro.chembeango.util.CacheDiskUtils;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.wordpress.android.util.NetworkUtils;

/**
 * 升级软件
 */
public class DevicesSoftUpdateFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, QianDaoPresenter.CheckDevicesSoftUpdateView<DevicesSoftResponse.ResultForUpdateSoft> {

    String instrumentType;//设备类型
    String instrumentNo;//设备号
    String instrumentVersion;//版本
    String lastDownloadZipName; // 软件包名称
    /**
     * Id returned by Aria's create() in startTask. The pause button resumes or stops the group
     * through it, and it stays 0 until a download has been started.
     */
    long mTaskId;
    /**
     * Read once when the instance is constructed and used to pick the language of every label
     * here, so a later change to uplanguage does not reach an existing instance.
     */
    boolean isChinese = CBGApplication.uplanguage == 1;
    /**
     * Created only in getResultBean's network branch. It stays null for the test device type or
     * when the network was down, and onRefresh then skips the server query.
     */
    QianDaoPresenter presenter;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView mRecyclerView;
    private MultiItemTypeAdapter<DevicesSoftResponse.ResultBean> multiItemTypeAdapter;
    /**
     * Download URLs for the current group, kept index-aligned with subFileNames: the zip package
     * first, then the optional shell script.
     */
    private List<String> mUrls;
    private ArrayList<DevicesSoftResponse.ResultBean> data;
    private String shFileName;
    /**
     * Local file names for the URLs in mUrls at the same index. startTask passes this list to Aria
     * as the sub-file names, and updateUI also stores it as the row's download paths.
     */
    private ArrayList<String> subFileNames;
    /**
     * Row model taken from the fragment arguments. It is also the single bean that updateUI,
     * running and taskComplete modify.
     */
    private DevicesSoftResponse.ResultBean resultBean;
    /**
     * Last path segment of the server's package URL. updateUI sets it, and it is used as the
     * group's main file name.
     */
    String zipFileName;

    /**
     * Must run after getData has created data and the adapter, because it adds rows and notifies
     * the adapter at its end. It fills the device fields from the arguments, may add a row for the
     * locally cached package, and requests storage permission. It then either lists test files or
     * queries the server.
     */
    public void getResultBean() {
        resultBean = (DevicesSoftResponse.ResultBean) getArguments().get("ResultBean");
        instrumentType = resultBean.getDeviceType();
        instrumentNo = resultBean.getDeviceNO();
        instrumentVersion = resultBean.getInstrumentVersion();

        // Cache keys are derived from the device type, and updateUI writes all of them: the type
        // itself holds the last zip name, type+"hasSh" holds the script name, and type+"version"
        // holds the version text.
        lastDownloadZipName = CacheDiskUtils.getInstance().getString(instrumentType);
        String hasSH = CacheDiskUtils.getInstance().getString(instrumentType + "hasSh");
        String versionFromCache = CacheDiskUtils.getInstance().getString(instrumentType + "version");
        //检查本地软件一遍
        if ((!TextUtils.isEmpty(lastDownloadZipName))) {
            // A cached row is shown only when the zip named in the cache still exists under
            // DOWNLOAD_PATH. Its paths hold the zip name and, if one was cached, the script name;
            // the version column shows the path plus the formatted size.
            DevicesSoftResponse.ResultBean resultBean1 = new DevicesSoftResponse.ResultBean();
            ArrayList<String> paths = new ArrayList<>();
            paths.add(lastDownloadZipName);
            if (!TextUtils.isEmpty(hasSH)) {
                paths.add(hasSH);
            }
            File file = new File(DOWNLOAD_PATH + lastDownloadZipName);
            if (file.exists()) {
                resultBean1.setDownload_paths(paths);
                resultBean1.setDeviceName(lastDownloadZipName + "\n version:" + versionFromCache);
                resultBean1.setInstrumentVersion(file.getAbsolutePath() + CommonUtil.formatFileSize(file.length()));
                resultBean1.setDeviceType(instrumentType);
                data.add(resultBean1);
            }
        }

        /**
         *  申请权限
         */
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Uses REQUEST_CODE, which onRequestPermissionsResult never turns into a download; a
            // denial here only produces a toast.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), PERMISSIONS_STORAGE, REQUEST_CODE);
            }
        }

        //测试用
        if ("test".equals(resultBean.getDeviceType())) {
            try {
                // DOWNLOAD_PATH already ends with a slash, so this folder lies one level below it.
                // mkdir creates only that last level.
                String testPath = DevicesSoftUpdateFragment.DOWNLOAD_PATH + "/test/";
                File file = new File(testPath);
                if (!file.exists()) {
                    file.mkdir();
                }
                File[] files = file.listFiles();
                // listFiles returns null when the path is not a readable directory. Any exception
                // is caught and printed, and only the rows added so far are kept.
                for (File file1 : files) {
                    DevicesSoftResponse.ResultBean resultBean1 = new DevicesSoftResponse.ResultBean();
                    // Each file in the test folder becomes its own row, with its single path
                    // stored relative to DOWNLOAD_PATH.
                    String path = "/test/" + file1.getName();
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(path);
                    resultBean1.setDownload_paths(paths);
                    resultBean1.setDeviceName(file1.getName());
                    resultBean1.setInstrumentVersion(file1.getAbsolutePath());
                    resultBean1.setDeviceType("test");
                    data.add(resultBean1);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //检查远程服务器是否有新的软件版本,在CheckDevicesSoftUpdateView里处理
            if (NetworkUtils.isNetworkAvailable(getContext())) {
                // The presenter answers later through updateUI or onFailure, both implemented
                // below.
                presenter = new QianDaoPresenter();
                presenter.setCheckDevicesSoftUpdateView(this);
                presenter.checkDevicesSoftUpdate(instrumentType, instrumentNo, instrumentVersion);
            } else {
                Toast.makeText(getContext(), getString(R.string.network_err_des), Toast.LENGTH_LONG).show();
            }
        }
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    public void onViewChanged(View root) {
        swipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        mRecyclerView = root.findViewById(R.id.recycler_view);
        getData();
    }

    /**
     * Base folder for all packages. It ends with a slash so callers can append a bare file name,
     * and it is evaluated once when the class loads.
     */
    public static final String DOWNLOAD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/santaidownloadcache/";

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Request code used by the download dialog. Only a full grant under this code starts
     * downloadTask in onRequestPermissionsResult.
     */
    private int REQUEST_PERMISSION_CODE = 100;
    private int REQUEST_CODE = 200;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base Fragment returns a view only when a layout id was given to its constructor;
        // otherwise the recycler layout is inflated here. In both cases the views are wired before
        // returning.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        }
        onViewChanged(v);
        return v;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the delayed callback in onRefresh can tell the view is gone.
        swipeRefreshLayout = null;
        mRecyclerView = null;
    }

    /**
     * Builds the list once per view. The data list, URL lists and adapter are created fresh, so
     * rows from an earlier view are dropped. getResultBean runs only after the adapter is
     * attached, because it fills data and notifies the adapter.
     */
    void getData() {
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        data = new ArrayList<>();
        mUrls = new ArrayList<>();
        subFileNames = new ArrayList<>();
        multiItemTypeAdapter = new MultiItemTypeAdapter<DevicesSoftResponse.ResultBean>(getContext(), data);
        multiItemTypeAdapter.addItemViewDelegate(new CommonDelegate());
        mRecyclerView.setAdapter(multiItemTypeAdapter);
        getResultBean();
        multiItemTypeAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //单击去选择仪器类型
                Intent intent = new Intent(DevicesSoftUpdateFragment.this.getActivity(), ChooseWhichDevice2UpdateSoftAc.class);
                DevicesSoftResponse.ResultBean resultBean = data.get(position);
                intent.putStringArrayListExtra("paths", resultBean.getDownload_paths());
                intent.putExtra("instrumentType", resultBean.getDeviceType());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // Registers this fragment with Aria so its @DownloadGroup methods receive group progress
        // and completion through DevicesSoftUpdateFragment$$DownloadGroupListenerProxy.
        Aria.download(this).register();
    }

    @Override
    @SuppressLint("CheckResult")
    public void onRefresh() {
        // Re-queries the server only when a presenter exists; the answer arrives later through
        // updateUI.
        if (presenter != null) {
            presenter.checkDevicesSoftUpdate(instrumentType, instrumentNo, instrumentVersion);
        }
        // The spinner is hidden after a fixed two seconds on the main thread, whether or not the
        // server has answered by then.
        Observable.timer(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        if (swipeRefreshLayout == null) return;
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * The single row layout, matched only for beans that are not titles.
     */
    class CommonDelegate implements ItemViewDelegate<DevicesSoftResponse.ResultBean> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_downloadsoft;
        }

        @Override
        public boolean isForViewType(DevicesSoftResponse.ResultBean item, int position) {
            return !item.isTitle();
        }

        /**
         * Binds one row. The pause label is reset on every bind. The progress, speed and pause
         * views stay visible only while the bean's showControlDownload flag is set.
         */
        @Override
        public void convert(final ViewHolder holder, DevicesSoftResponse.ResultBean resultBean, int position) {
            holder.setText(R.id.tv_name, resultBean.getDeviceName());
            holder.setText(R.id.tv_version, resultBean.getInstrumentVersion());
            holder.setText(R.id.tv_checkupdate, resultBean.getIsForceUpdate());
            holder.setText(R.id.textView11, isChinese ? "暂停" : "pause");
            holder.setOnClickListener(R.id.textView11, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the group by the current mUrls. When its state is 2, the task under
                    // mTaskId is resumed and the label goes back to pause. In any other state, or
                    // when no entity is found, the task is stopped and the label shows restart.
                    DownloadGroupEntity entity = Aria.download(DevicesSoftUpdateFragment.this).getGroupEntity(mUrls);
                    if (entity != null && entity.getState() == 2) {
                        Aria.download(DevicesSoftUpdateFragment.this)
                                .loadGroup(mTaskId)
                                .resume();
                        holder.setText(R.id.textView11, isChinese ? "暂停" : "pause");
                    } else {
                        Aria.download(DevicesSoftUpdateFragment.this)
                                .loadGroup(mTaskId)
                                .stop();
                        holder.setText(R.id.textView11, isChinese ? "继续" : "restart");
                    }
                }
            });
            holder.setVisible(R.id.textView11, true);
            // Progress and the text set by running or taskComplete are bound even while hidden, so
            // they are already current once the controls are shown.
            holder.setProgress(R.id.progressBar, resultBean.getProgress());
            holder.setText(R.id.textView9, resultBean.getSpeed());
            //显示下载进度
            if (data.get(position).isShowControlDownload()) {
                holder.setVisible(R.id.progressBar, true);
                holder.setVisible(R.id.textView9, true);
                holder.setVisible(R.id.textView10, true);
                //下载完成
                if (resultBean.isDownloadComplete()) {
                    // After completion the button shows the completion word in Chinese and stays
                    // empty in English, but it remains visible.
                    holder.setText(R.id.textView11, isChinese ? "完成" : "");
                }
            } else {
                holder.setVisible(R.id.progressBar, false);
                holder.setVisible(R.id.textView9, false);
                holder.setVisible(R.id.textView10, false);
                holder.setVisible(R.id.textView11, false);
            }
        }

    }

    @DownloadGroup.onTaskRunning
    protected void running(DownloadGroupTask task) {
        int p = task.getPercent();
        resultBean.setProgress(p);
        // speed holds getFileSize(), the group's size. The row text is therefore the percent
        // followed by the formatted size; for example, 45 gives "45%" and then the size.
        long speed = task.getFileSize();

        resultBean.setSpeed(p + "%" + "  \t" + "  " + CommonUtil.formatFileSize(speed));
        multiItemTypeAdapter.notifyDataSetChanged();
    }

    /**
     * Marks the shared bean finished: full progress, the formatted size repeated as the speed
     * text, a completion status, and the complete flag that convert checks.
     */
    @DownloadGroup.onTaskComplete
    void taskComplete(DownloadGroupTask task) {
        long fileSize = task.getFileSize();
        resultBean.setProgress( 100);
        resultBean.setSize(CommonUtil.formatFileSize(fileSize));
        resultBean.setSpeed(resultBean.getSize());
        resultBean.setIsForceUpdate(isChinese ? "下载已完成" : "download complete");
        resultBean.setDownloadComplete(true);
        multiItemTypeAdapter.notifyDataSetChanged();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Logs every permission. The first result that is not PERMISSION_GRANTED (0) shows a toast
        // and ends handling, so no download starts. With empty arrays the loop does nothing.
        for (int i = 0; i < permissions.length; i++) {
            Log.i("MainActivity", "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
            if (grantResults[i] != 0) {
                ToastUtils.s(getContext(), "没有文件权限无法下载");
                return;
            }
        }

        // Only the dialog's REQUEST_PERMISSION_CODE leads to a download; a grant for the
        // loading-time REQUEST_CODE ends here.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            downloadTask();
        }
    }

    //服务器返回的更新信息
    @Override
    public void updateUI(DevicesSoftResponse.ResultForUpdateSoft resultForUpdateSoft) {
        // Takes the text after the last slash, so "files/pkg_2.zip" gives "pkg_2.zip". With no
        // slash, lastIndexOf returns -1 and the whole URL is kept.
        zipFileName = resultForUpdateSoft.getInstrumentURL().substring(resultForUpdateSoft.getInstrumentURL().lastIndexOf("/") + 1);
        //确保有一个显示的数据
        boolean fileExists = new File(DOWNLOAD_PATH + lastDownloadZipName).exists();
        // If nothing is listed yet and the cached zip still exists, the argument bean is shown.
        // fileExists tests the name read in getResultBean, not the new zipFileName. The new name
        // is then written to the cache under the device type, whatever happens next.
        if (resultBean != null && data.size() == 0) {
            if (fileExists) {
                data.add(resultBean);
                multiItemTypeAdapter.notifyDataSetChanged();
            }
        }

        //每次都记录最近一次解析的命令版本
        CacheDiskUtils.getInstance().put(instrumentType, zipFileName);
        // When the cached package exists and has the same name as the server's, nothing is
        // downloaded, and a second row, if present, is removed. lastDownloadZipName is read only
        // in getResultBean, so on refresh it still holds the name cached at load time.
        if ((!TextUtils.isEmpty(lastDownloadZipName) && fileExists)) {

            //版本一样就不进行处理,直接显示最近的下载一次命令版本
            if (zipFileName.equals(lastDownloadZipName)) {
                // 如果数据中是2条，就删除一条数据
                if (data.size() == 2) {
                    data.remove(1);
                    multiItemTypeAdapter.notifyDataSetChanged();
                }
                return;
            }
        }
        // Fixed local name for the optional script, used by the download group, the cache and
        // checkIsHasDownload.
        shFileName = "update.sh";

        CacheDiskUtils.getInstance().put(instrumentType + "version", resultForUpdateSoft.getInstrumentVersion());

        // Both lists are rebuilt together so that each URL keeps the file name at the same index.
        mUrls.clear();
        subFileNames.clear();
        //所有更新包
        mUrls.add(resultForUpdateSoft.getInstrumentURL());
        subFileNames.add(zipFileName);
        // The script is added only when the server sends its URL. The hasSh cache entry is written
        // here and is not removed when a later answer has no script.
        if (!TextUtils.isEmpty(resultForUpdateSoft.getShURL())) {
            mUrls.add(resultForUpdateSoft.getShURL());
            subFileNames.add(shFileName);
            CacheDiskUtils.getInstance().put(instrumentType + "hasSh", shFileName);
        }

        //放入所有下载地址
        resultBean.setDownload_paths(subFileNames);

        // If all the needed files are already on disk, the row is marked as downloaded and no
        // dialog or download follows.
        if (checkIsHasDownload(zipFileName, shFileName, resultForUpdateSoft.getShURL()))
            return;

        // Values 2, 4, 5 and 6 offer a download in a dialog. Values 0, 1 and 3, and any other
        // value, reach the default group, which only shows the bean.
        switch (resultForUpdateSoft.getInstrumentForceUpdate()) {
            case 0:
            case 1:
            default:
                data.clear();
                data.add(resultBean);
                multiItemTypeAdapter.notifyDataSetChanged();
                break;
            //一半更新
            case 2:
            case 5:
            case 6:
            case 4://一半稍微强制更新
                // Skip closes the dialog with no action. The row is shown right after the dialog
                // opens, before the user chooses anything.
                new SweetAlertDialog(getActivity())
                        .setTitleText(resultForUpdateSoft.getInstrumentVersion())
                        .setContentText(isChinese ? "检测到更新包，是否下载更新包" + resultForUpdateSoft.getInstrumentVersion() : "Whether to download the latest software:" + resultForUpdateSoft.getInstrumentVersion())
                        .setCancelButton(isChinese ? "跳过" : "No", null)
                        .setConfirmButton(isChinese ? "下载" : "Yes", new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog dialog) {
                                dialog.dismiss();
                                Log.d("onClick", "AlertDialog setPositiveButton");
                                // Storage permission is checked at run time only above LOLLIPOP.
                                // If it is missing, the download starts later from
                                // onRequestPermissionsResult with REQUEST_PERMISSION_CODE.
                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                                    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        DevicesSoftUpdateFragment.this.requestPermissions(PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
                                    } else {
                                        downloadTask();
                                    }
                                } else {
                                    downloadTask();
                                }
                                // Status and controls switch to downloading whether the download
                                // started now or is waiting for permission.
                                resultBean.setIsForceUpdate(isChinese ? "正在下载最新版" : "downloading");
                                resultBean.setShowControlDownload(true);
                                resultBean.setInstrumentVersion(resultForUpdateSoft.getInstrumentVersion());
                                data.clear();
                                data.add(resultBean);
                                multiItemTypeAdapter.notifyDataSetChanged();
                            }
                        }).show();
                data.clear();
                data.add(resultBean);
                multiItemTypeAdapter.notifyDataSetChanged();
                break;


        }

    }

    /**
     * Uses the zipFileName and mUrls last set by updateUI.
     */
    private void downloadTask() {
        startTask(zipFileName, mUrls);
    }

    //对更新包的路径校验，确定推送的版本是否已在本地下载
    private boolean checkIsHasDownload(String zipFileName, String shFileName, String shURl) {
        // Returns true when the server's package is already in DOWNLOAD_PATH: only the zip when no
        // script URL was sent, and both zip and script otherwise. On true, the row shows the
        // downloaded status, the zip's path plus size, and the local file names.
        File parentFile = new File(DOWNLOAD_PATH);
        File f = new File(parentFile, zipFileName);
        if (TextUtils.isEmpty(shURl)) {
            if (f.exists()) {
                resultBean.setIsForceUpdate(getString(R.string.already_downloaded));
                resultBean.setInstrumentVersion(f.getAbsolutePath() + CommonUtil.formatFileSize(f.length()));
                ArrayList<String> paths = new ArrayList<>();
                paths.add(zipFileName);
                resultBean.setDownload_paths(paths);
                multiItemTypeAdapter.notifyDataSetChanged();
                return true;
            }
        } else {
            File f2 = new File(parentFile, shFileName);
            if (f.exists() && f2.exists()) {
                resultBean.setIsForceUpdate(getString(R.string.already_downloaded));
                resultBean.setInstrumentVersion(f.getAbsolutePath() + CommonUtil.formatFileSize(f.length()));
                ArrayList<String> paths = new ArrayList<>();
                paths.add(zipFileName);
                paths.add(shFileName);
                resultBean.setDownload_paths(paths);
                multiItemTypeAdapter.notifyDataSetChanged();
                return true;
            }
        }
        return false;
    }

    /**
     * 开始下载任务
     */
    private void startTask(String zipFileName, List<String> mUrls) {
        // No group is created before updateUI has set a file name.
        if (TextUtils.isEmpty(zipFileName))
            return;
        File sf = new File(DOWNLOAD_PATH);
        if (!sf.exists()) {
            //创建存放文件的目录，目录不存在则创建
            sf.mkdir();
        }
        // Creates a group from mUrls saved in the download folder under the names in subFileNames,
        // in the same order. The returned id is kept for pause and resume.
        mTaskId = Aria.download(this)
                .loadGroup(mUrls)
                .ignoreFilePathOccupy()
                .setDirPath(Environment.getExternalStorageDirectory().getAbsolutePath()+"/santaidownloadcache")
                .unknownSize()
                .setSubFileName(subFileNames)
                .create();
    }


    /**
     * Any failure of the server check only shows a network error toast and leaves the list as it
     * is.
     */
    @Override
    public void onFailure(String error) {
        Toast.makeText(getContext(), getString(R.string.outnet_error), Toast.LENGTH_SHORT).show();
    }
}

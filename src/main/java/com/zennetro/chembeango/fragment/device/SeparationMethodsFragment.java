/*
 * Shows a paged list of separation methods from one of two sources, chosen in a spinner: the local
 * list through MethodsPresenter, or a chosen group's list through GroupNetworkViewModel. Pages
 * from either source pass through onSuccess, which appends rows to the shared data list and
 * updates pageNum, hasMore and isLoading; load-more, pull-to-refresh and EventBus refresh events
 * all start from that state. Alongside this, synchronizedNextMethods asks the device for its last
 * stored method id. It FTP-uploads local images for methods near that id, writes the image file
 * names into the stored method JSON, and then uploadMethods sends the next stored methods through
 * the presenter. EventBus and Aria are registered in afterViews and unregistered in onDestroy.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arialyy.annotations.Upload;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.FtpOption;
import com.arialyy.aria.core.task.UploadTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.MethodDetailsActivity;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.base.socket.DeviceCallBack;
import com.zennetro.chembeango.base.socket.DeviceOperate;
import com.zennetro.chembeango.base.socket.DeviceRequestBean;
import com.zennetro.chembeango.database.DBManager;
import com.zennetro.chembeango.database.bean.CBGMethodsInfos;
import com.zennetro.chembeango.database.bean.CBGMethodsInfosDao;
import com.zennetro.chembeango.database.bean.DaoSession;
import com.zennetro.chembeango.database.bean.ImagesInfo;
import com.zennetro.chembeango.database.bean.ImagesInfoDao;
import com.zennetro.chembeango.presenter.MethodsPresenter;
import com.zennetro.chembeango.presenter.control.BaseView;
import com.zennetro.chembeango.presenter.model.BaseDeviceRequest;
import com.zennetro.chembeango.presenter.model.CBGmethondsResponse;
import com.zennetro.chembeango.presenter.model.LastIdResponse;
import com.zennetro.chembeango.presenter.model.MethodsListResponse;
import com.zennetro.chembeango.presenter.model.SynchronizedNextMethodsEvent;
import com.zennetro.chembeango.presenter.model.ViewModel.GroupNetworkViewModel;
import com.zennetro.chembeango.presenter.model.event.RefreshMethodsEvent;
import com.zennetro.chembeango.presenter.model.event.RefreshUploadMethodEvent;
import com.zennetro.chembeango.util.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.logging.HttpLoggingInterceptor;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements BaseView so the presenter delivers local pages to onSuccess and onFailure; group
 * pages arrive as EventBus events in dataInGroup and take the same onSuccess path.
 */
@EFragment(R.layout.fragment_group)
public class SeparationMethodsFragment extends Fragment implements BaseView<MethodsListResponse> {

    @ViewById(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewById(R.id.recycler_view)
    RecyclerView recyclerView;

    @ViewById(R.id.dropDownMenu)
    Spinner mDropDownMenu;

    private BaseAdapter mDropDownMenuAdapter;

    GroupNetworkViewModel mModel;

    BaseQuickAdapter mQuickAdapter;

    /**
     * Backing list shared with mQuickAdapter: addData appends to it and clear empties it, so
     * data.size() is the number of rows loaded so far.
     */
    List<MethodsListResponse.MethodListBean> data;

    DaoSession daoSession;

    MethodsPresenter presenter;

    /**
     * Next page to request; reset to 1 on refresh or group change, and advanced only by onSuccess
     * while rows remain.
     */
    private int pageNum = 1;

    /**
     * Built once when the field is initialized, so it uses whatever TempDatas.host holds at the
     * time this fragment is created.
     */
    final String ftpurl = "ftp://" + TempDatas.host + ":21/file/method";

    /**
     * Set by onSuccess; the load-more callback sends a request only while this is true.
     */
    private boolean hasMore = false;

    private String groupName;

    /**
     * Row last opened; a RefreshUploadMethodEvent marks this row as uploaded.
     */
    private int clickPosition = 0;

    final int type_local = 1;

    final int type_group = 2;

    /**
     * Holds type_local or type_group and decides whether refresh, load-more and row clicks go to
     * the presenter or to the view model.
     */
    private int type;

    /**
     * Spinner entries: index 0 is the local entry added in the group-name observer and the rest
     * are group names, so position 0 means the local list.
     */
    private List<String> groupNames = new ArrayList<>();

    @AfterViews
    @SuppressLint("CheckResult")
    void afterViews() {

        recyclerView.setBackgroundColor(Color.WHITE);

        //这样就不会加载在线分割方法了
        type = type_local;

        daoSession = DBManager.getInstance(CBGApplication.getContext()).getDaoSession();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        data = new ArrayList<>();

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_dark,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // In debug builds a sample row with two solvents is placed in the list before any page
        // loads.
        if (CBGApplication.isDebug) {
            MethodsListResponse.MethodListBean methodListBean = new MethodsListResponse.MethodListBean();
            methodListBean.setMethodName("methodname");
            methodListBean.setTargetName("target");
            List<MethodsListResponse.MethodListBean.SolventListBean> solventListBeans = new ArrayList<>();
            solventListBeans.add(new MethodsListResponse.MethodListBean.SolventListBean("a",20));
            solventListBeans.add(new MethodsListResponse.MethodListBean.SolventListBean("b",80));
            methodListBean.setSolventList(solventListBeans);
            data.add(methodListBean);
        }

        // Binds one method row: uploaded rows get a tinted background and other rows 0 (no
        // colour), and empty method or target names fall back to placeholder text.
        mQuickAdapter = new BaseQuickAdapter<MethodsListResponse.MethodListBean, BaseViewHolder>(R.layout.item_method, data) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, MethodsListResponse.MethodListBean item) {
                holder.setBackgroundColor(R.id.parent,item.isHasUpload()?Color.parseColor("#A2ADFF"):0);
                holder.setText(R.id.textView24,TextUtils.isEmpty(item.getMethodName())?"methodName":item.getMethodName());
                holder.setText(R.id.textView23,TextUtils.isEmpty(item.getTargetName())? getString(R.string.target_compound)+getString(R.string.input_null):item.getTargetName());
                holder.setText(R.id.textView22,item.getMethodTime());
                // The solvent line needs at least two solvents and shows "first : second  p1 : p2"
                // using only the first two. When uplanguage is 1 it uses getSolvent, otherwise
                // getSolventEn. Otherwise the text is set to empty so a recycled holder shows no
                // stale solvent text.
                if (item.getSolventList()!=null&&item.getSolventList().size()>1) {
                    if (CBGApplication.uplanguage == 1) {
                        holder.setText(R.id.textView21, item.getSolventList().get(0).getSolvent() + " : " + item.getSolventList().get(1).getSolvent() + "  " + item.getSolventList().get(0).getPercent() + " : " + item.getSolventList().get(1).getPercent());
                    } else {
                        holder.setText(R.id.textView21, item.getSolventList().get(0).getSolventEn() + " : " + item.getSolventList().get(1).getSolventEn() + "  " + item.getSolventList().get(0).getPercent() + " : " + item.getSolventList().get(1).getPercent());
                    }
                }else{
                    holder.setText(R.id.textView21,"");
                }
            }

        };

        // The view model is scoped to this fragment; getGroupNames(account) starts the load, and
        // the LiveData observer below fills the spinner when the names arrive.
        mModel = ViewModelProviders.of(this).get(GroupNetworkViewModel.class);

        mModel.getGroupNames(CBGApplication.account);

        mModel.getGroupNames().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(@Nullable List<String> strings) {
                // The local entry goes ahead of the received names so that spinner position 0
                // stays the local list.
                groupNames.add(getString(R.string.local));
                groupNames.addAll(strings);
                mDropDownMenuAdapter.notifyDataSetChanged();
            }
        });

        // The adapter is kept in mDropDownMenuAdapter so the group-name observer can notify it
        // when entries change.
        mDropDownMenu.setAdapter(mDropDownMenuAdapter = new BaseAdapter() {

            @Override
            public int getCount() {
                return groupNames.size();
            }

            @Override
            public Object getItem(int position) {
                return groupNames.get(position);
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows reuse ELSDSettingFragment.ViewHolder, and the holder is read from the
                // view's tag for both new and reused views.
                ELSDSettingFragment.ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = View.inflate(getContext(), R.layout.item_text, null);
                    viewHolder = new ELSDSettingFragment.ViewHolder(convertView);
                }
                String group = groupNames.get(position);
                viewHolder = (ELSDSettingFragment.ViewHolder) convertView.getTag();
                viewHolder.car_brand.setText(group);
                viewHolder.car_brand.setBackgroundColor(Color.parseColor("#ffffff"));
                viewHolder.car_brand.setTextColor(Color.BLACK);
                return convertView;
            }
        });

        // Changing the selection clears the list and restarts paging at page 1. Position 0 reloads
        // the local methods through the presenter; any other position loads the first page of that
        // group through the view model.
        mDropDownMenu.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                groupName = groupNames.get(position);
                mDropDownMenu.setSelection(position);
                pageNum = 1;
                data.clear();
                mQuickAdapter.notifyDataSetChanged();
                if (position != 0) {
                    type = type_group;
                    mModel.getMethodsinGroup(groupName, pageNum);
                } else {
                    type = type_local;
                    presenter.getMethods(pageNum);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        recyclerView.setAdapter(mQuickAdapter);

        // The presenter is attached before the first request so its result reaches onSuccess.
        presenter = new MethodsPresenter();

        presenter.attachView(this);

        presenter.getMethods(pageNum);

        // A click requests the row's details from the current source and opens
        // MethodDetailsActivity. For local rows it uses a fresh MethodsPresenter; for group rows
        // it uses the view model with the current groupName. clickPosition is saved for the later
        // upload-state event.
        mQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // -1 marks a position not bound to a row.
                if (position != -1) {
                    if (data.size() >= position) {
                        if (type == type_local) {
                            new MethodsPresenter().getMethodDetails(data.get(position).getMethodID());
                        } else {
                            mModel.getMethodsDetailsInGroup(data.get(position).getMethodID(), groupName);
                        }
                        startActivity(new Intent(getContext(), MethodDetailsActivity.class));
                        clickPosition = position;
                    }
                }
            }
        });

        // EventBus throws if an object registers twice, so registration is skipped when afterViews
        // runs again on a registered fragment.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Routes this fragment's upload events to its @Upload-annotated taskRunning, taskComplete
        // and taskFail.
        Aria.upload(this).register();

        // Starts one device sync as soon as the view is ready; the method ignores its event
        // argument, so null is accepted.
        synchronizedNextMethods(null);

        // Reloads page 1 from the current source. The spinner stops after a fixed one second
        // whether or not the reload has returned, and the null check covers a view already gone
        // when the timer fires.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshList(null);
                Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) throws Exception {
                                if (swipeRefreshLayout != null)
                                    swipeRefreshLayout.setRefreshing(false);
                            }
                        });

            }
        });

        // Waits 1000 ms, then asks for pageNum only if no request is in flight and the last page
        // reported more rows. isLoading blocks further requests until onSuccess or onFailure
        // clears it.
        mQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (!isLoading && hasMore) {
                            if (type == type_local)
                                presenter.getMethods(pageNum);
                            else
                                mModel.getMethodsinGroup(groupName, pageNum);
                            isLoading = true;
                        }
                    }
                }, 1000);
            }
        }, recyclerView);

    }

    @Subscribe
    public void updateClickPositionChangeUploadState(RefreshUploadMethodEvent event) {
        boolean isNotNull = data != null;
        boolean isValidPosition = data.size() > clickPosition;
        if (isNotNull & isValidPosition) {
            data.get(clickPosition).setHasUpload(true);
            mQuickAdapter.notifyItemChanged(clickPosition);
        }
    }

    /**
     * Logs the file path and percent of a running upload through OkHttp's default logger.
     */
    @Upload.onTaskRunning
    public void taskRunning(UploadTask task) {
        HttpLoggingInterceptor.Logger.DEFAULT.log("PP = " + task.getEntity().getFilePath() + task.getPercent());
    }

    /**
     * Logs the upload URL and percent when a task completes.
     */
    @Upload.onTaskComplete
    public void taskComplete(UploadTask task) {
        HttpLoggingInterceptor.Logger.DEFAULT.log("PP = " + task.getEntity().getUrl() + task.getPercent());

    }

    @Upload.onTaskFail
    void taskFail(UploadTask task) {

    }

    /**
     * Unregisters from EventBus and Aria so neither delivers events to a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        Aria.upload(this).unRegister();
    }

    /**
     * Reads at most five stored methods with id strictly greater than methodId, in ascending id
     * order. Each one's JSON is parsed and stamped with its database id, and the batch goes to
     * presenter.synchronizedMethods. For example, methodId 10 sends ids 11 to 15 where present; if
     * no rows match, nothing is sent.
     */
    void uploadMethods(int methodId) {
        List<CBGMethodsInfos> methodsInfos = daoSession.getCBGMethodsInfosDao().queryBuilder().orderAsc(CBGMethodsInfosDao.Properties.Id).where(CBGMethodsInfosDao.Properties.Id.gt(methodId)).limit(5).build().list();
        if (methodsInfos.size() != 0) {
            List<CBGmethondsResponse> response = new ArrayList<>();
            HttpLoggingInterceptor.Logger.DEFAULT.log("methods = " + methodsInfos.size());
            for (CBGMethodsInfos methodsInfo : methodsInfos) {
                CBGmethondsResponse stringToClass = null;
                try {
                    stringToClass = GsonUtil.stringToClass(CBGmethondsResponse.class, methodsInfo.getInfos());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                HttpLoggingInterceptor.Logger.DEFAULT.log("methods = " + methodsInfo.getInfos());
                stringToClass.setMethodId(methodsInfo.getId());
                response.add(stringToClass);
            }
            presenter.synchronizedMethods(response);
        }
    }

    /**
     * Last id accepted from the device. It starts at -2 so that neither a real id nor the -1
     * failure value matches it on the first round.
     */
    private int myUploadlastId = -2;
    @Subscribe
    @SuppressLint("CheckResult")
    public void synchronizedNextMethods(SynchronizedNextMethodsEvent event) {
        // Wraps the device callback in an Observable that emits the last id on success and -1
        // otherwise. Both subscription and observation use the io scheduler, so the database and
        // file work below stays off the main thread.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {

                BaseDeviceRequest baseDeviceRequest = new BaseDeviceRequest();
                baseDeviceRequest.setRequest(337);

                DeviceRequestBean deviceRequestBean = new DeviceRequestBean();
                deviceRequestBean.setRequestString(GsonUtil.obj2Json(baseDeviceRequest));
                deviceRequestBean.setId(baseDeviceRequest.getRequest());
                DeviceOperate.getInstance().doRequest(deviceRequestBean, new DeviceCallBack() {

                    @SuppressLint("CheckResult")
                    @Override
                    public void onSuccess(String response) {
                        try {
                            LastIdResponse lastIdResponse = GsonUtil.stringToClass(LastIdResponse.class, response);
                            if (lastIdResponse.getSuccess() == 1) {
                                // If the device reports the same id as the previous round, nothing
                                // is emitted and this round stops, so the same batch is not sent
                                // again.
                                if (myUploadlastId == lastIdResponse.getLastId()) return;
                                myUploadlastId = lastIdResponse.getLastId();
                                emitter.onNext(lastIdResponse.getLastId());
                            } else {
                                // A response whose success flag is not 1 is treated like a device
                                // error and emits -1.
                                emitter.onNext(-1);
                            }
                            emitter.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String response) {
                        emitter.onNext(-1);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer lastId) throws Exception {

                // greenDAO's between is inclusive, so lastId 10 selects images whose MethodId is
                // 10 to 16, and -1 selects -1 to 5.
                List<ImagesInfo> imagesInfos = daoSession.getImagesInfoDao().queryBuilder().where(ImagesInfoDao.Properties.MethodId.between(lastId, lastId + 6)).build().list();

                HttpLoggingInterceptor.Logger.DEFAULT.log("imagePath = " + imagesInfos.size());

                for (ImagesInfo imagesInfo : imagesInfos) {

                    HttpLoggingInterceptor.Logger.DEFAULT.log("imagePath = " + imagesInfo.getLocalSavePath());

                    File file = new File(imagesInfo.getLocalSavePath());

                    // Only files that exist on disk are queued for FTP upload, but the file name
                    // below is written into the method JSON in either case.
                    if (file.exists()) {
                        //开始上传文件位置
                        Aria.upload(SeparationMethodsFragment.this)
                                .loadFtp(imagesInfo.getLocalSavePath())
                                .setUploadUrl(ftpurl)
                                .option(new FtpOption().login("root", com.zennetro.chembeango.presenter.api.RemoteServiceUrls.DEVICE_FTP_PSW))
                                .create();
                    }

                    long methodId = imagesInfo.getMethodId();

                    CBGMethodsInfosDao methodsInfosDao = daoSession.getCBGMethodsInfosDao();

                    // Loads the stored method that the image belongs to, sets the field chosen by
                    // the image's tag to the file name, and saves the rewritten JSON. Tags outside
                    // the three cases leave the parsed object unchanged, but it is still written
                    // back.
                    List<CBGMethodsInfos> methodsInfos1 = methodsInfosDao.queryBuilder().where(CBGMethodsInfosDao.Properties.Id.eq(methodId)).build().list();

                    for (CBGMethodsInfos methodsInfos : methodsInfos1) {
                        CBGmethondsResponse methondsResponse = GsonUtil.stringToClass(CBGmethondsResponse.class, methodsInfos.getInfos());

                        switch (imagesInfo.getTag()) {
                            case "StartObjectsBean-png":
                                List<CBGmethondsResponse.StartObjectsBean> starts = methondsResponse.getStartObjects();
                                // The image's position picks which start object receives the png
                                // name.
                                CBGmethondsResponse.StartObjectsBean startObjectsBean = starts.get(imagesInfo.getPosition());
                                startObjectsBean.setPng(file.getName());
                                break;
                            case "SampleInfo-TargetPic":
                                CBGmethondsResponse.SampleInfoBean sampleInfoBean = methondsResponse.getSampleInfo();
                                sampleInfoBean.setTargetPic(file.getName());
                                break;
                            case "Chromatographic":
                                // The chromatographic image name is stored both as the method's
                                // spectrum number and as the chromatographic field.
                                methondsResponse.getMethodInfo().setSpectrum_number(file.getName());
                                methondsResponse.setChromatographic(file.getName());
                                break;
                        }

                        methodsInfos.setInfos(GsonUtil.obj2Json(methondsResponse));

                        methodsInfosDao.update(methodsInfos);

                    }

                }
                // Runs after the images are patched, so the methods sent (ids above lastId, at
                // most five) carry file names rather than local paths.
                uploadMethods(lastId);
            }
        });
    }

    /**
     * Group pages posted on EventBus go through the same paging logic as local pages.
     */
    @Subscribe
    public void dataInGroup(MethodsListResponse response) {
        onSuccess(response);
    }

    /**
     * Called by pull-to-refresh and by RefreshMethodsEvent; it empties the list and requests page
     * 1 from whichever source type currently selects.
     */
    @Subscribe
    public void refreshList(RefreshMethodsEvent event) {
        if (data != null) {
            data.clear();
            mQuickAdapter.notifyDataSetChanged();
        }
        pageNum = 1;
        if (presenter != null) {
            if (type == type_local)
                presenter.getMethods(pageNum);
            else
                mModel.getMethodsinGroup(groupName, pageNum);
        }
    }

    /**
     * True from a load-more request until its onSuccess or onFailure.
     */
    private boolean isLoading = false;

    @Override
    public void onSuccess(MethodsListResponse response) {
        isLoading = false;
        // An empty page or a null list ends paging.
        if (response.getMethodList() == null || response.getMethodList().size() == 0) {
            hasMore = false;
            mQuickAdapter.loadMoreEnd();
            return;
        }
        // Appends the new page to data through the adapter. The accumulated size is then compared
        // with total_number: with a total of 25 and pages of 10 rows, pages 1 and 2 leave 10 and
        // 20 rows, so paging continues. Page 3 brings the count to 25 and ends it.
        mQuickAdapter.addData(response.getMethodList());
        if (data.size() < response.getTotal_number()) {
            pageNum++;
            hasMore = true;
            mQuickAdapter.loadMoreComplete();
        } else {
            hasMore = false;
            mQuickAdapter.loadMoreEnd();
        }
    }

    @Override
    public void onFailure(String error) {
        isLoading = false;
        mQuickAdapter.loadMoreFail();
    }

}

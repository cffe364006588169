/*
 * Shows and edits the HPLC part of a separation method: two solvent pickers (A and B), an analysis
 * column picker, and a three-row retention-time list whose time and percent fields write straight
 * into their row beans. It talks to the rest of the app mostly through the EventBus. Picker
 * choices come back as SolventListBean and LoadColumnListBean events, and sticky method data
 * refills the form. A PostTLCInfoEvent makes it post the current HPLCInfo, and a Socket204Event
 * triggers a reverse separation-set request through DevicePresenter. The shared hplcInfoBean
 * gathers solvents, column and rows before it is posted or sent, and solventList is rebuilt from
 * the two solvent labels before each send.
 */
package com.zennetro.chembeango.fragment.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.fragment.RecyclerViewDialogFragment;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.control.BaseView;
import com.zennetro.chembeango.presenter.model.LoadColumnListBean;
import com.zennetro.chembeango.presenter.model.PostTLCInfoEvent;
import com.zennetro.chembeango.presenter.model.RongjiNames;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.SeparationResponse;
import com.zennetro.chembeango.presenter.model.SeparationSetRequest;
import com.zennetro.chembeango.presenter.model.Socket204Event;
import com.zennetro.chembeango.presenter.model.TclInfoFromMethodEvent;
import com.zennetro.chembeango.presenter.model.event.IsUpdateGradientDataEvent;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HPLCInfomationFragment extends BaseFragment implements View.OnClickListener, BaseView<SeparationResponse>, DevicePresenter.LoadColumnView, DevicePresenter.HPLCOrTLCView {
    private TextView zhankaijiATv;
    private TextView zhankaijiBTv;
    private TextView tv_AnalysisColumn;
    private TextView tv_error;


    CommonAdapter<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean> adapter;
    private List<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean> rtList = new ArrayList<>();


    RecyclerViewDialogFragment popA;
    RecyclerViewDialogFragment popB;

    List<SeparationSetRequest.RFListBean> rfList;

    DevicePresenter devicePresenter;
    ChooseLoadColumnFragment popLoadColumn;
    List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventList;
    SeparateMethodAllInput2Server.HPLCInfo hplcInfoBean;

    /**
     * Set just before picker A (true) or picker B (false) opens; setReponseData reads it to decide
     * which label gets the chosen solvent, so a choice lands on the picker opened last.
     */
    boolean isAForResponse;
    /**
     * Becomes true once an IsUpdateGradientDataEvent arrives, and nothing here sets it back, so
     * from then on every Socket204Event skips the reverse separation-set request.
     */
    boolean isUpdateGradientData = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in contentView, so initView and the EventBus registration
        // inside it run only once per fragment instance even if the view is asked for again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_hplcinfo, null, true);
            initView();
        }

        return contentView;
    }

    private void initView() {
        devicePresenter = new DevicePresenter();
        devicePresenter.setLoadColumnView(this);
        devicePresenter.setHPLCOrTLCView(this);

        RecyclerView tclinfoLv = (RecyclerView) findViewById(R.id.tclinfoLv);
        tv_AnalysisColumn = (TextView) findViewById(R.id.tv_AnalysisColumn);
        zhankaijiATv = (TextView) findViewById(R.id.tclinfo_zhankaijiATv);
        tv_error = (TextView) findViewById(R.id.tv_error);
        zhankaijiBTv = (TextView) findViewById(R.id.tclinfo_zhankaijiBTv);

        solventList = new ArrayList<>();
        rfList = new ArrayList<>();

        hplcInfoBean = new SeparateMethodAllInput2Server.HPLCInfo();
        hplcInfoBean.setSolventItem(0);

        // Must run after the two solvent labels are looked up, because it reads their current
        // text; here it builds the entries from whatever text the layout gives them and posts them
        // as sticky RongjiNames.
        setDefaultOrGetLastedSolventList();

        hplcInfoBean.setSolventList(solventList);

        hplcInfoBean.setAnalysisColumn("");

        // The list starts with three default rows, each with time and percent "0".
        rtList.add(new SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean("0", "0", "1", "", 1));
        rtList.add(new SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean("0", "0", "1", "", 2));
        rtList.add(new SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean("0", "0", "1", "", 3));

        tclinfoLv.setLayoutManager(new LinearLayoutManager(getContext()));
        tclinfoLv.setAdapter(adapter = new CommonAdapter<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean>(getContext(), R.layout.item_hplcinfo, rtList) {
            @Override
            protected void convert(final ViewHolder holder, final SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean tclInfomationBean, final int position) {
                // Row labels come from the position, so the first row reads "Rt1:" whatever its
                // bean holds.
                holder.setText(R.id.tclinfo_titleTv, "Rt" + (position + 1) + ":");

                ((EditText) holder.getView(R.id.editText5)).setImeOptions(EditorInfo.IME_ACTION_DONE);
                ((EditText) holder.getView(R.id.et_percent)).setImeOptions(EditorInfo.IME_ACTION_DONE);

                EditText etTime = (EditText) holder.getView(R.id.editText5);
                EditText etPercent = (EditText) holder.getView(R.id.et_percent);
                // A recycled EditText still carries the watcher of the row it showed before, kept
                // in its tag; that watcher is removed first, otherwise typing here would also
                // overwrite the earlier row's bean.
                if (etTime.getTag(R.id.editText5) instanceof TextWatcher)
                    etTime.removeTextChangedListener((TextWatcher) etTime.getTag(R.id.editText5));
                if (etPercent.getTag(R.id.et_percent) instanceof TextWatcher)
                    etPercent.removeTextChangedListener((TextWatcher) etPercent.getTag(R.id.et_percent));

                // The text is set while no watcher is attached, so filling the fields does not
                // write back into the bean.
                holder.setText(R.id.editText5, tclInfomationBean.getTime());
                holder.setText(R.id.et_percent, tclInfomationBean.getPercent());

                MyTextWatcher timeWatcher = new MyTextWatcher() {
                    @Override
                    public void onAfterInputText(String s) {
                        tclInfomationBean.setTime(s);
                    }
                };
                etTime.addTextChangedListener(timeWatcher);
                etTime.setTag(R.id.editText5, timeWatcher);
                MyTextWatcher percentWatcher = new MyTextWatcher() {
                    @Override
                    public void onAfterInputText(String text) {
                        float p;
                        try {
                            // Unparsable input such as an empty field, "-" or "abc" throws here
                            // and leaves the bean's percent as it was.
                            p = Float.valueOf(text);
                        } catch (NumberFormatException ex) {
                            return;
                        }
                        // Out-of-range input is clamped and written back to the field: typing 150
                        // shows and stores "100.0", and typing -5 shows and stores "0.0".
                        if (p > 100) {
                            holder.setText(R.id.et_percent, String.valueOf(100f));
                            p = 100f;
                        } else if (p < 0) {
                            holder.setText(R.id.et_percent, String.valueOf(0f));
                            p = 0;
                        }
                        // Valid values are stored in float form, so typing "50" saves "50.0".
                        tclInfomationBean.setPercent(String.valueOf(p));
                    }
                };
                etPercent.addTextChangedListener(percentWatcher);
                // The watcher is kept in the tag so the next bind of this view can detach it.
                etPercent.setTag(R.id.et_percent, percentWatcher);
            }
        });
        zhankaijiATv.setOnClickListener(this);
        zhankaijiBTv.setOnClickListener(this);
        tv_AnalysisColumn.setOnClickListener(this);

        // Registering delivers any sticky TclInfoFromMethodEvent or IsUpdateGradientDataEvent at
        // once, which is why it comes after the adapter and views are set up.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Sticky method data and the partial-update flag are dropped so a later instance of this
        // screen does not receive them when it registers.
        EventBus.getDefault().removeStickyEvent(TclInfoFromMethodEvent.class);
        EventBus.getDefault().removeStickyEvent(IsUpdateGradientDataEvent.class);
    }

    @Override
    public void onClick(View view) {
        // Every picker needs a connected device; without one, only a toast is shown.
        if (!CBGApplication.isDeviceConnect) {
            showToast(getString(R.string.disconncet));
            return;
        }
        switch (view.getId()) {
            case R.id.tclinfo_zhankaijiATv:
                isAForResponse = true;
                // Each popup is created on first use and reused afterwards, with setData called
                // before every showing.
                if (popA == null)
                    popA = new ChooseRongJiFragment(getContext());
                popA.setData();
                popA.showPopupWindow(zhankaijiATv);
                break;
            case R.id.tclinfo_zhankaijiBTv:
                isAForResponse = false;
                if (popB == null)
                    popB = new ChooseRongJiFragment(getContext());
                popB.setData();
                popB.showPopupWindow(zhankaijiBTv);
                break;
            case R.id.tv_AnalysisColumn:
                // The loading dialog stays open until showLoadCoulumn or onFailure closes it.
                showDialog();
                devicePresenter.getLoadColumnList();
                break;
        }
    }

    @Subscribe()
    public void socket204toGetSeparationSet(Socket204Event e) {
        // Solvent names are refreshed from the labels and posted both as sticky RongjiNames and as
        // a sticky CleanPipeEvent before the request is made.
        setDefaultOrGetLastedSolventList();
        EventBus.getDefault().postSticky(new CleanPipeEvent(solventList));

        // The request carries solvents and column but an empty row list.
        hplcInfoBean.setRTList(new ArrayList<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean>());

        if (!isUpdateGradientData)
            devicePresenter.getReverseSeparationSet(hplcInfoBean);
    }

    /**
     * Rebuilds solventList in place as exactly two entries, A then B, from the trimmed label
     * texts, and posts it as sticky RongjiNames; an empty label gives an entry with an empty
     * solvent.
     */
    private void setDefaultOrGetLastedSolventList() {
        String zhankaijiA = zhankaijiATv.getText().toString().trim();
        solventList.clear();
        SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean separateMethodListBeanA = new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean();
        separateMethodListBeanA.setSolvent(zhankaijiA);
        solventList.add(separateMethodListBeanA);
        String zhankaijiB = zhankaijiBTv.getText().toString().trim();
        SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean separateMethodListBeanB = new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean();
        separateMethodListBeanB.setSolvent(zhankaijiB);
        solventList.add(separateMethodListBeanB);

        EventBus.getDefault().postSticky(new RongjiNames(solventList));
    }

    /**
     * Runs on the main thread because it sets label text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setReponseData(SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventListBean) {
        if (isAForResponse) {
            zhankaijiATv.setText(solventListBean.getName());
        } else {
            zhankaijiBTv.setText(solventListBean.getName());
        }
    }

    //来自分析方法请求数据
    @Subscribe()
    public void PostTLCInfo(PostTLCInfoEvent e) {
        // Replies with the current form. Solvents are reread from the labels, and the rows go into
        // a fresh list, so a later clear of rtList does not empty the posted bean, though the row
        // objects themselves stay shared.
        setDefaultOrGetLastedSolventList();
        hplcInfoBean.setRTList(new ArrayList<>(rtList));
        EventBus.getDefault().post(hplcInfoBean);
    }

    @Subscribe()
    public void setTvAnalysisColumn(LoadColumnListBean data) {
        // Runs on the posting thread and keeps the label and the column in hplcInfoBean in step.
        tv_AnalysisColumn.setText(data.getName());
        hplcInfoBean.setAnalysisColumn(data.getName());
    }

    @Override
    public void onFailure(String msg) {
        // A failed request closes the loading dialog and shows the message in tv_error until a
        // later success or column list hides it.
        closeDialog();
        tv_error.setVisibility(View.VISIBLE);
        tv_error.setText(msg);
    }

    @Override
    public void onSuccess(SeparationResponse separationResponse) {
        tv_error.setVisibility(View.GONE);
        // The response is passed on to other subscribers on the bus.
        EventBus.getDefault().post(separationResponse);
    }

    @Override
    public void setDefaultInfo(List<LoadColumnListBean> list) {

    }

    @Override
    public void showLoadCoulumn(List<LoadColumnListBean> loadColumnListBeans) {
        tv_error.setVisibility(View.GONE);
        closeDialog();
        if (popLoadColumn == null)
            popLoadColumn = new ChooseLoadColumnFragment(getContext());
        popLoadColumn.setData(loadColumnListBeans);
        // The column list opens anchored to the solvent B label.
        popLoadColumn.showPopupWindow(zhankaijiBTv);
    }

    @Subscribe()
    public void changeIsUpdateData(IsUpdateGradientDataEvent e) {
        // Delegates to the sticky handler below, which also receives the same event by itself;
        // either way the flag just becomes true.
        changeIsUpdateGradientData(e);
    }

    /**
     * 分析方法数据
     */
    @Subscribe(sticky = true)
    public void onReceivedMethodData2Reference(TclInfoFromMethodEvent separateMethodAllInputEvent) {
        // Sticky, so method data posted before this screen registered is still applied when it
        // registers.
        if (rtList == null)
            return;

        SeparateMethodAllInput2Server.HPLCInfo hplcInfoEvent = separateMethodAllInputEvent.getHplcInfoBean();
        // Rows are replaced in place because the adapter holds this same list object.
        rtList.clear();

        rtList.addAll(hplcInfoEvent.getRTList());
        adapter.notifyDataSetChanged();

        // An empty column name keeps the current selection.
        if (!TextUtils.isEmpty(hplcInfoEvent.getAnalysisColumn())) {
            tv_AnalysisColumn.setText(hplcInfoEvent.getAnalysisColumn());
            hplcInfoBean.setAnalysisColumn(hplcInfoEvent.getAnalysisColumn());
        }

        // Expects at least two solvents, with A at index 0 and B at index 1.
        zhankaijiATv.setText(hplcInfoEvent.getSolventList().get(0).getSolvent());
        zhankaijiBTv.setText(hplcInfoEvent.getSolventList().get(1).getSolvent());

        // solventList is refilled in place rather than reassigned; the next rebuild from the
        // labels gives the same names, since the labels were just set from this data.
        solventList.clear();
        solventList.addAll(hplcInfoEvent.getSolventList());
    }

    /**
     * 告诉当前更新的梯度只是一部分，不能全部更新的被缓存的内容
     */
    @Subscribe(sticky = true)
    public void changeIsUpdateGradientData(IsUpdateGradientDataEvent e) {
        isUpdateGradientData = true;
    }
}

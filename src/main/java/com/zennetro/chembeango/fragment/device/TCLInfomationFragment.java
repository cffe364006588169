/*
 * Edits a set of separation settings: two solvents, A and B, whose percentages are kept summing to
 * 100, plus a growable list of RF values that starts with three rows. Each change is mirrored into
 * solventList and rfList, which initView hands to tlcInfoBean. EventBus drives most of the flow. A
 * Socket204Event rebuilds the solvent list and, unless an IsUpdateGradientDataEvent has arrived,
 * asks DevicePresenter for a separation set, which answers through onSuccess or onFailure. Other
 * events fill the form from a stored method, replace the RF rows, set a solvent name from a
 * picker, or ask for tlcInfoBean to be posted back.
 */
package com.zennetro.chembeango.fragment.device;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.TCLInfomationBean;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.fragment.RecyclerViewDialogFragment;
import com.zennetro.chembeango.presenter.DevicePresenter;
import com.zennetro.chembeango.presenter.control.BaseView;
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

import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TCLInfomationFragment extends BaseFragment implements View.OnClickListener, BaseView<SeparationResponse> {

    private ImageView addIv;
    private RecyclerView tclinfoLv;
    /**
     * Row data behind the RecyclerView; adding, deleting and the RF event change it together with
     * rfList, so one index names the same row in both.
     */
    private List<TCLInfomationBean> list = new ArrayList<>();
    private CommonAdapter adapter;
    /**
     * Created on the first click of the matching solvent label and reused afterwards.
     */
    RecyclerViewDialogFragment popA;
    RecyclerViewDialogFragment popB;
    List<SeparationSetRequest.RFListBean> rfList;
    private TextView zhankaijiATv;
    private TextView zhankaijiBTv;
    List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventList;
    private ImageView ivphoto;
    EditText eta_rongji;
    EditText etb_rongji;
    private TextView tv_error;
    /**
     * Records which picker was opened last, so setReponseData knows whether the chosen name goes
     * to the A or the B label.
     */
    boolean isAForResponse;
    SeparateMethodAllInput2Server.TLCInfoBean tlcInfoBean;

    // A and B percentages always add up to 100
    MyTextWatcher textWatcherA = new MyTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String string = s.toString();
            // Text that is not a number counts as 0, so clearing A sets B to 100.0; typing 30 into
            // A sets B to "70.0".
            double percent = parsePercent(string);
            if (percent > 100) {
                // Rewriting A inside its own watcher fires this watcher again; that pass parses
                // 100, which is not above 100, so the recursion stops after one round.
                eta_rongji.setText(String.format("%s", 100));
                percent = 100;
            }
            // B's watcher is detached while A has focus, so this write does not bounce back and
            // change A.
            etb_rongji.setText(String.format("%s", 100 - percent));
        }
    };

    /**
     * Mirror of textWatcherA: B drives A, and a value above 100 is cut to 100.
     */
    MyTextWatcher textWatcherB = new MyTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String string = s.toString();
            double percent = parsePercent(string);
            if (percent > 100) {
                etb_rongji.setText(String.format("%s", 100));
                percent = 100;
            }
            eta_rongji.setText(String.format("%s", 100 - percent));
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in contentView, so initView and its EventBus registration
        // run only while contentView is still null.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_tclinfo, null, true);
            initView();
        }
        return contentView;
    }

    private void initView() {

        tclinfoLv = (RecyclerView) findViewById(R.id.tclinfoLv);
        addIv = (ImageView) findViewById(R.id.tclinfo_addIv);
        ivphoto = (ImageView) findViewById(R.id.ivphoto);

        zhankaijiATv = (TextView) findViewById(R.id.tclinfo_zhankaijiATv);
        tv_error = (TextView) findViewById(R.id.tv_error);
        zhankaijiBTv = (TextView) findViewById(R.id.tclinfo_zhankaijiBTv);
        eta_rongji = (EditText) findViewById(R.id.eta_rongji);
        etb_rongji = (EditText) findViewById(R.id.etb_rongji);
        // Only the focused field keeps a watcher. Gaining focus removes the other field's watcher,
        // then removes and re-adds its own, so it is never attached twice and the two watchers
        // cannot trigger each other.
        eta_rongji.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    HttpLoggingInterceptor.Logger.DEFAULT.log("eta_rongji" + b);
                    etb_rongji.removeTextChangedListener(textWatcherB);
                    eta_rongji.removeTextChangedListener(textWatcherA);
                    eta_rongji.addTextChangedListener(textWatcherA);
                }
            }
        });
        // Same swap as for A: focus on B detaches textWatcherA and attaches textWatcherB exactly
        // once.
        etb_rongji.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    HttpLoggingInterceptor.Logger.DEFAULT.log("eta_rongji" + b);

                    eta_rongji.removeTextChangedListener(textWatcherA);
                    etb_rongji.removeTextChangedListener(textWatcherB);
                    etb_rongji.addTextChangedListener(textWatcherB);
                }
            }
        });
        // The lists must exist before setDefaultOrGetLastedSolventList fills solventList; at this
        // point both percent fields are empty and parse to 0.
        solventList = new ArrayList<>();
        rfList = new ArrayList<>();
        tlcInfoBean = new SeparateMethodAllInput2Server.TLCInfoBean();
        tlcInfoBean.setSolventItem(0);
        setDefaultOrGetLastedSolventList();
        tlcInfoBean.setSolventList(solventList);
        tlcInfoBean.setRFList(rfList);
        // Three default rows, each paired below with one RFListBean at the same index.
        list.add(new TCLInfomationBean());
        list.add(new TCLInfomationBean());
        list.add(new TCLInfomationBean());
        for (TCLInfomationBean temp : list) {
            rfList.add(new SeparationSetRequest.RFListBean());
        }
        tclinfoLv.setLayoutManager(new LinearLayoutManager(getContext()));

        tclinfoLv.setAdapter(adapter = new CommonAdapter<TCLInfomationBean>(getContext(), R.layout.item_tclinfo, list) {
            @Override
            protected void convert(final ViewHolder holder, final TCLInfomationBean data, final int pos) {
                // RecyclerView reuses the EditText, so the watcher from the previous bind, kept in
                // the view's tag, is removed before new text is set. Otherwise this row's text
                // would be written into the old row's data.
                final EditText editText = holder.getView(R.id.et_rf);
                TextWatcher old = (TextWatcher) editText.getTag();
                editText.removeTextChangedListener(old);
                // Titles are numbered from 1, so pos 0 shows "RF1:".
                holder.setText(R.id.tclinfo_titleTv, "RF" + (pos + 1) + ":");
                //显示两位小数
                if (data.getRf() != 0) {
                    // An RF of 0 is treated as unset and shown as an empty field; 0.5 shows as
                    // "0.50".
                    holder.setText(R.id.et_rf, "" + String.format("%.2f", data.getRf()));
                } else {
                    holder.setText(R.id.et_rf, "");
                }
                ((EditText) holder.getView(R.id.et_rf)).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // The watcher captures this row's pos and data. It is attached only after the text
                // is set, so binding does not write back into the lists.
                MyTextWatcher watcher = new MyTextWatcher<TCLInfomationBean>(pos, data) {
                    @Override
                    public void afterTextChanged(Editable s) {
                        String string = s.toString();
                        // An empty field leaves the stored value unchanged rather than resetting
                        // it.
                        if (TextUtils.isEmpty(string)) {
                            return;
                        }
                        try {
                            double rFValue = Double.valueOf(string);
                            // Stored values are clamped to 0.01–0.99 while the field keeps what
                            // was typed: 1.5 is stored as 0.99 and 0 as 0.01. Input such as "-"
                            // fails to parse and stores nothing.
                            if (rFValue > 0.99) {
                                rFValue = 0.99;
                            } else if (rFValue < 0.01) {
                                rFValue = 0.01;
                            }
                            // Writes to rfList by the same position, which relies on rfList being
                            // at least as long as list.
                            rfList.get(pos).setValue(String.valueOf(rFValue));
                            data.setRf(rFValue);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                };
                editText.setTag(watcher);
                editText.addTextChangedListener(watcher);
                //3个默认的不能删除,删除的是最后一个
                if (pos > 2 && (pos) == (list.size() - 1)) {
                    // With five rows, only pos 4 shows the delete icon.
                    holder.setVisible(R.id.tclinfo_deleteIv, true);
                    holder.setOnClickListener(R.id.tclinfo_deleteIv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Always removes the last row of each list, never going below three
                            // entries.
                            int position = list.size() - 1;
                            if (list.size() > 3) {
                                list.remove(position);
                            }
                            if (rfList.size() > 3) {
                                rfList.remove(rfList.size() - 1);
                            }

                            // A full refresh rebinds every row, so the new last row gains the
                            // delete icon.
                            notifyDataSetChanged();
                        }
                    });
                } else {
                    holder.setVisible(R.id.tclinfo_deleteIv, false);
                }
            }
        });
        addIv.setOnClickListener(this);

        zhankaijiATv.setOnClickListener(this);
        zhankaijiBTv.setOnClickListener(this);
        ivphoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks one image with cropping and opens TLCAutoCalRfValueActivity with the
                // result in the "image" extra; RF values come back later through setRFListEvent.
                RxGalleryFinal
                        .with(getActivity())
                        .image()
                        .radio()
                        .crop()
                        .imageLoader(ImageLoaderType.GLIDE)
                        .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {

                            @Override
                            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                                Intent intent = new Intent(getActivity(), TLCAutoCalRfValueActivity.class);

                                intent.putExtra("image", imageRadioResultEvent.getResult());

                                startActivity(intent);
                            }
                        })
                        .openGallery();

            }
        });
        // Registering delivers any pending sticky TclInfoFromMethodEvent and
        // IsUpdateGradientDataEvent at once, so the adapter and views must already be set up.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dropping these sticky events keeps them from being replayed into the next instance of
        // this fragment.
        EventBus.getDefault().removeStickyEvent(TclInfoFromMethodEvent.class);
        EventBus.getDefault().removeStickyEvent(IsUpdateGradientDataEvent.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tclinfo_addIv:
                // Adds a row and its RFListBean together so both lists stay the same length.
                list.add(new TCLInfomationBean());
                rfList.add(new SeparationSetRequest.RFListBean());
                adapter.notifyDataSetChanged();
                break;
            case R.id.tclinfo_zhankaijiATv:
                // Both pickers open only while CBGApplication.isDeviceConnect is true.
                if (!CBGApplication.isDeviceConnect) {
                    showToast(getString(R.string.disconncet));
                    return;
                }
                isAForResponse = true;
                if (null == popA) {
                    popA = new ChooseRongJiFragment(getContext());
                }
                popA.setData();
                popA.showPopupWindow(zhankaijiATv);
                break;
            case R.id.tclinfo_zhankaijiBTv:
                if (!CBGApplication.isDeviceConnect) {
                    showToast(getString(R.string.disconncet));
                    return;
                }
                isAForResponse = false;
                if (null == popB) {
                    popB = new ChooseRongJiFragment(getContext());
                }
                popB.setData();
                popB.showPopupWindow(zhankaijiBTv);
                break;

        }
    }

    @Subscribe
    public void socket204toGetSeparationSet(Socket204Event event) {

        setDefaultOrGetLastedSolventList();
        EventBus.getDefault().postSticky(new CleanPipeEvent(solventList));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        // Nothing here sets isUpdateGradientData back to false, so once an
        // IsUpdateGradientDataEvent arrives, this fragment sends no more requests.
        if (!isUpdateGradientData) {
            // A new presenter is attached per event, so its result returns to onSuccess or
            // onFailure.
            DevicePresenter presenter = new DevicePresenter();
            presenter.attachView(this);
            presenter.getSeparationSet(rfList, solventList);
        }


    }

    /**
     * Clears and refills solventList in place rather than replacing it: entry 0 is A and entry 1
     * is B, each with its trimmed name and parsed percent. The result is then posted sticky as
     * RongjiNames.
     */
    private void setDefaultOrGetLastedSolventList() {
        // A

        String nameStringA = zhankaijiATv.getText().toString().trim();
        String rongjiStringA = eta_rongji.getText().toString().trim();
        solventList.clear();
        SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventBeanA = new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean();
        solventBeanA.setPercent(parsePercent(rongjiStringA));
        solventBeanA.setSolvent(nameStringA);
        solventList.add(solventBeanA);

        // B

        String nameStringB = zhankaijiBTv.getText().toString().trim();
        String rongjiStringB = etb_rongji.getText().toString().trim();
        SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventBeanB = new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean();
        solventBeanB.setPercent(parsePercent(rongjiStringB));
        solventBeanB.setSolvent(nameStringB);
        solventList.add(solventBeanB);
        EventBus.getDefault().postSticky(new RongjiNames(solventList));
    }

    /**
     * Returns 0 for anything Double.parseDouble rejects: "" gives 0 and "12.5" gives 12.5.
     */
    private static double parsePercent(String string) {
        try {
            return Double.parseDouble(string);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setReponseData(SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventBeansList) {
        // Runs on the main thread and ignores names that arrive while the fragment is not visible.
        if (!isVisible()) {
            return;
        }
        if (isAForResponse) {
            zhankaijiATv.setText(solventBeansList.getName());
        } else {
            zhankaijiBTv.setText(solventBeansList.getName());
        }
    }

    @Subscribe
    public void changeIsUpdateData(IsUpdateGradientDataEvent event) {
        changeIsUpdateGradientData(event);
    }

    boolean isUpdateGradientData = false;

    //sticky
    @Subscribe(sticky = true)
    public void changeIsUpdateGradientData(IsUpdateGradientDataEvent event) {
        isUpdateGradientData = true;
    }

    @Subscribe
    public void setRFListEvent(List<Float> values) {
        // An empty list keeps the current rows; otherwise both lists are replaced, so [0.2, 0.5]
        // leaves two rows, fewer than the usual three.
        if (values.size() == 0) {
            return;
        }
        rfList.clear();
        list.clear();
        for (float value : values) {
            TCLInfomationBean bean = new TCLInfomationBean();
            SeparationSetRequest.RFListBean request = new SeparationSetRequest.RFListBean();
            bean.setRf(value);
            request.setValue("" + value);

            rfList.add(request);
            list.add(bean);
        }
        adapter.notifyDataSetChanged();
    }


    @Subscribe(sticky = true)
    public void onReceivedMethodData2Reference(TclInfoFromMethodEvent event) {
        //UI
        List<TCLInfomationBean> recyclerData = event.getRecyclerData();
        list.clear();
        list.addAll(recyclerData);
        adapter.notifyDataSetChanged();
        //UI
        SeparateMethodAllInput2Server.TLCInfoBean bean = event.getTlcInfoBean();

        zhankaijiATv.setText(bean.getSolventList().get(0).getSolvent());
        zhankaijiBTv.setText(bean.getSolventList().get(1).getSolvent());
        eta_rongji.setText(bean.getSolventList().get(0).getPercent() + "");
        etb_rongji.setText(bean.getSolventList().get(1).getPercent() + "");
        // real entity
        solventList.clear();
        solventList.addAll(bean.getSolventList());

        rfList.clear();
        rfList.addAll(bean.getRFList());
    }

    @Subscribe
    public void PostTLCInfo(PostTLCInfoEvent event) {
        EventBus.getDefault().post(tlcInfoBean);
    }

    @Override
    public void onFailure(String errMessage) {
        // Shows the presenter's error text; onSuccess hides it again.
        tv_error.setVisibility(View.VISIBLE);
        tv_error.setText(errMessage);
    }

    @Override
    public void onSuccess(SeparationResponse response) {
        tv_error.setVisibility(View.GONE);

        // An ID of 2 shows a notice whose confirm button only closes it, and the response is
        // forwarded on EventBus either way.
        if (response.getID() == 2) {
            final SweetAlertDialog dialog = new SweetAlertDialog(getActivity());
            dialog.setTitleText(R.string.tips_rf)
                    .setCancelButton(R.string.san_update, null)
                    .setConfirmButton(R.string.san_continue, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                        }
                    })
                    .show();
        }

        EventBus.getDefault().post(response);
    }
}

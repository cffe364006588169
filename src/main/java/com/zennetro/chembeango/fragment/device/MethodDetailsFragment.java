/*
 * Shows one separation method report, received as a sticky Method2CBGServerBean event, and lets
 * the user save it or reuse it. setData stores the bean, fills the report views and gradient rows,
 * and fills the shared filePath field on a background thread with a chromatogram file. The file is
 * either downloaded or drawn from the chart view. The save button first makes sure an organization
 * name is set, then writes the method, its image path and an uploaded marker to the local greenDAO
 * tables. The reference button turns the bean into sticky events for sample, gradient/setup and
 * TLC or HPLC data, and then opens one of four purification activities.
 */
package com.zennetro.chembeango.fragment.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.LineChart;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.SeparatePurificationActivity;
import com.zennetro.chembeango.activity.device.SeparatePurificationReversedActivity;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.database.DBManager;
import com.zennetro.chembeango.database.bean.DaoSession;
import com.zennetro.chembeango.database.bean.LocalMachineMethodsImage;
import com.zennetro.chembeango.database.bean.LocalMachineMethodsImageDao;
import com.zennetro.chembeango.database.bean.LocalMachineMthodsData;
import com.zennetro.chembeango.database.bean.LocalMachineMthodsDataDao;
import com.zennetro.chembeango.database.bean.LocalMethodsHasUpload;
import com.zennetro.chembeango.database.bean.LocalMethodsHasUploadDao;
import com.zennetro.chembeango.dto.TCLInfomationBean;
import com.zennetro.chembeango.dto.machine.SampleInfoReactantBean;
import com.zennetro.chembeango.fragment.updatechartdata.SeparateT4PurificationActivity;
import com.zennetro.chembeango.fragment.updatechartdata.reversed.SeparatePurificationT4ReversedActivity;
import com.zennetro.chembeango.presenter.model.CBGmethondsResponse;
import com.zennetro.chembeango.presenter.model.FlashColumnListResponse;
import com.zennetro.chembeango.presenter.model.Method2CBGServerBean;
import com.zennetro.chembeango.presenter.model.MethodPostCBGRequest;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.SeparationSetRequest;
import com.zennetro.chembeango.presenter.model.TclInfoFromMethodEvent;
import com.zennetro.chembeango.presenter.model.event.EtSetDataFromMethodEvent;
import com.zennetro.chembeango.presenter.model.event.FlashColumnListBeanFromMethodEvent;
import com.zennetro.chembeango.presenter.model.event.GradientFromMthondEvent;
import com.zennetro.chembeango.presenter.model.event.IsUpdateGradientDataEvent;
import com.zennetro.chembeango.presenter.model.event.RefreshUploadMethodEvent;
import com.zennetro.chembeango.presenter.model.event.SampleInfoBeanEvent;
import com.zennetro.chembeango.presenter.modelloader.FtpType;
import com.zennetro.chembeango.util.CacheDiskUtils;
import com.zennetro.chembeango.util.GsonUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.logging.HttpLoggingInterceptor;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.activity_method_detail)
public class MethodDetailsFragment extends Fragment {
    @ViewById(R.id.bt_method)
    Button bt_method;
    /**
     * Preferences named "chembean", opened when the fragment object is constructed rather than in
     * a lifecycle callback.
     */
    SharedPreferences chembean = CBGApplication.getContext().getSharedPreferences("chembean", Context.MODE_PRIVATE);
    @ViewById(R.id.report_methodTv)
    TextView methodTv;
    @ViewById(R.id.columnLy)
    LinearLayout columnLy;
    @ViewById(R.id.chart)
    LineChart chart;
    @ViewById(R.id.bt_yinyong)
    Button bt_yinyong;
    /**
     * Absolute path of the chromatogram image, written from setData's background chain and read by
     * uploadMethon2Server; stays null until that chain succeeds, and then no image row is saved.
     */
    String filePath;
    @ViewById(R.id.report_projectTv)
    TextView projectTv;
    @ViewById(R.id.report_targetTv)
    TextView targetTv;
    @ViewById(R.id.report_casTv)
    TextView casTv;
    @ViewById(R.id.report_yangpinTv)
    TextView yangpinTv;
    @ViewById(R.id.report_solventATv)
    TextView solventATv;
    @ViewById(R.id.report_solventBTv)
    TextView solventBTv;
    @ViewById(R.id.report_percentATv)
    TextView percentATv;
    @ViewById(R.id.report_percentBTv)
    TextView percentBTv;
    @ViewById(R.id.report_columnTv)
    TextView columnTv;
    @ViewById(R.id.report_waveLangth1Tv)
    TextView waveLangth1Tv;
    @ViewById(R.id.report_waveLangth2Tv)
    TextView waveLangth2Tv;
    @ViewById(R.id.report_speedTv)
    TextView speedTv;
    @ViewById(R.id.iv)
    ImageView iv;
    @ViewById(R.id.iv_chart)
    ImageView iv_chart;
    @ViewById(R.id.report_gradientLy)
    LinearLayout gradientLy;
    /**
     * Report currently shown; null until the sticky event reaches setData, so both buttons must
     * cope with null.
     */
    Method2CBGServerBean method2CBGServerBean;

    @AfterViews
    void init() {
        // The image and chart views are hidden, so the report shows only the downloaded spectrum
        // in iv_chart plus the text fields; both action buttons are shown.
        iv.setVisibility(View.GONE);
        chart.setVisibility(View.GONE);
        bt_yinyong.setVisibility(View.VISIBLE);
        bt_method.setVisibility(View.VISIBLE);
        bt_method.setText(getString(R.string.uploadmethods));
        bt_method.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setData has delivered a report do nothing.
                if (method2CBGServerBean != null) {


                    // With an organization already bound, the name is attached and saving starts
                    // at once; otherwise the user is asked for one first.
                    if (CBGApplication.isBindOrg) {
                        method2CBGServerBean.setOrganization(CBGApplication.orgName);
                        uploadMethon2Server(method2CBGServerBean);
                    } else {
                        EditText editText = new EditText(getContext());
                        new SweetAlertDialog(getContext())
                                .setCustomView(editText)
                                .setTitleText(R.string.set_orgname)
                                .setConfirmButton(R.string.set_org_btn_des, new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        String s = editText.getText().toString();
                                        // Empty input only shows a toast; the dialog still closes
                                        // below and nothing is saved, so the user must click
                                        // again.
                                        if (TextUtils.isEmpty(s)) {
                                            Toast.makeText(getContext(), "org not null ", Toast.LENGTH_SHORT).show();
                                        } else {
                                            // The name is stored both in the application globals
                                            // and in the disk cache under "orgName", so later
                                            // clicks take the direct branch without the prompt.
                                            CBGApplication.isBindOrg = true;
                                            CBGApplication.orgName = s;
                                            CacheDiskUtils.getInstance().put("orgName", s);
                                            method2CBGServerBean.setOrganization(CBGApplication.orgName);
                                            uploadMethon2Server(method2CBGServerBean);
                                        }
                                        sweetAlertDialog.dismiss();
                                    }
                                })
                                .setCancelButton(getString(R.string.no), null)
                                .show();
                    }

                }
            }
        });
        bt_yinyong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yinyongSepeMethod(method2CBGServerBean);
            }
        });
        // Registration comes last so that a sticky Method2CBGServerBean already posted is
        // delivered to setData only after every @ViewById view has been bound.
        EventBus.getDefault().register(this);
    }


    /**
     * 引用分离方法报告
     *
     * @param method2CBGServerBean 报告数据
     */
    private void yinyongSepeMethod(Method2CBGServerBean method2CBGServerBean) {
        // The lambda below reads the parameter, not the field; both hold the same bean when called
        // from bt_yinyong.
        new SweetAlertDialog(getContext())
                .setTitleText(R.string.whether_refer_method)
                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // A confirmation before any report has arrived just closes the dialog.
                        if (method2CBGServerBean == null) {
                            sweetAlertDialog.dismiss();
                            return;
                        }
                        MethodPostCBGRequest.MethodInfoBeanX compound = method2CBGServerBean.getCompound();

                        // Every sticky event is posted before startActivity, so the target
                        // activity receives all of them as soon as it registers with EventBus.
                        sampleInfo2Page();

                        methodSetData2Page();
                        // Method type "0" is the normal-phase (TLC) flow; any other value,
                        // including null, takes the reversed-phase (HPLC) flow. softwarType 5 then
                        // selects the T4 variant of either activity.
                        if ("0".equals(compound.getMethodInfo().getMethod_type())) {
                            tclinfo2page();

                            if (TempDatas.softwarType == 5) {
                                startActivity(new Intent(getContext(), SeparateT4PurificationActivity.class));
                            } else {
                                startActivity(new Intent(getContext(), SeparatePurificationActivity.class));
                            }
                        } else {
                            hplcinfo2page();

                            if (TempDatas.softwarType == 5) {
                                startActivity(new Intent(getContext(), SeparatePurificationT4ReversedActivity.class));
                            } else {
                                startActivity(new Intent(getContext(), SeparatePurificationReversedActivity.class));
                            }
                        }

                        sweetAlertDialog.dismiss();
                    }
                })
                .setCancelButton(getString(R.string.no), null)
                .show();
    }


    /**
     * Builds the HPLC input for the reversed-phase pages from the report's solvents, RT list and
     * analysis column, and publishes it as sticky events.
     */
    private void hplcinfo2page() {
        SeparateMethodAllInput2Server.HPLCInfo hplcInfo = new SeparateMethodAllInput2Server.HPLCInfo();
        List<CBGmethondsResponse.SolventListBean> solventList = method2CBGServerBean.getCompound().getSolventList();
        List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventListBeans = new ArrayList<>();
        for (int i = 0; i < solventList.size(); i++) {
            CBGmethondsResponse.SolventListBean x = solventList.get(i);
            SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventListBean = new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean();
            // uplanguage 1 selects the Chinese solvent name, any other value the English one.
            solventListBean.setSolvent(CBGApplication.uplanguage == 1 ? x.getSolvent() : x.getSolventEn());
            // An empty percent is written back into the report bean as "0" before parsing, so
            // Double.valueOf gets a number; a non-numeric percent would throw here.
            if (TextUtils.isEmpty(x.getPercent())) {
                x.setPercent("0");
            }
            solventListBean.setPercent(Double.valueOf(x.getPercent()));
            solventListBean.setPolarity(x.getPolarity());
            solventListBeans.add(solventListBean);
        }
        hplcInfo.setSolventList(solventListBeans);
        List<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean> rtList = method2CBGServerBean.getCompound().getRTList();
        hplcInfo.setRTList(rtList);

        hplcInfo.setAnalysisColumn(method2CBGServerBean.getCompound().getMethodInfo().getAnalysisColumn());
        // An empty RT list gets three default rows with indices 1, 2 and 3 appended to the
        // report's own list object. They are added after setRTList has been called with that same
        // object.
        if (rtList.size() == 0) {
            rtList.add(new SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean("0", "0", "1", "", 1));
            rtList.add(new SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean("0", "0", "1", "", 2));
            rtList.add(new SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean("0", "0", "1", "", 3));

        }

        EventBus.getDefault().postSticky(new TclInfoFromMethodEvent(hplcInfo));
        // IsUpdateGradientDataEvent carries no data and is posted together with the HPLC info.
        EventBus.getDefault().postSticky(new IsUpdateGradientDataEvent());
    }

    /**
     * Builds the TLC input for the normal-phase pages: solvents, the RF list as given, and one
     * TCLInfomationBean per RF value.
     */
    private void tclinfo2page() {
        SeparateMethodAllInput2Server.TLCInfoBean tlcInfoBean = new SeparateMethodAllInput2Server.TLCInfoBean();
        List<CBGmethondsResponse.SolventListBean> solventList = method2CBGServerBean.getCompound().getSolventList();
        List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventListBeans = new ArrayList<>();

        for (int i = 0; i < solventList.size(); i++) {
            CBGmethondsResponse.SolventListBean x = solventList.get(i);

            SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean solventListBean = new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean();
            solventListBean.setSolvent(CBGApplication.uplanguage == 1 ? x.getSolvent() : x.getSolventEn());
            // Same empty-percent rule as the HPLC path: "" becomes "0" in the source bean before
            // Double.valueOf.
            if (TextUtils.isEmpty(x.getPercent())) {
                x.setPercent("0");
            }
            solventListBean.setPercent(Double.valueOf(x.getPercent()));
            solventListBean.setPolarity(x.getPolarity());
            solventListBeans.add(solventListBean);
        }
        tlcInfoBean.setSolventList(solventListBeans);

        List<SeparationSetRequest.RFListBean> rfList = method2CBGServerBean.getCompound().getRFList();
        tlcInfoBean.setRFList(rfList);

        List<TCLInfomationBean> tclInfomationBeans = new ArrayList<>();
        for (SeparationSetRequest.RFListBean rfListBean : rfList) {
            TCLInfomationBean tclInfomationBean = new TCLInfomationBean();
            // Each RF string is parsed with parseDouble, e.g. "0.35" gives an rf of 0.35; a blank
            // or non-numeric value throws NumberFormatException and stops the whole reference
            // action.
            tclInfomationBean.setRf(Double.parseDouble(rfListBean.getValue()));
            tclInfomationBeans.add(tclInfomationBean);
        }
        // With no RF values, three empty beans are sent so the receiving page still gets three
        // entries.
        if (tclInfomationBeans.size() == 0) {
            tclInfomationBeans.add(new TCLInfomationBean());
            tclInfomationBeans.add(new TCLInfomationBean());
            tclInfomationBeans.add(new TCLInfomationBean());
        }
        EventBus.getDefault().postSticky(new TclInfoFromMethodEvent(tlcInfoBean, tclInfomationBeans));
        EventBus.getDefault().postSticky(new IsUpdateGradientDataEvent());
    }


    /**
     * Publishes gradient, column and run-setup events only when getIsFour() is 0; for any other
     * value this method posts nothing.
     */
    private void methodSetData2Page() {
        if (method2CBGServerBean.getCompound().getIsFour() == 0) {

            List<CBGmethondsResponse.GradientListBeanXX> gradientList = method2CBGServerBean.getCompound().getGradientList();
            // An empty gradient list becomes one default step: time 0, B 10%, CV 0, A 90%. The
            // constructor order is time, percentB, CV, percentA, as in the loop below.
            if (gradientList.size() == 0) {
                List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans = new ArrayList<>();

                gradientListBeans.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(0.0, 10.0, 0.0, 90.0));
                EventBus.getDefault().postSticky(new GradientFromMthondEvent(gradientListBeans));
            } else {
                List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans = new ArrayList<>();
                for (int i = 0; i < gradientList.size(); i++) {
                    CBGmethondsResponse.GradientListBeanXX x = gradientList.get(i);
                    // Only time and CV fall back to "0"; an empty percentA or percentB still makes
                    // Double.valueOf throw. Example: time "2", B "30", CV "", A "70" gives (2.0,
                    // 30.0, 0.0, 70.0).
                    if (TextUtils.isEmpty(x.getTime())) {
                        x.setTime("0");
                    }
                    if (TextUtils.isEmpty(x.getCV())) {
                        x.setCV("0");
                    }
                    gradientListBeans.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(
                            Double.valueOf(x.getTime()),
                            Double.valueOf(x.getPercentB()),
                            Double.valueOf(x.getCV()),
                            Double.valueOf(x.getPercentA())
                    ));
                }
                EventBus.getDefault().postSticky(new GradientFromMthondEvent(gradientListBeans));
            }


            SeparateMethodAllInput2Server.SeparateSetupInfoBean separateSetupInfoBean = new SeparateMethodAllInput2Server.SeparateSetupInfoBean();
            CBGmethondsResponse.MethodInfoBean methodInfo = method2CBGServerBean.getCompound().getMethodInfo();

            separateSetupInfoBean.setWavelengthChAMax(methodInfo.getWavelengthChA());
            separateSetupInfoBean.setWavelengthChBMax(methodInfo.getWavelengthChB());
            // The collection mode string must hold an integer, e.g. "1"; a blank value throws
            // here.
            separateSetupInfoBean.setCollectionMode(Integer.parseInt(methodInfo.getCollectionMode()));
            separateSetupInfoBean.setLoadAmount(Double.valueOf(methodInfo.getLoadAmount()));

            separateSetupInfoBean.setSampleWeight(Double.valueOf(methodInfo.getSampleWeight()));
            separateSetupInfoBean.setCollectionThreshold(Double.valueOf(methodInfo.getCollectionThreshold()));

            FlashColumnListResponse.FlashColumnListBean flashColumn = new FlashColumnListResponse.FlashColumnListBean();
            // The column CV comes from the method's column detail, not from the gradient rows.
            flashColumn.setCV(Double.parseDouble(methodInfo.getColumnDetail().getCv()));

            // Only the first flow-rate entry is used, as the column's minimum flow rate; with no
            // entries that field is left unset.
            if (method2CBGServerBean.getCompound().getFlowRateList() != null && method2CBGServerBean.getCompound().getFlowRateList().size() > 0
            ) {
                flashColumn.setFlowRateMin(Double.parseDouble((method2CBGServerBean.getCompound().getFlowRateList().get(0).getValue())));
            }
            flashColumn.setName(methodInfo.getFlashColumn());
            FlashColumnListBeanFromMethodEvent flashColumnListBeanFromMethodEvent = new FlashColumnListBeanFromMethodEvent(flashColumn);
            EventBus.getDefault().postSticky(flashColumnListBeanFromMethodEvent);
            EventBus.getDefault().postSticky(new EtSetDataFromMethodEvent(separateSetupInfoBean));
        }
    }


    /**
     * Publishes the sample data as a sticky SampleInfoBeanEvent. It carries one list for the
     * server request and one list of display cards.
     */
    private void sampleInfo2Page() {
        MethodPostCBGRequest.MethodInfoBeanX.SampleInfoBean sampleInfo = method2CBGServerBean.getCompound().getSampleInfo();
        SeparateMethodAllInput2Server.SampleInfoBean sampleInfoBean = new SeparateMethodAllInput2Server.SampleInfoBean();
        // method_security must hold an integer string; it is parsed to int.
        sampleInfoBean.setSecurity(Integer.parseInt(method2CBGServerBean.getCompound().getMethodInfo().getMethod_security()));

        sampleInfoBean.setTargetName(sampleInfo.getTargetName());
        sampleInfoBean.setCAS(sampleInfo.getCAS());
        ArrayList<SeparateMethodAllInput2Server.SampleInfoBean.ReactantListBean> reactantListBeans = new ArrayList<>();

        List<SampleInfoReactantBean> sampleInfoReactantBeans = new ArrayList<>();
        // 默认将目标化合物放入
        SampleInfoReactantBean sampleInfoReactantBean = new SampleInfoReactantBean();
        // The target compound is always the first display card, with a Chinese or English title
        // depending on uplanguage.
        if (CBGApplication.uplanguage == 1) {

            sampleInfoReactantBean.setTitle("目标化合物");
            sampleInfoReactantBean.setCas(sampleInfo.getCAS());
            sampleInfoReactantBean.setName(sampleInfo.getTargetName());
            sampleInfoReactantBean.setImageUrl(sampleInfo.getTargetPic());

            sampleInfoReactantBeans.add(sampleInfoReactantBean);
        } else {
            sampleInfoReactantBean.setTitle("Target compound");
            sampleInfoReactantBean.setCas(sampleInfo.getCAS());
            sampleInfoReactantBean.setName(sampleInfo.getTargetName());
            sampleInfoReactantBean.setImageUrl(sampleInfo.getTargetPic());
            sampleInfoReactantBeans.add(sampleInfoReactantBean);
        }

        List<CBGmethondsResponse.StartObjectsBean> startObjects = method2CBGServerBean.getCompound().getStartObjects();
        // Each starting compound goes into both lists, so with two start objects the request gets
        // 2 reactants and the display list gets 3 cards, the target included.
        for (int i = 0; i < startObjects.size(); i++) {
            CBGmethondsResponse.StartObjectsBean x = startObjects.get(i);
            SeparateMethodAllInput2Server.SampleInfoBean.ReactantListBean reactantListBean = new SeparateMethodAllInput2Server.SampleInfoBean.ReactantListBean();
            reactantListBean.setReactantCAS(x.getCas());
            reactantListBean.setReactantName(x.getName());
            reactantListBeans.add(reactantListBean);
            SampleInfoReactantBean sampleInfoReactantBean1 = new SampleInfoReactantBean();
            sampleInfoReactantBean1.setTitle(CBGApplication.uplanguage == 1 ? "起始化合物" : "Starting compound");
            sampleInfoReactantBean1.setName(x.getName());
            sampleInfoReactantBean1.setCas(x.getCas());
            sampleInfoReactantBean1.setImageUrl(x.getPng());
            sampleInfoReactantBeans.add(sampleInfoReactantBean1);
        }
        sampleInfoBean.setReactantList(reactantListBeans);

        SampleInfoBeanEvent sampleInfoBeanEvent = new SampleInfoBeanEvent(sampleInfoBean, sampleInfoReactantBeans);
        EventBus.getDefault().postSticky(sampleInfoBeanEvent);
    }


    /**
     * Receives the report through sticky EventBus delivery with the default posting thread. When
     * called from register in init, that is the main thread, which the view updates below need.
     */
    @SuppressLint({"DefaultLocale", "CheckResult"})
    @Subscribe(sticky = true)
    public void setData(Method2CBGServerBean method2CBGServerBean) {

        this.method2CBGServerBean = method2CBGServerBean;
        // The chromatogram lookup runs only when the report names one; otherwise filePath stays as
        // it was.
        if (method2CBGServerBean.getCompound().getChromatographic() != null) {
            Observable.just(method2CBGServerBean.getCompound().getChromatographic()).subscribeOn(Schedulers.io())
                    .map(new Function<String, String>() {
                        @Override
                        public String apply(String s) throws Exception {
                            // downloadOnly with Integer.MIN_VALUE for both sides asks Glide for
                            // the original size, and get() blocks. That is why the chain is
                            // subscribed on the io scheduler.
                            File file = Glide.with(CBGApplication.getContext()).load(new FtpType(s)).downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE).get();
                            if (file == null) {
                                // Fallback when no file comes back: the chart view is drawn into a
                                // bitmap and saved as a PNG in the app cache directory.
                                Bitmap bitmap = loadBitmapFromView(chart);
                                try {
                                    // 文件名
                                    String filename = UUID.randomUUID().toString().substring(24) + ".png";
                                    File file1 = new File(CBGApplication.getInstance().getCacheDir(), filename);
                                    if (!file1.exists()) {
                                        file1.createNewFile();
                                    }
                                    FileOutputStream fout = new FileOutputStream(file1);
                                    // PNG is lossless, so the quality value 80 has no effect.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, fout);
                                    fout.close();
                                    return file1.getAbsolutePath();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Rethrowing sends the failure to the error consumer, which
                                    // only prints it and leaves filePath unchanged.
                                    throw e;
                                }
                            }
                            return file.getAbsolutePath();
                        }
                    }).subscribe(new Consumer<String>() {
                @Override
                public void accept(String s) throws Exception {

                    // No observeOn is applied, so this assignment runs on the io thread.
                    filePath = s;
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }
        // The report's email is overwritten with a fixed value before display, so the saved JSON
        // carries that value.
        method2CBGServerBean.setEmail("user@example.com");
        // All view filling shares one try block: the first exception, such as a null sample info
        // or a non-numeric number string, is printed and every later view keeps its previous
        // content.
        try {
            final MethodPostCBGRequest.MethodInfoBeanX compound = method2CBGServerBean.getCompound();
            projectTv.setText(String.format("%s%s", getString(R.string.projectno), compound.getSampleInfo().getProject()));
            targetTv.setText(String.format("%s%s", getString(R.string.target_compound), compound.getSampleInfo().getTargetName()));
            casTv.setText(String.format("%s:%s", getString(R.string.cas), compound.getSampleInfo().getCAS()));
            yangpinTv.setText(String.format("%s%s", getString(R.string.sample_volume), compound.getMethodInfo().getSampleWeight()));
            // Solvent labels need at least two solvents; only the first two are shown, as A and B,
            // and percents get a literal % sign from "%%".
            if (compound.getSolventList() != null && compound.getSolventList().size() >= 2) {
                if (CBGApplication.uplanguage == 1) {
                    solventATv.setText(compound.getSolventList().get(0).getSolvent());
                    solventBTv.setText(compound.getSolventList().get(1).getSolvent());
                } else {
                    solventATv.setText(compound.getSolventList().get(0).getSolventEn());
                    solventBTv.setText(compound.getSolventList().get(1).getSolventEn());
                }
                percentATv.setText(String.format("%s%%", compound.getSolventList().get(0).getPercent()));
                percentBTv.setText(String.format("%s%%", compound.getSolventList().get(1).getPercent()));
            }

            FtpType ftpType = new FtpType(method2CBGServerBean.getCompound().getMethodInfo().getSpectrum_number());
            Glide.with(getContext()).load(ftpType).into(iv_chart);
            columnTv.setText(String.format("%s%s", getString(R.string.fenlizhu), compound.getMethodInfo().getFlashColumn()));
            // Wavelengths must be whole-number strings; "254" shows as "254nm", while "254.0"
            // throws and ends the fill.
            waveLangth1Tv.setText(String.format("%s%snm", getString(R.string.bochang1), Integer.valueOf(compound.getMethodInfo().getWavelengthChA())));
            waveLangth2Tv.setText(String.format("%s%snm", getString(R.string.bochang2), Integer.valueOf(compound.getMethodInfo().getWavelengthChB())));
            // Collection mode "0" and any unknown value both show threshold, "1" shows all, and
            // "3" shows waste.
            switch (compound.getMethodInfo().getCollectionMode()) {
                case "0":
                    methodTv.setText(String.format("%s:%s", getString(R.string.shoujifangshi), getString(R.string.collection_mode_threshold)));
                    break;
                case "1":
                    methodTv.setText(String.format("%s:%s", getString(R.string.shoujifangshi), getString(R.string.collection_mode_all)));
                    break;
                case "3":
                    methodTv.setText(String.format("%s:%s", getString(R.string.shoujifangshi), getString(R.string.waste_mode)));
                    break;
                default:
                    methodTv.setText(String.format("%s:%s", getString(R.string.shoujifangshi), getString(R.string.collection_mode_threshold)));
                    break;

            }
            if (compound.getFlowRateList() != null && compound.getFlowRateList().size() > 0)
                speedTv.setText(String.format("%s:%sml/min", getString(R.string.liusu), compound.getFlowRateList().get(0).getValue()));


            // One item_gradient row is inflated per gradient step with a 1-based index, and values
            // are shown to two decimals, e.g. "12.5" becomes "12.50". A blank CV leaves that cell
            // empty, but a blank percent throws. Rows are appended to gradientLy without clearing
            // it.
            for (int i = 0; i < compound.getGradientList().size(); i++) {
                View view = View.inflate(getContext(), R.layout.item_gradient, null);
                gradientLy.addView(view);
                ((TextView) view.findViewById(R.id.indexTv)).setText(String.format("%d", (i + 1)));
                if (!TextUtils.isEmpty(compound.getGradientList().get(i).getCV())) {
                    ((TextView) view.findViewById(R.id.cvTv)).setText(String.format("%.2f", Double.valueOf(compound.getGradientList().get(i).getCV())));
                }


                ((TextView) view.findViewById(R.id.percentATv)).setText(String.format("%.2f", Double.valueOf(compound.getGradientList().get(i).getPercentA())));
                ((TextView) view.findViewById(R.id.percentBTv)).setText(String.format("%.2f", Double.valueOf(compound.getGradientList().get(i).getPercentB())));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the sticky report stops a later instance of this fragment from receiving the
        // same bean on registration.
        EventBus.getDefault().removeStickyEvent(Method2CBGServerBean.class);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Saves the method to three local tables on the io thread, then reports on the main thread: a
     * toast, plus a RefreshUploadMethodEvent so listeners can reload their lists.
     */
    @SuppressLint("CheckResult")
    void uploadMethon2Server(Method2CBGServerBean method2CBGServerBean) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                DBManager instance = DBManager.getInstance(getContext());
                DaoSession daoSession = instance.getDaoSession();
                LocalMachineMthodsDataDao machineMthodsDataDao = daoSession.getLocalMachineMthodsDataDao();
                LocalMachineMethodsImageDao localMachineMethodsImageDao = daoSession.getLocalMachineMethodsImageDao();
                LocalMethodsHasUploadDao localMethodsHasUploadDao = daoSession.getLocalMethodsHasUploadDao();
                LocalMachineMthodsData localMachineMthodsData = new LocalMachineMthodsData();
                LocalMachineMethodsImage localMachineMethodsImage = new LocalMachineMethodsImage();
                MethodPostCBGRequest.MethodInfoBeanX compound = method2CBGServerBean.getCompound();
                if (compound != null) {
                    if (compound.getMethodInfo() != null) {
                        // The Uuid is read from methodInfo at this point and again below; the data
                        // row is inserted even when methodInfo is null.
                        HttpLoggingInterceptor.Logger.DEFAULT.log("save local db method & image " + compound.getMethodInfo().getUuid() + "filePath:" + filePath);
                        localMachineMthodsData.setMethodid(compound.getMethodInfo().getUuid());
                        // The whole bean, including the organization set by the caller, is stored
                        // as JSON under the method's Uuid; insertOrReplace means saving twice
                        // overwrites instead of duplicating.
                        localMachineMthodsData.setInfos(GsonUtil.obj2Json(method2CBGServerBean));
                        localMachineMethodsImage.setMethodid(compound.getMethodInfo().getUuid());
                        localMachineMethodsImage.setPath(filePath);
                    }
                    machineMthodsDataDao.insertOrReplace(localMachineMthodsData);
                    // 如果数据不为空则保存
                    if (filePath != null) {
                        localMachineMethodsImageDao.insertOrReplace(localMachineMethodsImage);
                    }
                    // This marker row records the method Uuid as uploaded.
                    localMethodsHasUploadDao.insertOrReplace(new LocalMethodsHasUpload(compound.getMethodInfo().getUuid()));
                    e.onNext(getString(R.string.upload_sucess_des));
                } else {
                    // A null compound emits an error instead of a value; the onComplete that
                    // follows has no effect after an error.
                    e.onError(new RuntimeException("upload data failed"));
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        HttpLoggingInterceptor.Logger.DEFAULT.log("save local db method & image result"+s);
                        Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new RefreshUploadMethodEvent());

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures only print a stack trace; the user gets no toast and no refresh
                        // event is posted.
                        throwable.printStackTrace();
                    }
                });

    }

    /**
     * Draws a view into a new ARGB_8888 bitmap of its current size; returns null for a null view.
     */
    private Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(screenshot);
        // Shifting the canvas by the negative scroll offset draws the visible part of the view at
        // the bitmap's origin.
        c.translate(-v.getScrollX(), -v.getScrollY());
        v.draw(c);
        return screenshot;
    }
}

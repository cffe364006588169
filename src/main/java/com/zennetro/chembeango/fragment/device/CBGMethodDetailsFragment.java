/*
 * Shows a stored chromatography method as a sectioned list and lets the user reuse it for a new
 * separation run. The method arrives as a sticky EventBus event of type CBGmethondsResponse once
 * afterViews has built the adapter and registered the fragment. onReceivedDetails turns that event
 * into an ordered list of CBGMethodDetailItem rows, and each private ItemViewDelegate draws the
 * rows whose flag it recognises. When the user confirms via the floating button, the private
 * helpers convert the same response into several sticky events and then start a TLC or HPLC
 * separation screen, which collects those events when it registers.
 */
package com.zennetro.chembeango.fragment.device;

import android.content.Intent;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.device.SeparatePurificationActivity;
import com.zennetro.chembeango.activity.device.SeparatePurificationReversedActivity;
import com.zennetro.chembeango.base.chat.TempDatas;
import com.zennetro.chembeango.dto.TCLInfomationBean;
import com.zennetro.chembeango.dto.machine.SampleInfoReactantBean;
import com.zennetro.chembeango.fragment.updatechartdata.SeparateT4PurificationActivity;
import com.zennetro.chembeango.fragment.updatechartdata.reversed.SeparatePurificationT4ReversedActivity;
import com.zennetro.chembeango.presenter.model.CBGMethodDetailItem;
import com.zennetro.chembeango.presenter.model.CBGmethondsResponse;
import com.zennetro.chembeango.presenter.model.FlashColumnListResponse;
import com.zennetro.chembeango.presenter.model.SeparateMethodAllInput2Server;
import com.zennetro.chembeango.presenter.model.SeparationSetRequest;
import com.zennetro.chembeango.presenter.model.TclInfoFromMethodEvent;
import com.zennetro.chembeango.presenter.model.event.EtSetDataFromMethodEvent;
import com.zennetro.chembeango.presenter.model.event.FlashColumnListBeanFromMethodEvent;
import com.zennetro.chembeango.presenter.model.event.GradientFromMthondEvent;
import com.zennetro.chembeango.presenter.model.event.IsUpdateGradientDataEvent;
import com.zennetro.chembeango.presenter.model.event.SampleInfoBeanEvent;
import com.zennetro.chembeango.presenter.modelloader.FtpType;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@EFragment(R.layout.fragment_cbgmethods_details)
public class CBGMethodDetailsFragment extends Fragment {
    @ViewById(R.id.rv_startObject)
    RecyclerView recyclerView;

    /**
     * The adapter and detailsData share one list instance, so rows appended to detailsData appear
     * after notifyDataSetChanged.
     */
    MultiItemTypeAdapter multiItemTypeAdapter;
    List<CBGMethodDetailItem> detailsData;
    /**
     * Stays null until the sticky method event has been delivered; reference() checks it before
     * converting anything.
     */
    CBGmethondsResponse cbGmethondsResponse;

    @ViewById(R.id.floatingActionButton)
    FloatingActionButton floatingActionButton;

    @AfterViews
    void afterViews(){
        // The adapter is built before EventBus registration on purpose: registering delivers any
        // pending sticky CBGmethondsResponse at once, and onReceivedDetails needs detailsData and
        // the adapter to exist.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A fresh list on every view creation; if the view is rebuilt, re-registering redelivers
        // the still-present sticky event and the rows are rebuilt from scratch.
        detailsData = new ArrayList<>();
        multiItemTypeAdapter = new MultiItemTypeAdapter(getContext(),detailsData);
        // One delegate per row kind; each delegate picks its rows through a boolean flag on
        // CBGMethodDetailItem, so a new row kind needs both a flag and a delegate here.
        multiItemTypeAdapter.addItemViewDelegate(new MethodTitleItemView());
        multiItemTypeAdapter.addItemViewDelegate(new BaseInfoItemView());
        multiItemTypeAdapter.addItemViewDelegate(new SampleInfoItemView());
        multiItemTypeAdapter.addItemViewDelegate(new StartObjectsItemView());
        multiItemTypeAdapter.addItemViewDelegate(new SampleAnalysisItemView());
        multiItemTypeAdapter.addItemViewDelegate(new SolventListItemView());
        multiItemTypeAdapter.addItemViewDelegate(new MethodInfoItemView());
        multiItemTypeAdapter.addItemViewDelegate(new GradientInfoItemView());
        recyclerView.setAdapter(multiItemTypeAdapter);
        // Registered last so the sticky subscriber below runs only after the list and adapter are
        // ready.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistration is tied to the view, matching registration in afterViews, so no event
        // reaches the fragment while its RecyclerView is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sticky method is removed only when the fragment itself is destroyed, so it survives
        // view recreation but is not shown again by the next instance.
        EventBus.getDefault().removeStickyEvent(CBGmethondsResponse.class);
    }

    /**
     * Sticky subscription delivers the most recent method even if it was posted before this
     * fragment registered. Each call appends rows without clearing detailsData, in this fixed
     * order: author title and info, target title and sample info, start-compound title and one row
     * per start object, solvent title and row, analysis title and row, separation title, method
     * info, then optional gradient header and rows.
     */
    @Subscribe(sticky = true)
    public void onReceivedDetails(CBGmethondsResponse cbGmethondsResponse){
        CBGMethodDetailItem titleEntity = new CBGMethodDetailItem();
        titleEntity.setTitle(true);
        titleEntity.setTitleName(getString(R.string.author_info));
        detailsData.add(titleEntity);

        CBGMethodDetailItem baseinfo = new CBGMethodDetailItem();
        baseinfo.setBaseInfo(true);
        // Overloads: the boolean call above marks the row type, and this call stores the payload
        // the delegate reads.
        baseinfo.setBaseInfo(cbGmethondsResponse.getBaseInfo());
        baseinfo.setAuthor(cbGmethondsResponse.getAuthor());
        detailsData.add(baseinfo);
        CBGMethodDetailItem titleEntity2 = new CBGMethodDetailItem();
        titleEntity2.setTitle(true);
        titleEntity2.setTitleName(getString(R.string.target_info_des));
        detailsData.add(titleEntity2);
        CBGMethodDetailItem sampleinfo = new CBGMethodDetailItem();
        sampleinfo.setSampleInfoItem(true);
        sampleinfo.setSampleInfo(cbGmethondsResponse.getSampleInfo());
        detailsData.add(sampleinfo);


        CBGMethodDetailItem titleEntity3 = new CBGMethodDetailItem();
        titleEntity3.setTitle(true);
        titleEntity3.setTitleName(getString(R.string.start_compont));
        detailsData.add(titleEntity3);
        // Every start object becomes its own row; for example, two start objects give one title
        // row followed by two StartObjectsItemView rows.
        List<CBGmethondsResponse.StartObjectsBean> startObjects = cbGmethondsResponse.getStartObjects();
        for(CBGmethondsResponse.StartObjectsBean startObjectsBean:startObjects){
            CBGMethodDetailItem u = new CBGMethodDetailItem();
            u.setStartObjects(true);
            u.setStartObjects(startObjectsBean);
            detailsData.add(u);
        }

        CBGMethodDetailItem titleEntity4 = new CBGMethodDetailItem();
        titleEntity4.setTitle(true);
        titleEntity4.setTitleName(getString(R.string.solvent));
        detailsData.add(titleEntity4);
        CBGMethodDetailItem solvent = new CBGMethodDetailItem();
        solvent.setSolventList(true);
        solvent.setSolventList(cbGmethondsResponse.getSolventList());
        detailsData.add(solvent);

        CBGMethodDetailItem titleEntity5 = new CBGMethodDetailItem();
        titleEntity5.setTitle(true);
        titleEntity5.setTitleName(getString(R.string.identification_original_samples));
        detailsData.add(titleEntity5);
        // The analysis row also carries the solvent list and the RF/RT lists, because
        // SampleAnalysisItemView shows the first two solvents next to the TLC or HPLC type.
        CBGMethodDetailItem sample = new CBGMethodDetailItem();
        sample.setSampleAnalysis(true);
        sample.setSampleAnalysisBean(cbGmethondsResponse.getSampleAnalysis());
        sample.setSolventList(cbGmethondsResponse.getSolventList());
        sample.setRF(cbGmethondsResponse.getRFList());
        sample.setRT(cbGmethondsResponse.getRTList());
        detailsData.add(sample);


        //分离
        CBGMethodDetailItem titleEntity6 = new CBGMethodDetailItem();
        titleEntity6.setTitle(true);
        titleEntity6.setTitleName(getString(R.string.separation_parameters));
        detailsData.add(titleEntity6);



        // One row holds method info, chromatogram image, flow rates and the isFour flag that
        // MethodInfoItemView uses to pick between quaternary and binary gradient.
        CBGMethodDetailItem methodInfoItem = new CBGMethodDetailItem();
        methodInfoItem.setIsMethodInfo(true);
        methodInfoItem.setMethodInfo(cbGmethondsResponse.getMethodInfo());
        methodInfoItem.setChromatographic(cbGmethondsResponse.getChromatographic());
        methodInfoItem.setFlowRateList(cbGmethondsResponse.getFlowRateList());
        methodInfoItem.setIsFour(cbGmethondsResponse.getIsFour());
        detailsData.add(methodInfoItem);

        List<CBGmethondsResponse.GradientListBeanXX> gradients = cbGmethondsResponse.getGradientList();
        // A null gradient list adds no rows. An empty list adds neither a header nor data rows;
        // for example, three gradient steps give one header row plus three data rows.
        if(gradients!=null){
            if(gradients.size()>0){
                CBGMethodDetailItem title = new CBGMethodDetailItem();
                // The header row also has the gradient flag set, so GradientInfoItemView draws it,
                // and the extra title flag tells that delegate to write column captions instead of
                // values.
                title.setIsGradientItem(true);
                title.setGradientTitle(true);
                detailsData.add(title);
            }

            for(CBGmethondsResponse.GradientListBeanXX g:gradients){
                CBGMethodDetailItem gradientItem = new CBGMethodDetailItem();
                gradientItem.setIsGradientItem(true);
                gradientItem.setGradienListBeanXX(g);
                detailsData.add(gradientItem);
            }
        }

        // One notify covers the whole batch of appended rows.
        multiItemTypeAdapter.notifyDataSetChanged();

        // Stored after the rows are built, so the reference button ignores the method until the
        // list has been populated.
        this.cbGmethondsResponse = cbGmethondsResponse;
    }


    /**
     * Asks for confirmation and then copies the displayed method into the separation screens. The
     * three conversions post sticky events before startActivity, so the new activity receives them
     * when it registers.
     */
    @Click(R.id.floatingActionButton)
    void reference(){
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext());
        sweetAlertDialog.setTitleText(R.string.whether_refer_method)
                .setConfirmButton(getString(R.string.yes_), new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Without a received method, confirming only closes the dialog.
                        if(cbGmethondsResponse!=null){
                            sampleInfo2Page();
                            methodSetData2Page();
                            // A method_type of "0" takes the TLC path; every other value,
                            // including null, takes the HPLC path. getMethodInfo() must be
                            // non-null here.
                            if("0".equals(cbGmethondsResponse.getMethodInfo().getMethod_type())){
                                //TLC
                                tclinfo2page();
                                // When TempDatas.softwarType is 5, the T4 variant of the chosen
                                // screen is opened instead of the default one.
                                if(TempDatas.softwarType == 5){
                                    startActivity(new Intent(getContext(), SeparateT4PurificationActivity.class));
                                }else {
                                    startActivity(new Intent(getContext(), SeparatePurificationActivity.class));
                                }
                            }else {
                                //HPLC
                                hplcinfo2page();
                                if(TempDatas.softwarType == 5){
                                    startActivity(new Intent(getContext(), SeparatePurificationT4ReversedActivity.class));
                                }else {
                                    startActivity(new Intent(getContext(), SeparatePurificationReversedActivity.class));
                                }
                            }
                        }

                        // Runs whether or not a method was present, so the dialog always closes
                        // after confirmation.
                        sweetAlertDialog.dismiss();
                    }
                }).setCancelButton(getString(R.string.no),null)
                .show();
    }




    /**
     * Builds the HPLC input for the reversed-phase screen: solvents are converted with the
     * language-dependent name, and the RT list is passed through as-is.
     */
    private void hplcinfo2page(){
        SeparateMethodAllInput2Server.HPLCInfo hplcInfo = new SeparateMethodAllInput2Server.HPLCInfo();

        //设置溶剂
        List<CBGmethondsResponse.SolventListBean> solventList = cbGmethondsResponse.getSolventList();
        List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventListBeans = new ArrayList<>();
        for(CBGmethondsResponse.SolventListBean bean:solventList){
            SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean b = new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean();
            // When uplanguage is 1 the local solvent name is used, otherwise the English one; the
            // same rule applies in tclinfo2page and SolventListItemView.
            b.setSolvent(CBGApplication.uplanguage==1? bean.getSolvent():bean.getSolventEn());
            // Percent arrives as a string; a non-numeric value throws NumberFormatException here
            // and the activity is not started.
            b.setPercent(Double.valueOf(bean.getPercent()));
            b.setPolarity(bean.getPolarity());
            solventListBeans.add(b);
        }
        hplcInfo.setSolventList(solventListBeans);


        List<SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean> RT = cbGmethondsResponse.getRTList();
        hplcInfo.setRTList(RT);
        hplcInfo.setAnalysisColumn(cbGmethondsResponse.getMethodInfo().getAnalysisColumn());
        // With no RT entries, three placeholder entries numbered 1 to 3 by their last argument are
        // added to the list obtained from getRTList, after setRTList has already been called with
        // that list.
        if(RT.size() == 0){
            RT.add(new SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean("0", "0", "1", "", 1));
            RT.add(new SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean("0", "0", "1", "", 2));
            RT.add(new SeparateMethodAllInput2Server.HPLCInfo.HPLCInfoBean("0", "0", "1", "", 3));
        }
        EventBus.getDefault().postSticky(new TclInfoFromMethodEvent(hplcInfo));
        // The second sticky event carries no data and is posted after the info event, on the HPLC
        // path and on the TLC path alike.
        EventBus.getDefault().postSticky(new IsUpdateGradientDataEvent());
    }


    /**
     * Converts gradient steps, column settings, flash column data and collection settings into
     * three sticky events. Values arrive as strings and are parsed here, so a malformed number
     * throws before any screen is opened.
     */
    private void methodSetData2Page(){
        //梯度
        List<CBGmethondsResponse.GradientListBeanXX> gradientList = cbGmethondsResponse.getGradientList();
        // getGradientList() must not be null here. An empty list is replaced by one default row
        // made with the four-argument constructor.
        if(gradientList.size() == 0){
            List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans = new ArrayList<>();
            gradientListBeans.add(new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(0d,10d,0d,90d));
            EventBus.getDefault().postSticky(new GradientFromMthondEvent(gradientListBeans));
        }else {
            List<SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean> gradientListBeans = new ArrayList<>();
            for(CBGmethondsResponse.GradientListBeanXX g :gradientList){
                // Arguments are passed in the order time, percentB, CV, percentA, then the channel
                // fields unchanged; for example, time "2", B "30", CV "1.5", A "70" become (2.0,
                // 30.0, 1.5, 70.0, …).
                SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean e = new SeparateMethodAllInput2Server.SeparateSetupInfoBean.GradientListBean(Double.valueOf(g.getTime()).doubleValue(),Double.valueOf(g.getPercentB()).doubleValue(),Double.valueOf(g.getCV()).doubleValue(),Double.valueOf(g.getPercentA()).doubleValue(), g.getSolvChannel(), g.getFixedChannel(), g.getFixedPercent());
                gradientListBeans.add(e);
            }

            EventBus.getDefault().postSticky(new GradientFromMthondEvent(gradientListBeans));
        }

        //色谱柱参数
        SeparateMethodAllInput2Server.SeparateSetupInfoBean separateSetupInfoBean = new SeparateMethodAllInput2Server.SeparateSetupInfoBean();
        CBGmethondsResponse.MethodInfoBean methodInfoBean = cbGmethondsResponse.getMethodInfo();
        separateSetupInfoBean.setWavelengthChAMax(methodInfoBean.getWavelengthChA());
        separateSetupInfoBean.setWavelengthChBMax(methodInfoBean.getWavelengthChB());


        // The collection mode string is parsed as an int, so a value such as "3" becomes 3;
        // threshold and volume below go through Integer.valueOf and must be whole numbers.
        separateSetupInfoBean.setCollectionMode(Integer.parseInt(methodInfoBean.getCollectionMode()));

        separateSetupInfoBean.setLoadAmount(Double.valueOf(methodInfoBean.getLoadAmount()));
        separateSetupInfoBean.setSampleWeight(Double.valueOf(methodInfoBean.getSampleWeight()));
        separateSetupInfoBean.setCollectionThreshold(Integer.valueOf(methodInfoBean.getCollectionThreshold()));
        separateSetupInfoBean.setCollectionVolume(Integer.valueOf(methodInfoBean.getCollectionVolume()));



        // Builds a column bean from the method rather than from a column list: its CV comes from
        // the column detail, and its minimum flow rate comes from the first flow-rate entry.
        FlashColumnListResponse.FlashColumnListBean flashColumnListBean = new FlashColumnListResponse.FlashColumnListBean();
        flashColumnListBean.setCV(Double.parseDouble(cbGmethondsResponse.getMethodInfo().getColumnDetail().getCv()));
        // Assumes at least one flow-rate entry; an empty list throws IndexOutOfBoundsException.
        flashColumnListBean.setFlowRateMin(Double.parseDouble(cbGmethondsResponse.getFlowRateList().get(0).getValue()));
        flashColumnListBean.setName(cbGmethondsResponse.getMethodInfo().getFlashColumn());

        FlashColumnListBeanFromMethodEvent e = new FlashColumnListBeanFromMethodEvent(flashColumnListBean);
        EventBus.getDefault().postSticky(e);

        // Posted last, after the gradient and flash column events; each one is sticky, so the
        // order does not decide whether the target screen receives them.
        EventBus.getDefault().postSticky(new EtSetDataFromMethodEvent(separateSetupInfoBean));
    }

    /**
     * Produces two parallel views of the compounds. reactantListBeans holds one CAS/name pair per
     * start object, and beans holds display cards, the target first and then each start object;
     * for example, two start objects give two reactants and three cards.
     */
    private void sampleInfo2Page(){
        CBGmethondsResponse.SampleInfoBean sampleInfo = cbGmethondsResponse.getSampleInfo();
        SeparateMethodAllInput2Server.SampleInfoBean sampleInfoBean = new SeparateMethodAllInput2Server.SampleInfoBean();
        // method_security is parsed as an int, so a non-numeric value throws here, before any
        // other event is posted.
        sampleInfoBean.setSecurity(Integer.parseInt(cbGmethondsResponse.getMethodInfo().getMethod_security()));
        sampleInfoBean.setTargetName(sampleInfo.getTargetName());
        sampleInfoBean.setCAS(sampleInfo.getCAS());
        ArrayList<SeparateMethodAllInput2Server.SampleInfoBean.ReactantListBean> reactantListBeans = new ArrayList<>();
        List<SampleInfoReactantBean> beans = new ArrayList<>();
        SampleInfoReactantBean sampleInfoReactantBeanTarget = new SampleInfoReactantBean();
        // Both branches fill the target card identically and differ only in the title language,
        // chosen by uplanguage being 1.
        if (CBGApplication.uplanguage==1){

            sampleInfoReactantBeanTarget.setTitle("目标化合物");
            sampleInfoReactantBeanTarget.setCas(sampleInfo.getCAS());
            sampleInfoReactantBeanTarget.setName(sampleInfo.getTargetName());
            sampleInfoReactantBeanTarget.setImageUrl(sampleInfo.getTargetPic());
            beans.add(sampleInfoReactantBeanTarget);
        }else {
            sampleInfoReactantBeanTarget.setTitle("Target compound");
            sampleInfoReactantBeanTarget.setCas(sampleInfo.getCAS());
            sampleInfoReactantBeanTarget.setName(sampleInfo.getTargetName());
            sampleInfoReactantBeanTarget.setImageUrl(sampleInfo.getTargetPic());
            beans.add(sampleInfoReactantBeanTarget);
        }
        for(CBGmethondsResponse.StartObjectsBean s :cbGmethondsResponse.getStartObjects()){
            SeparateMethodAllInput2Server.SampleInfoBean.ReactantListBean r = new SeparateMethodAllInput2Server.SampleInfoBean.ReactantListBean();
            r.setReactantCAS(s.getCas());
            r.setReactantName(s.getName());
            reactantListBeans.add(r);
            SampleInfoReactantBean bean = new SampleInfoReactantBean();
            // Start-object card titles follow the same language switch as the target card.
            bean.setTitle(CBGApplication.uplanguage == 1? "起始化合物":"Starting compound");
            bean.setName(s.getName());
            bean.setCas(s.getCas());
            bean.setImageUrl(s.getPng());
            beans.add(bean);
        }
        sampleInfoBean.setReactantList(reactantListBeans);
        SampleInfoBeanEvent event = new SampleInfoBeanEvent(sampleInfoBean,beans);
        // Sticky, so the separation activity started afterwards can pick up both lists when it
        // registers.
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Builds the TLC input: converted solvents, the raw RF list, and one TCLInfomationBean per RF
     * value parsed to a double.
     */
    private void tclinfo2page() {
        SeparateMethodAllInput2Server.TLCInfoBean tlcInfoBean = new SeparateMethodAllInput2Server.TLCInfoBean();
        //设置溶剂
        List<CBGmethondsResponse.SolventListBean> solventList = cbGmethondsResponse.getSolventList();
        List<SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean> solventListBeans = new ArrayList<>();
        for(CBGmethondsResponse.SolventListBean bean:solventList){
            SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean b = new SeparateMethodAllInput2Server.TLCInfoBean.SolventListBean();
            b.setSolvent(CBGApplication.uplanguage==1? bean.getSolvent():bean.getSolventEn());
            b.setPercent(Double.valueOf(bean.getPercent()));
            b.setPolarity(bean.getPolarity());
            solventListBeans.add(b);
        }
        tlcInfoBean.setSolventList(solventListBeans);


        List<SeparationSetRequest.RFListBean> RF = cbGmethondsResponse.getRFList();
        tlcInfoBean.setRFList(RF);
        List<TCLInfomationBean> tclInfomationBeans = new ArrayList<>();
        // For example, RF values "0.3" and "0.5" give two beans with rf 0.3 and 0.5; a non-numeric
        // value throws NumberFormatException.
        for(SeparationSetRequest.RFListBean rf:RF){
            TCLInfomationBean f = new TCLInfomationBean();
            f.setRf(Double.parseDouble(rf.getValue()));
            tclInfomationBeans.add(f);
        }
        // With no RF values, three default TCLInfomationBean objects are supplied instead, while
        // the tlcInfoBean keeps the empty RF list.
        if(tclInfomationBeans.size() == 0){
            tclInfomationBeans.add(new TCLInfomationBean());
            tclInfomationBeans.add(new TCLInfomationBean());
            tclInfomationBeans.add(new TCLInfomationBean());
        }
        TclInfoFromMethodEvent tclInfoFromMethodEvent = new TclInfoFromMethodEvent(tlcInfoBean ,tclInfomationBeans);
        EventBus.getDefault().postSticky(tclInfoFromMethodEvent);
        EventBus.getDefault().postSticky(new IsUpdateGradientDataEvent());
    }

    /**
     * Draws the author row; when no author is attached it returns early and leaves the layout's
     * default texts.
     */
    private class BaseInfoItemView implements ItemViewDelegate<CBGMethodDetailItem>{

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_method_baseinfo;
        }

        @Override
        public boolean isForViewType(CBGMethodDetailItem item, int position) {
            return item.isBaseInfo();
        }

        @Override
        public void convert(ViewHolder holder, CBGMethodDetailItem item, int position) {
            item.getBaseInfo();
            CBGmethondsResponse.AuthorBean author = item.getAuthor();
            if(author ==null){
                return;
            }
            holder.setText(R.id.tv_author,author.getUsername());
            holder.setText(R.id.tv_organization,author.getOrganization());
        }
    }
    
    /**
     * Draws the target compound; the project line is prefixed with the localized project label,
     * and the structure image is loaded only when a picture path exists.
     */
    private class SampleInfoItemView implements ItemViewDelegate<CBGMethodDetailItem>{
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_method_sampleinfo;
        }

        @Override
        public boolean isForViewType(CBGMethodDetailItem item, int position) {
            return item.isSampleInfoItem();
        }

        @Override
        public void convert(ViewHolder holder, CBGMethodDetailItem item, int position) {
            CBGmethondsResponse.SampleInfoBean sampleInfoBean = item.getSampleInfo();
            holder.setText(R.id.report_projectTv,getString(R.string.project_no)+":"+sampleInfoBean.getProject());
            holder.setText(R.id.report_casTv,sampleInfoBean.getCAS());
            holder.setText(R.id.report_targetTv,sampleInfoBean.getTargetName());
            if(sampleInfoBean.getTargetPic()!=null){
                // Glide is bound to the host activity, and the path is wrapped in FtpType so the
                // app's registered loader fetches it.
                Glide.with(CBGMethodDetailsFragment.this.getActivity()).load(new FtpType(sampleInfoBean.getTargetPic())).into((ImageView) holder.getView(R.id.iv_target));
            }
        }
    }

    /**
     * Reuses the sample-info layout for each start compound but never sets the project line, so
     * that text keeps the layout's own value.
     */
    private class StartObjectsItemView implements ItemViewDelegate<CBGMethodDetailItem>{
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_method_sampleinfo;
        }

        @Override
        public boolean isForViewType(CBGMethodDetailItem item, int position) {
            return item.isStartObjects();
        }

        @Override
        public void convert(ViewHolder holder, CBGMethodDetailItem item, int position) {
            CBGmethondsResponse.StartObjectsBean startObjectsBean = item.getStartObjects();
            holder.setText(R.id.report_casTv,startObjectsBean.getCas());
            holder.setText(R.id.report_targetTv,startObjectsBean.getName());
            if(startObjectsBean.getPng()!=null){
                Glide.with(CBGMethodDetailsFragment.this.getActivity()).load(new FtpType(startObjectsBean.getPng())).into((ImageView) holder.getView(R.id.iv_target));
            }

        }
    }
    
    /**
     * Shows the analysis type and the first two solvents. Only type 0 (TLC) and type 1 (HPLC)
     * write the type line; any other type leaves it untouched.
     */
    private class SampleAnalysisItemView implements ItemViewDelegate<CBGMethodDetailItem>{
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_method_tlc_hplc;
        }

        @Override
        public boolean isForViewType(CBGMethodDetailItem item, int position) {
            return item.isSampleAnalysis();
        }

        @Override
        public void convert(ViewHolder holder, CBGMethodDetailItem item, int position) {
            CBGmethondsResponse.SampleAnalysisBean sample  = item.getSampleAnalysisBean();
            List<CBGmethondsResponse.SolventListBean> solvent = item.getSolventList();
            item.getRF();
            item.getRT();

            // The solvent lines are written only when at least two solvents exist, with names as
            // stored, not switched by language.
            if(solvent!=null &&solvent.size()>=2){
                holder.setText(R.id.textView50,solvent.get(0).getSolvent());
                holder.setText(R.id.textView51,solvent.get(0).getPercent());
                holder.setText(R.id.textView52,solvent.get(1).getSolvent());
                holder.setText(R.id.textView53,solvent.get(1).getPercent());
            }
            if (sample != null) {
                switch (sample.getType()) {
                    case 0:
                        //TLC
                        String typeName = getString(R.string.silica_gel);
                        // TLC plate codes: 0 is silica gel, 1 is C18, 2 is alumina, 3 is other;
                        // any other code keeps the silica gel default set above.
                        switch (sample.getTlc().getTlc()) {
                            case 0:
                                typeName = getString(R.string.silica_gel);
                                break;
                            case 1:
                                typeName = "C18";
                                break;
                            case 2:
                                typeName = getString(R.string.alumina);
                                break;
                            case 3:
                                typeName = getString(R.string.other);
                                break;
                        }
                        holder.setText(R.id.textView46,getString(R.string.tlc_type) + typeName);
                        break;
                    case 1:
                        //HPLC
                        switch (sample.getHplc().getFlashColumn().getType()) {
                            case 0:
                                typeName = "C18";
                                break;

                            case 1:
                                typeName = "C8";
                                break;

                            case 2:
                                typeName = getString(R.string.silica_gel);
                                break;

                            case 3:
                                typeName = getString(R.string.amino);
                                break;

                            case 4:
                                typeName = "HILIC";
                                break;
                            default:
                                typeName = getString(R.string.other);
                                break;
                        }
                        holder.setText(R.id.textView46,"HPLC"+getString(R.string.type)+":" + typeName);
                        if ( solvent!=null  && solvent.size() > 1) {
                            holder.setText(R.id.textView50,solvent.get(0).getSolvent());
                            holder.setText(R.id.textView51,solvent.get(0).getPercent());
                            holder.setText(R.id.textView52,solvent.get(1).getSolvent());
                            holder.setText(R.id.textView53,solvent.get(1).getPercent());
                        }

                        break;

                }
            }
        }
    }

    /**
     * Shows solvent A and B with their percentages; fewer than two solvents, or none, leaves the
     * row at its layout defaults.
     */
    private class SolventListItemView implements ItemViewDelegate<CBGMethodDetailItem>{
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_method_sampleanalysis;
        }

        @Override
        public boolean isForViewType(CBGMethodDetailItem item, int position) {
            return item.isSolventList();
        }

        @Override
        public void convert(ViewHolder holder, CBGMethodDetailItem item, int position) {

            List<CBGmethondsResponse.SolventListBean> lists = item.getSolventList();
            if(lists==null||lists.size()<2){
                return;
            }
            if(CBGApplication.uplanguage ==1 ){
                holder.setText(R.id.report_solventATv,lists.get(0).getSolvent());
                holder.setText(R.id.report_solventATv2,lists.get(1).getSolvent());
            }else {
                holder.setText(R.id.report_solventATv,lists.get(0).getSolventEn());
                holder.setText(R.id.report_solventATv2,lists.get(1).getSolventEn());
            }

            holder.setText(R.id.report_percentATv,lists.get(0).getPercent());
            holder.setText(R.id.report_percentATv2,lists.get(1).getPercent());

        }
    }

    /**
     * Shows column and run settings as label plus value; filler type and collection mode arrive as
     * strings and are matched as strings.
     */
    private class MethodInfoItemView implements ItemViewDelegate<CBGMethodDetailItem>{
        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_method_methodinfo;
        }

        @Override
        public boolean isForViewType(CBGMethodDetailItem item, int position) {
            return item.getIsMethodInfo();
        }


        @Override
        public void convert(ViewHolder holder, CBGMethodDetailItem item, int position) {
            CBGmethondsResponse.MethodInfoBean methodInfoBean = item.getMethodInfo();
            List<CBGmethondsResponse.FlowRateListBean> flowListBean = item.getFlowRateList();
            // getMethodInfo() and its column detail must be non-null, since both are read without
            // checks.
            CBGmethondsResponse.MethodInfoBean.ColumnDetailBean columnDetailBean = methodInfoBean.getColumnDetail();
            holder.setText(R.id.textView28,getString(R.string.number_flash)+methodInfoBean.getFlashColumn());
            String type="C18";
            // Filler codes "0" to "5" map to C18, C8, silica gel, amino, HILIC and other; an
            // unmatched code keeps "C18".
            switch (columnDetailBean.getFillerType ()){
                case "0":
                    type = "C18";
                    break;
                case "1":
                    type = "C8";
                    break;
                case "2":
                    type = getString(R.string.silica_gel);
                    break;
                case "3":
                    type = getString(R.string.amino);
                    break;
                case "4":
                    type = "HILIC";
                    break;
                case "5":
                    type = getString(R.string.other);
                    break;

            }
            // isFour equal to 1 shows the quaternary label; every other value shows binary.
            holder.setText(R.id.textView44,getString(R.string.gradient_type_des)+(item.getIsFour()==1?getString(R.string.Quaternary):getString(R.string.binary)));
            holder.setText(R.id.textView29,getString(R.string.packing_type)+type);
            holder.setText(R.id.textView30,getString(R.string.filler_aperture)+columnDetailBean.getFillerAperture()+"A");
            holder.setText(R.id.textView45,getString(R.string.specification_des)+columnDetailBean.getSpec());
            holder.setText(R.id.textView33,getString(R.string.sampling_volume)+methodInfoBean.getLoadAmount()+ methodInfoBean.getLoadAmountUnit());
            holder.setText(R.id.textView34,getString(R.string.detection_wavelength) + "1:" + methodInfoBean.getWavelengthChA());
            holder.setText(R.id.textView35,getString(R.string.detection_wavelength) + "2:" + methodInfoBean.getWavelengthChB());

            // Mode "0" and any unmatched value, including "2", show threshold collection; "1"
            // shows collect-all and "3" shows waste mode.
            switch (methodInfoBean.getCollectionMode()) {
                case "0":
                    holder.setText(R.id.textView36,String.format("%s:%s", getString(R.string.shoujifangshi),getString(R.string.collection_mode_threshold)));
                    break;
                case "1":
                    holder.setText(R.id.textView36,String.format("%s:%s", getString(R.string.shoujifangshi),getString(R.string.collection_mode_all)));
                    break;
                case "3":
                    holder.setText(R.id.textView36,String.format("%s:%s", getString(R.string.shoujifangshi),getString(R.string.waste_mode)));
                    break;
                default:
                    holder.setText(R.id.textView36,String.format("%s:%s", getString(R.string.shoujifangshi),getString(R.string.collection_mode_threshold)));
                    break;

            }
            holder.setText(R.id.textView37,getString(R.string.collectarea)+":"+methodInfoBean.getCollectionVolume());
            // Only the first flow-rate entry is shown, and only when the list has one.
            if(flowListBean !=null && flowListBean.size() >=1){
                holder.setText(R.id.textView38,getString(R.string.liusu)+":"+flowListBean.get(0).getValue());
            }
            if (item.getChromatographic() != null) {
                Glide.with(CBGMethodDetailsFragment.this.getActivity()).load(new FtpType(item.getChromatographic())).into((ImageView) holder.getView(R.id.imageView11));

            }
        }

    }


    /**
     * Handles both the gradient header row and the step rows, told apart by isGradientTitle; the
     * header row has no gradient bean, so the bean is read only in the else branch.
     */
    private class GradientInfoItemView implements ItemViewDelegate<CBGMethodDetailItem> {

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_gradient;
        }

        @Override
        public boolean isForViewType(CBGMethodDetailItem item, int position) {
            return item.getIsGradientItem();
        }


        @Override
        public void convert(ViewHolder holder, CBGMethodDetailItem item, int position) {
            CBGmethondsResponse.GradientListBeanXX gradientListBean = item.getGradienListBeanXX();
            if (item.isGradientTitle()) {
                holder.setText(R.id.indexTv, "Time");
                holder.setText(R.id.cvTv, "CV");
                holder.setText(R.id.percentATv, "A%");
                holder.setText(R.id.percentBTv, "B%");
            } else {

                // Values are string fields parsed and formatted to two decimals in the default
                // locale; for example, "5" becomes "5.00", and a non-numeric value throws.
                holder.setText(R.id.indexTv, String.format("%.2f", Double.valueOf(gradientListBean.getTime())));
                holder.setText(R.id.cvTv, String.format("%.2f", Double.valueOf(gradientListBean.getCV())));
                holder.setText(R.id.percentATv, String.format("%.2f", Double.valueOf(gradientListBean.getPercentA())));
                holder.setText(R.id.percentBTv, String.format("%.2f", Double.valueOf(gradientListBean.getPercentB())));
            }
        }
    }


    /**
     * Section headers; each title row carries only the localized name set in onReceivedDetails.
     */
    private class MethodTitleItemView implements ItemViewDelegate<CBGMethodDetailItem>{

        @Override
        public int getItemViewLayoutId() {
            return R.layout.item_method_title;
        }

        @Override
        public boolean isForViewType(CBGMethodDetailItem item, int position) {
            return item.isTitle();
        }


        @Override
        public void convert(ViewHolder holder, CBGMethodDetailItem item, int position) {
            holder.setText(R.id.tv_subtitle,item.getTitleName());
        }

    }

}

/*
 * Fetches one enquiry by the id from the intent and fills a labelled detail view with it. initView
 * first sets the field labels on their own, so the screen shows captions before the reply arrives.
 * On success setData writes values, prefixing the label on the four product fields, while the
 * other fields take the value alone. A failed request shows the server's text as a toast.
 */
package com.zennetro.chembeango.activity.beancart;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.EnquirManagerRes;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

/**
 * 供应商询盘管理明细
 */
public class BCEnquireManagerActivity extends BaseActivity2 {

    private TextView casTv, chemical_nameTv, countTv, company_nameTv, priceTv, phoneTv, enquire_userTv, enquire_timeTv,
            remarkTv;
    private TextView project_codeTv;
    private int id;
    /**
     * Detail from the last successful reply; setData reads it, so it is set first.
     */
    private EnquirManagerRes.EnquireManagerBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        getData();
    }

    @Override
    protected void initData() {
        // With no "id" extra the request asks for enquiry 0.
        id = getIntent().getIntExtra("id", 0);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_bc_enquire_manager);
        setTitleText(getString("detail"));
        setSimpleFinish();
        // The four product views get a label now and label plus value later; the other value views
        // sit next to their own caption views.
        project_codeTv = findViewById(R.id.project_codeTv);
        casTv = (TextView) findViewById(R.id.casTv);
        chemical_nameTv = (TextView) findViewById(R.id.chemical_nameTv);
        countTv = (TextView) findViewById(R.id.countTv);
        company_nameTv = (TextView) findViewById(R.id.company_nameTv);
        priceTv = (TextView) findViewById(R.id.priceTv);
        phoneTv = (TextView) findViewById(R.id.phoneTv);
        enquire_userTv = (TextView) findViewById(R.id.enquire_userTv);
        enquire_timeTv = (TextView) findViewById(R.id.enquire_timeTv);
        remarkTv = (TextView) findViewById(R.id.remarkTv);

        ((TextView) findViewById(R.id.supply_infoTv)).setText(getString("supply_info"));
        // Label-only text until setData replaces it with label plus value.
        project_codeTv.setText(getString("project_name_m"));
        casTv.setText(getString("cas_m"));
        chemical_nameTv.setText(getString("productName_m"));
        countTv.setText(getString("spec4_m"));
        ((TextView) findViewById(R.id.company_name_mTv)).setText(getString("supplier"));
        ((TextView) findViewById(R.id.price_mTv)).setText(getString("price"));
        ((TextView) findViewById(R.id.phone_mTv)).setText(getString("contact_m"));
        ((TextView) findViewById(R.id.enquire_user_mTv)).setText(getString("enquire_user_m"));
        ((TextView) findViewById(R.id.enquire_time_mTv)).setText(getString("enquire_time_m"));
        ((TextView) findViewById(R.id.remark_mTv)).setText(getString("remark_m"));
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", Constant.UserId);
        jsonObject.put("enquireId", id);
        jsonObject.put("language", getLanguage());
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(THIS));
        doPost(Urls.getEnquireDetail(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestid) {
                EnquirManagerRes res = JSON.parseObject(result, EnquirManagerRes.class);
                // Assigned before setData, which dereferences it on every field.
                bean = res.getDetail();
                setData();
            }

            @Override
            public void requestFailed(String result, int requestid) {
                showToast(result);
            }
        });
    }

    private void setData() {
        // Label and value share one view here, e.g. the CAS view reads as the cas_m label followed
        // by the CAS number.
        project_codeTv.setText(getString("project_name_m") + bean.getProject_code());
        casTv.setText(getString("cas_m") + bean.getCas());
        chemical_nameTv.setText(getString("productName_m") + bean.getChemical_name());
        countTv.setText(getString("spec4_m") + bean.getCount());
        company_nameTv.setText(bean.getCompany_name());
        priceTv.setText(bean.getPrice());
        phoneTv.setText(bean.getPhone());
        enquire_userTv.setText(bean.getUsername());
        enquire_timeTv.setText(bean.getTime());
        remarkTv.setText(bean.getRemark());
        // Applied after the texts are set, to the four label-plus-value views only.
        DataUtils.stringValueTheme(project_codeTv, casTv, chemical_nameTv, countTv);
    }
}

/*
 * Read-only screen that shows account and payment details with localized labels, optionally headed
 * by an order summary. The order arrives as a JSON string in the "bean" extra and is parsed with
 * fastjson into BCOrderListBean before the views are built. All fixed text comes from getString
 * keys. Without an order, the order id and chemical rows are hidden and only the account text
 * remains.
 */
package com.zennetro.chembeango.activity.beancart;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.BCOrderListBean;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;

public class BCAccountActivity extends BaseActivity2{

    private TextView orderIdTv,totalTv,casTv,tipTv,accountTv,
            name_mTv,nameTv,mobile_mTv,duty_code_mTv,address_mTv,
            addressTv,kaihu_mTv,kaihuTv,account_mTv;

    private ImageView chemicalIv;
    private LinearLayout orderIdLy,chemicalLy;
    /**
     * Null when the "bean" extra is missing or empty; initView uses that to decide whether to show
     * the order rows.
     */
    private BCOrderListBean bean;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initView();
    }

    @Override
    protected void initData() {
        String beanStr = getIntent().getStringExtra("bean");
        // A missing or empty extra yields null without attempting a parse.
        if(TextUtils.isEmpty(beanStr)){
            bean=null;
        }else {
            // initData must run before initView because the view setup branches on this field.
            bean = JSON.parseObject(beanStr,BCOrderListBean.class);
        }
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_bc_account);
        setTitleText(getString("account"));
        setSimpleFinish();

        orderIdTv= ((TextView) findViewById(R.id.account_orderIdTv));
        chemicalIv = ((ImageView) findViewById(R.id.account_chemicalIv));
        totalTv =  ((TextView) findViewById(R.id.account_totalTv));
        casTv=  ((TextView) findViewById(R.id.account_casTv));

        accountTv=  ((TextView) findViewById(R.id.accountTv));
        name_mTv=  ((TextView) findViewById(R.id.account_name_mTv));
        nameTv = ((TextView) findViewById(R.id.account_nameTv));
        mobile_mTv =  ((TextView) findViewById(R.id.account_mobile_mTv));
        duty_code_mTv  =  ((TextView) findViewById(R.id.account_duty_code_mTv));
        address_mTv= ((TextView) findViewById(R.id.account_address_mTv));
        addressTv= ((TextView) findViewById(R.id.account_addressTv));
        kaihu_mTv = ((TextView) findViewById(R.id.account_kaihu_mTv));
        kaihuTv = ((TextView) findViewById(R.id.account_kaihuTv));
        account_mTv= ((TextView) findViewById(R.id.account_mTv));
        tipTv=  ((TextView) findViewById(R.id.account_tipTv));
        orderIdLy =  ((LinearLayout) findViewById(R.id.account_orderIdLy));
        chemicalLy =  ((LinearLayout) findViewById(R.id.account_chemicalLy));


        accountTv.setText(getString("account"));
        name_mTv.setText(getString("name_m"));
        nameTv.setText(getString("company_name"));
        mobile_mTv.setText(getString("mobile_m"));
        duty_code_mTv.setText(getString("duty_code_m"));
        address_mTv.setText(getString("address2_m"));
        addressTv.setText(getString("company_address_santai"));
        kaihu_mTv.setText(getString("kaihu_m"));
        kaihuTv.setText(getString("kaihu_value"));
        account_mTv.setText(getString("zhanghao_m"));
        tipTv.setText(getString("accout_tip"));

        if(bean!=null){
            // The order id label comes from DataUtils' getString, unlike the other labels, which
            // use the activity's getString.
            orderIdTv.setText(DataUtils.getInstance().getString("order_id_m")+bean.getOrder_code());
            ImageLoderUtil.displayImage(bean.getImgurl(), chemicalIv, R.mipmap.appicon);
            // The total is built by concatenation: a total "120" with unit "g" shows "¥120g", and
            // a null part shows as "null".
            totalTv.setText("¥"+bean.getTotal()+bean.getTotal_unit());
            // CAS number and English name are joined by four spaces on one line.
            casTv.setText(bean.getCas()+"    "+bean.getEn_name());
            // Applied only to the order id view, which is the one row that mixes label and value.
            DataUtils.stringValueTheme(orderIdTv);
        }else {
            // GONE removes both rows from layout, leaving no blank space where the order summary
            // would be.
            orderIdLy.setVisibility(View.GONE);
            chemicalLy.setVisibility(View.GONE);
        }
    }
}

/*
 * Shows the details of one purchase record identified by the "id" extra. onCreate runs initData,
 * initView and getData in that order: it reads the id, fills the caption views with localized
 * text, then posts to the purchase-detail endpoint. On success fastjson maps the response to
 * BuyerManagerBean, and setData writes values into the views, prefixing four header rows with
 * their caption. On failure only the response text is shown, and the views keep the captions set
 * in initView.
 */
package com.zennetro.chembeango.activity.beancart;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.BuyerManagerBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

public class BCBuyerManagerActivity extends BaseActivity2 {

    private TextView project_codeTv,casTv,chemical_nameTv,countTv,order_timeTv,company_nameTv,apply_userTv,
            single_priceTv,total_priceTv,order_countTv,pay_timeTv,finish_timeTv,invoice_codeTv,
            invoice_moneyTv,invoice_typeTv,remarkTv,pay_typeTv;

    /**
     * Purchase id from the extra; 0 when absent, and it is still sent to the server.
     */
    private int id;
    /**
     * Null until the request succeeds; setData is called only from the success callback, so it
     * never sees null here.
     */
    private BuyerManagerBean bean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initView();
        // The request goes last because its callback writes into views that initView looks up.
        getData();
    }

    @Override
    protected void initData() {
        id = getIntent().getIntExtra("id",0);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_bc_buyer_manager);
        setTitleText(getString("detail"));
        setSimpleFinish();

        project_codeTv = ((TextView) findViewById(R.id.project_codeTv));
        casTv = ((TextView) findViewById(R.id.casTv));
        chemical_nameTv = ((TextView) findViewById(R.id.chemical_nameTv));
        countTv= ((TextView) findViewById(R.id.countTv));

        order_timeTv = ((TextView) findViewById(R.id.order_timeTv));
        company_nameTv = ((TextView) findViewById(R.id.company_nameTv));
        apply_userTv = ((TextView) findViewById(R.id.apply_userTv));

        single_priceTv = (TextView) findViewById(R.id.single_priceTv);
        total_priceTv  = (TextView) findViewById(R.id.total_priceTv);

        pay_typeTv = (TextView) findViewById(R.id.pay_typeTv);


        order_countTv = (TextView) findViewById(R.id.order_countTv);
        pay_timeTv= (TextView) findViewById(R.id.pay_timeTv);
        finish_timeTv =(TextView) findViewById(R.id.finish_timeTv);

        invoice_codeTv = (TextView) findViewById(R.id.invoice_codeTv);
        invoice_moneyTv = (TextView) findViewById(R.id.invoice_moneyTv);
        invoice_typeTv = (TextView) findViewById(R.id.invoice_typeTv);

        remarkTv = (TextView) findViewById(R.id.remarkTv);

        // These four headers first show only their caption; setData later rewrites each as caption
        // plus value.
        project_codeTv.setText(getString("project_name_m"));
        casTv.setText(getString("cas_m"));
        chemical_nameTv.setText(getString("productName_m"));
        countTv.setText(getString("spec4_m"));


        ((TextView) findViewById(R.id.order_info_mTv)).setText(getString("order_info"));
        ((TextView) findViewById(R.id.order_time_mTv)).setText(getString("order_time_m"));
        ((TextView) findViewById(R.id.company_name_mTv)).setText(getString("supplier"));
        ((TextView) findViewById(R.id.apply_user_mTv)).setText(getString("apply_user_m"));
        ((TextView) findViewById(R.id.order_count_mTv)).setText(getString("order_count_m"));
        ((TextView) findViewById(R.id.single_price_mTv)).setText(getString("single_price_m"));
        ((TextView) findViewById(R.id.total_price_mTv)).setText(getString("total_price_m"));
        ((TextView) findViewById(R.id.pay_type_mTv)).setText(getString("pay_type_m"));

        ((TextView) findViewById(R.id.invoice_info_mTv)).setText(getString("invoice_info"));
        ((TextView) findViewById(R.id.pay_time_mTv)).setText(getString("pay_time_m"));
        ((TextView) findViewById(R.id.finish_time_mTv)).setText(getString("finish_time_m"));
        ((TextView) findViewById(R.id.invoice_code_mTv)).setText(getString("invoice_code_m"));
        ((TextView) findViewById(R.id.invoice_money_mTv)).setText(getString("invoice_money_m"));
        ((TextView) findViewById(R.id.invoice_type_mTv)).setText(getString("invoice_type_m"));
        ((TextView) findViewById(R.id.remark_mTv)).setText(getString("remark_m"));

    }

    private void getData() {
        JSONObject params = new JSONObject();
        params.put("userId", Constant.UserId);
        // The server expects the purchase id under the key purchaseId.
        params.put("purchaseId",id);
        params.put("language",getLanguage());
        params.put("deviceType",4);
        params.put("version", Version.getVersionCode(THIS));
        // No progress dialog is shown for this request, so the screen shows captions alone until
        // the response arrives.
        doPost(Urls.getPurchaseDetail(), params.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String json, int msgCode) {
                // The whole response body is parsed as a single BuyerManagerBean.
                bean =JSON.parseObject(json ,BuyerManagerBean.class);
                setData();
            }

            @Override
            public void requestFailed(String json, int msgCode) {
                showToast(json);
            }
        });
    }

    private void setData() {
        // Caption and value are joined with no separator, so any spacing must come from the
        // caption string.
        project_codeTv.setText(getString("project_name_m")+bean.getProject_code());
        casTv.setText(getString("cas_m")+bean.getCas());
        chemical_nameTv.setText(getString("productName_m")+bean.getProduct_name());
        countTv.setText(getString("spec4_m")+bean.getCount());

        order_timeTv.setText(bean.getOrder_time());
        company_nameTv.setText(bean.getCompany_name());
        apply_userTv.setText(bean.getOrder_user());

        single_priceTv.setText(bean.getPrice());
        total_priceTv.setText(bean.getTotal());

        // The order count repeats the same count shown in the header row, here without its
        // caption.
        order_countTv.setText(bean.getCount());
        pay_timeTv.setText(bean.getPay_time());
        finish_timeTv.setText(bean.getFinish_time());

        invoice_codeTv.setText(bean.getInvoice_code());
        invoice_moneyTv.setText(bean.getInvoice_money());
        invoice_typeTv.setText(bean.getInvoice_type());

        remarkTv.setText(bean.getRemark());
        pay_typeTv.setText(bean.getPay_type());

        // The theme helper is applied only to the four header rows that mix caption and value.
        DataUtils.stringValueTheme(project_codeTv,casTv,chemical_nameTv,countTv);
    }
}

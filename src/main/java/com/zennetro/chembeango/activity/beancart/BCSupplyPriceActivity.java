/*
 * Shows every supplier offer for one bean-cart entry, identified by the beanCartId extra, with the
 * CAS string as the title. onCreate fires two independent POSTs. getPrice fills offerPrices for
 * the list adapter. getBeanCartDetail stores requirementId, which the title-bar button later
 * passes to ChemicalPriceActivity with edit set to false.
 */
package com.zennetro.chembeango.activity.beancart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.BCSupplyPriceListAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.AllOffersBean;
import com.zennetro.chembeango.dto.AllOffersRes;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.BCDetailRes;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * 供应商报价
 */
public class BCSupplyPriceActivity extends BaseActivity2 {
    private ListView offerPriceLv;
    private BCSupplyPriceListAdapter adapter;
    private List<AllOffersBean> offerPrices = new ArrayList<>();
    private int beanCartId;
    private String title;
    private String cas;
    /**
     * Stays 0 until the detail response arrives, so a tap before then passes 0.
     */
    private int requirementId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        getPrice();
        getBeanCartDetail();
    }

    @Override
    protected void initData() {
        // Defaults to 0 when the extra is absent, and getPrice treats 0 as "no entry" and sends no
        // request.
        beanCartId = getIntent().getIntExtra("beanCartId", 0);
        title = getIntent().getStringExtra("title");
        cas = getIntent().getStringExtra("cas");
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_bc_suppply_price);
        setTitleText(cas);
        setSimpleFinish();
        setTitleRightBackground(R.mipmap.bc_right_detail);
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(THIS, ChemicalPriceActivity.class);
                intent.putExtra("beanCartId", beanCartId);
                intent.putExtra("edit", false);
                intent.putExtra("cas", cas);
                // Read at tap time, so it carries whatever value the detail request has stored by
                // then.
                intent.putExtra("requirementId", requirementId);
                startActivity(intent);
            }
        });

        offerPriceLv = (ListView) findViewById(R.id.offerPriceLv);
        // The adapter wraps offerPrices itself, so getPrice only has to append to that list and
        // notify.
        adapter = new BCSupplyPriceListAdapter(offerPrices, THIS);
        offerPriceLv.setAdapter(adapter);
    }

    private void getPrice() {
        if (beanCartId == 0)
            return;
        JSONObject params = new JSONObject();
        params.put("userId", Constant.UserId);
        params.put("beanCartId", beanCartId);
        params.put("language", ActivityManager.getInstance().getLanguage());
        params.put("deviceType", 4);
        params.put("version", Version.getVersionCode(THIS));
        doPost(Urls.getGetAllOffers(), params.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int id) {
                AllOffersRes res = JsonUtils.parseObject(result, AllOffersRes.class);
                // A null or empty list adds nothing, but the adapter is still notified. Results
                // are appended to the list, never replaced.
                if (res.getList() != null && res.getList().size() > 0)
                    offerPrices.addAll(res.getList());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void requestFailed(String result, int id) {
                // A failure only shows the server text as a toast; the list keeps whatever it
                // already holds.
                showToast(result);
            }
        });
    }

    private void getBeanCartDetail() {
        JSONObject params = new JSONObject();
        params.put("beanCartId", beanCartId);
        params.put("userId", Constant.UserId);
        params.put("language", ActivityManager.getInstance().getLanguage());
        params.put("deviceType", 4);
        params.put("version", Version.getVersionCode(THIS));

        doPost(Urls.getGetBeanCartDetail(), params.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int id) {
                BCDetailRes res = JSON.parseObject(result, BCDetailRes.class);
                // Only requirementId is kept from the detail response.
                requirementId = res.getRequirementId();
            }


            @Override
            public void requestFailed(String result, int id) {
                showToast(result);
            }
        });
    }
}

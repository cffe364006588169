/*
 * Forwards bean cart items chosen on an earlier screen to people and groups picked on
 * BCResendListActivity, together with an optional remark. The items arrive as a JSON array in the
 * "selects" extra, and the recipients come back through onActivityResult. commit posts both to the
 * server. On success it refreshes the bean cart list, ends its edit mode and closes this screen.
 */
package com.zennetro.chembeango.activity.beancart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.BCHomeListbean;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

public class ProcurementReSendActivity extends BaseActivity2 implements View.OnClickListener {

    private LinearLayout procurementSelectLy;
    private TextView namesTv;
    private EditText remarkEt;

    private String userIds, groupIds, names;

    private List<BCHomeListbean> selects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initView();
    }

    @Override
    protected void initData() {
        // Each element's bur_id ends up in the beanCartIds field that commit sends.
        selects = JSON.parseArray(getIntent().getStringExtra("selects"),BCHomeListbean.class);
    }

    @Override
    protected void initView() {
        addContentView(R.layout.activity_procurement_resend);
        setTitleText(DataUtils.getInstance().getString("forward"));
        setSimpleFinish();
        setTitleRightText(DataUtils.getInstance().getString("commit"));
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });

        procurementSelectLy = (LinearLayout) findViewById(R.id.procurementSelectLy);
        namesTv = (TextView) findViewById(R.id.namesTv);
        remarkEt = (EditText) findViewById(R.id.remarkEt);

        procurementSelectLy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.procurementSelectLy:
                // 11 is the request code that onActivityResult checks for.
                startActivityForResult(new Intent(THIS, BCResendListActivity.class), 11);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 11 with result code 22 is taken. Any other result, such as backing
        // out, leaves the recipients chosen before in place. The label changes only when names is
        // non-empty, so otherwise it keeps its previous text.
        if (requestCode == 11 && resultCode == 22) {
            userIds = data.getStringExtra("userIds");
            groupIds = data.getStringExtra("groupIds");
            names = data.getStringExtra("names");

            if (!TextUtils.isEmpty(names)) {
                namesTv.setText(names);
            }
        }
    }

    private void commit(){
        // Only userIds is required, and groupIds is sent without a check.
        if (TextUtils.isEmpty(userIds)) {
            showToast(DataUtils.getInstance().getString("please_select_one_resend"));
            return;
        }

        // Joins the item IDs with commas, then cuts at the last comma: IDs 5 and 9 give "5,9," and
        // then "5,9".
        StringBuilder ids = new StringBuilder();
        for (BCHomeListbean bean : selects) {
            ids.append(bean.getBur_id()+",");
        }
        String str = ids.toString();
        int last = str.lastIndexOf(",");
        String beanCartIds = str.substring(0,last);

        JSONObject object = new JSONObject();
        object.put("userId", Constant.UserId);
        object.put("userIds",userIds);
        object.put("groupIds",groupIds);
        object.put("beanCartIds",beanCartIds);
        object.put("remark",remarkEt.getText().toString());
        object.put("companyId", DataUtils.getInstance().getCompanyId());
        object.put("language", ActivityManager.getInstance().getLanguage());
        object.put("deviceType", 4);
        object.put("version", Version.getVersionCode(THIS));

        // On failure only the server's message is shown, and the screen stays open so the user can
        // commit again.
        doPost(Urls.getSendBeanCartToAll(), object.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int requestType) {
                showToast(DataUtils.getInstance().getString("forward_success"));
                ActivityManager.getInstance().refreshBeanCartList();
                ActivityManager.getInstance().cancleBeanCartListEdit();
                finish();
            }

            @Override
            public void requestFailed(String errMessage, int requestType) {
                showToast(errMessage);
            }
        });
    }
}

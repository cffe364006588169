/*
 * Pays for the shop order named by the orderCode extra. The screen, built in code, shows the order
 * code and the companName extra, and getPayInfo appends the amount once the server answers. Every
 * request reuses params(), which carries the order code and the payType extra. The WeChat button
 * fetches payment parameters and hands them to the WeChat SDK. The balance button pays on the
 * server and then, like a WeChat success, goes through onWXpayResp, which refreshes the order on
 * the server and the shop order list before closing.
 */
package com.zennetro.chembeango.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.wxapi.WXUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 商城订单支付：显示订单号、店铺、应付金额；微信支付或充值账户余额支付。
 * 微信没有发起支付时按支付失败处理；支付成功后刷新订单并关闭
 */
public class ShopOrderPayActivity extends BaseActivity2 {
    private String orderCode;
    private TextView infoTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        // Runs after initView because its callback appends to infoTv.
        getPayInfo();
    }

    @Override
    protected void initData() {
        orderCode = getIntent().getStringExtra("orderCode");
    }

    @Override
    protected void initView() {
        setTitleText(getString("order_info"));
        setSimpleFinish();
        LinearLayout ly = new LinearLayout(this);
        ly.setOrientation(LinearLayout.VERTICAL);
        // 16dp converted to pixels, e.g. 48 px at density 3.0.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        ly.setPadding(pad, pad, pad, pad);
        infoTv = new TextView(this);
        // Missing extras are concatenated as the text "null".
        infoTv.setText(getString("order_id_m") + orderCode + "\n" + getIntent().getStringExtra("companName"));
        Button wxBt = new Button(this);
        wxBt.setText(getString("weixin"));
        Button yueBt = new Button(this);
        yueBt.setText(getString("my_balance"));
        ly.addView(infoTv);
        ly.addView(wxBt);
        ly.addView(yueBt);
        contentView.addView(ly);
        wxBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wxPay();
            }
        });
        yueBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yuePay();
            }
        });
    }

    /**
     * Sent as form fields by doPost2 rather than as JSON; payType is 0 when the caller passes
     * none.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", Constant.UserId + "");
        map.put("language", getLanguage() + "");
        map.put("deviceType", "4");
        map.put("version", DataUtils.getInstance().getVersionCode());
        map.put("orderCode", orderCode);
        map.put("payType", getIntent().getIntExtra("payType", 0) + "");
        return map;
    }

    private void getPayInfo() {
        doPost2(Urls.OSOrderPayInfo(), params(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                // A reply that is not a JSON object, or lacks total, leaves the screen without an
                // amount.
                JSONObject info = result.trim().startsWith("{") ? JSON.parseObject(result) : null;
                if (info != null && info.containsKey("total")) {
                    // 金额以分为单位
                    infoTv.append("\n¥" + String.format("%.2f", info.getLongValue("total") / 100.0));
                }
            }

            @Override
            public void requestFailed(String result, int code) {
                showToast(result);
            }
        });
    }

    private void wxPay() {
        // The dialog is closed in both callbacks.
        showDialog();
        doPost2(Urls.OSGetWeiXinPayData(), params(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                closeDialog();
                JSONObject o = JSON.parseObject(result);
                PayReq req = new PayReq();
                req.appId = o.getString("appid");
                req.partnerId = o.getString("partnerid");
                req.prepayId = o.getString("prepayid");
                req.packageValue = o.getString("package");
                req.nonceStr = o.getString("noncestr");
                req.timeStamp = o.getString("timestamp");
                req.sign = o.getString("sign");
                // sendReq returning false means WeChat never received the request, which counts as
                // a failed payment.
                if (!WXUtils.getWXAPI(THIS).sendReq(req)) {
                    onWxPayError();
                }
            }

            @Override
            public void requestFailed(String result, int code) {
                closeDialog();
                showToast(result);
            }
        });
    }

    private void yuePay() {
        showDialog();
        // Same parameters as the WeChat path; success skips WeChat and goes straight to the
        // refresh step.
        doPost2(Urls.OSOrderYuePay(), params(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                closeDialog();
                // Named for WeChat, but it also ends a balance payment.
                onWXpayResp();
            }

            @Override
            public void requestFailed(String result, int code) {
                closeDialog();
                showToast(result);
            }
        });
    }

    /**
     * 支付成功：通知服务器刷新订单，刷新订单列表后关闭
     */
    public void onWXpayResp() {
        // No dialog here; a failed refresh leaves the screen open with the server message.
        doPost2(Urls.OSPayOrderRefresh(), params(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                showToast(getString("pay_sucess"));
                // The shop order list is refreshed before this screen closes.
                ActivityManager.getInstance().refreshShopOrders();
                finish();
            }

            @Override
            public void requestFailed(String result, int code) {
                showToast(result);
            }
        });
    }

    /**
     * Only shows a message; the screen stays open so either button can be tried again.
     */
    public void onWxPayError() {
        showToast(getString("operation_failed"));
    }
}

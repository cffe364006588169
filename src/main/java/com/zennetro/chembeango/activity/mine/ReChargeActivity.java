/*
 * Builds an amount field and a button in code to top up the user's cash balance. Payment runs as a
 * chain of posts: createOrder sends the amount and stores the returned order code, wxPay fetches
 * WeChat payment parameters for that code and hands them to the WeChat SDK, and onWXpayResp
 * reports the paid order so the balance is credited. orderCode is the state shared along the
 * chain, so onWXpayResp only works after createOrder has succeeded on the same instance. The
 * progress dialog opens in createOrder and closes once payment data arrives or a step fails.
 */
package com.zennetro.chembeango.activity.mine;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.wxapi.WXUtils;

/**
 * 现金账户充值：输入金额 → 生成充值订单(createYueOrder) → 取微信支付参数 → 微信支付；
 * 支付成功回调后 chargeBalance 入账。微信未发起支付时按支付失败处理
 */
public class ReChargeActivity extends BaseActivity2 {
    private EditText moneyEt;
    private String orderCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setTitleText(getString("recharge"));
        setSimpleFinish();
        LinearLayout ly = new LinearLayout(this);
        ly.setOrientation(LinearLayout.VERTICAL);
        moneyEt = new EditText(this);
        // Decimal number keyboard; the text is still parsed and checked on tap.
        moneyEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        moneyEt.setHint(getString("amountHint"));
        Button payBt = new Button(this);
        payBt.setText(getString("recharge"));
        ly.addView(moneyEt);
        ly.addView(payBt);
        contentView.addView(ly);
        payBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String money = moneyEt.getText().toString().trim();
                // Empty or non-positive amounts such as "0" or "0.00" are rejected by showing the
                // amount hint again.
                if (TextUtils.isEmpty(money) || Double.parseDouble(money) <= 0) {
                    showToast(getString("amountHint"));
                    return;
                }
                createOrder(money);
            }
        });
    }

    /**
     * Common fields for all three requests; each call builds a new object, so keys added for one
     * request never reach another.
     */
    private JSONObject params() {
        JSONObject json = new JSONObject();
        json.put("userId", Constant.UserId);
        json.put("language", ActivityManager.getInstance().getLanguage());
        json.put("deviceType", 4);
        json.put("version", Version.getVersionCode(THIS));
        return json;
    }

    private void createOrder(String money) {
        JSONObject json = params();
        // The amount is sent as the typed string, e.g. "12.50", not as the parsed number.
        json.put("cash", money);
        showDialog();
        doPost(Urls.createYueOrder(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                // Accepts either a JSON object carrying orderCode or a bare order code string as
                // the reply.
                orderCode = result.trim().startsWith("{") ? JSON.parseObject(result).getString("orderCode") : result;
                // The dialog stays open across this second request and is closed in its callbacks.
                wxPay();
            }

            @Override
            public void requestFailed(String result, int code) {
                closeDialog();
                showToast(result);
            }
        });
    }

    private void wxPay() {
        JSONObject json = params();
        json.put("orderCode", orderCode);
        doPost(Urls.getWXPayData(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                closeDialog();
                JSONObject o = JSON.parseObject(result);
                PayReq req = new PayReq();
                // Maps the server's lowercase keys onto the SDK request's fields one for one.
                req.appId = o.getString("appid");
                req.partnerId = o.getString("partnerid");
                req.prepayId = o.getString("prepayid");
                req.packageValue = o.getString("package");
                req.nonceStr = o.getString("noncestr");
                req.timeStamp = o.getString("timestamp");
                req.sign = o.getString("sign");
                // sendReq returns false when the request could not be handed to WeChat, and that
                // is treated the same as a failed payment.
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

    /**
     * 微信支付成功：入账后关闭
     */
    public void onWXpayResp() {
        // Relies on the orderCode stored by createOrder, so it must follow a successful order
        // creation.
        JSONObject json = params();
        json.put("orderCode", orderCode);
        doPost(Urls.chargeBalance(), json.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int code) {
                showToast(getString("pay_sucess"));
                finish();
            }

            @Override
            public void requestFailed(String result, int code) {
                // On failure the screen stays open and shows the server message.
                showToast(result);
            }
        });
    }

    /**
     * Only shows a message; orderCode is kept, so the flow is not reset.
     */
    public void onWxPayError() {
        showToast(getString("operation_failed"));
    }
}

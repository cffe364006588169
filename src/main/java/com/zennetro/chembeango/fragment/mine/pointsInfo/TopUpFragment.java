/*
 * Lets the user top up an account. When the views are ready it localizes the labels, checks the
 * WeChat option and fetches the minimum amount. A valid amount starts order creation in the
 * background, and the order reply is handed to pay; if no payment request is sent, topUpAction
 * reports the order as unpaid. The TOPUP reply closes the dialog and, when payment is confirmed,
 * stores the returned balance under "A" and leaves the screen. All three requests share
 * requestSuccess and requestFailed and are told apart by the type codes.
 */
package com.zennetro.chembeango.fragment.mine.pointsInfo;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.BaseBackFragment;
import com.zennetro.chembeango.dto.ValueLimitationResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.wxapi.WXUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 充值豆币：输入金额（不低于最低额度、10的倍数），选支付方式，先生成充值订单再支付；
 * 支付结果（成功或失败）通过 topUpAction 报给服务器
 */
@EFragment(R.layout.fragment_topup)
public class TopUpFragment extends BaseBackFragment implements HttpRequestInterface {
    /**
     * Codes passed as the type argument of the shared callbacks.
     */
    private static final int GETVALUELIMITATION = 1;
    private static final int TOPUPORDER = 2;
    private static final int TOPUP = 3;

    @ViewById
    Toolbar toolbar;
    @ViewById
    TextView toolbar_title;
    @ViewById
    TextView tipInfor;
    @ViewById
    TextView payMethod;
    @ViewById
    EditText moneyText;
    @ViewById
    Button payButton;
    @ViewById
    RadioButton aliPay;
    @ViewById
    RadioButton wxPay;

    BaseActivity mainActivity;
    SharedPreferences preferences;
    String language;
    /**
     * Minimum amount taken from the limitation reply. It stays 0 until that reply arrives, or when
     * the reply's cash is empty.
     */
    private int limitationValue;

    public static TopUpFragment_ newInstance() {
        Bundle args = new Bundle();
        TopUpFragment_ fragment = new TopUpFragment_();
        fragment.setArguments(args);
        return fragment;
    }

    @AfterViews
    public void init() {
        mainActivity = (BaseActivity) getActivity();
        preferences = mainActivity.sharedPreferences;
        language = preferences.getString("language", "en");
        toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "topUp", language)));
        initToolbarNav(toolbar, mainActivity);
        payMethod.setText(getString(CommonUtils.getStringResId(mainActivity, "pay_type_m", language)));
        moneyText.setHint(getString(CommonUtils.getStringResId(mainActivity, "amountHint", language)));
        payButton.setText(getString(CommonUtils.getStringResId(mainActivity, "topUp", language)));
        wxPay.setText(getString(CommonUtils.getStringResId(mainActivity, "weixin", language)));
        wxPay.setChecked(true);
        getValueLimitationAction();
    }

    @Click
    public void payButtonClicked() {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        String text = moneyText.getText().toString().trim();
        int amount = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
        // For example, with a limit of 50: 40 fails as below the limit, 55 fails as not a multiple
        // of 10, and 60 passes. Empty input becomes 0 and fails the amount <= 0 check.
        if (amount < limitationValue || amount <= 0 || amount % 10 != 0) {
            mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "topUpRule", language)), Toast.LENGTH_SHORT);
            return;
        }
        // The dialog is closed by the TOPUP reply or by any failure. When the WeChat request is
        // sent, nothing in this class closes it.
        mainActivity.showDialog();
        topUpOrderAction();
    }

    private JSONObject params() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", preferences.getInt("userId", 0));
        // Same language mapping as elsewhere: "zh" gives 1 and any other value gives 2.
        jsonObject.put("language", language.equals("zh") ? 1 : 2);
        jsonObject.put("deviceType", 4);
        jsonObject.put("version", Version.getVersionCode(getActivity()));
        return jsonObject;
    }

    @Background
    public void getValueLimitationAction() {
        JSONObject jsonObject = params();
        jsonObject.put("type", 1);
        new RequestService(Urls.valueLimitationUrl(), jsonObject.toString(), this, GETVALUELIMITATION).startRequest();
    }

    /**
     * 生成充值订单
     */
    @Background
    public void topUpOrderAction() {
        JSONObject jsonObject = params();
        // cash is sent as the trimmed text read at request time on the background thread, not as
        // the parsed amount checked at click time.
        jsonObject.put("cash", moneyText.getText().toString().trim());
        // 1 支付宝，2 微信
        jsonObject.put("payType", aliPay.isChecked() ? 1 : 2);
        new RequestService(Urls.topUpOrderUrl(), jsonObject.toString(), this, TOPUPORDER).startRequest();
    }

    /**
     * 把订单的支付结果报给服务器，isPay 为 true 时服务器给账户加豆币
     */
    @Background
    public void topUpAction(int topupOrderId, boolean isPay) {
        JSONObject jsonObject = params();
        jsonObject.put("topupOrderId", topupOrderId);
        jsonObject.put("isPay", isPay ? 1 : 0);
        new RequestService(Urls.topUpUrl(), jsonObject.toString(), this, TOPUP).startRequest();
    }

    /**
     * 发起微信支付；没有发出去（未安装微信等）就算支付失败。支付宝没有接入，一律失败
     */
    private boolean pay(JSONObject order) {
        // With Alipay checked, the method returns before any request is built.
        if (aliPay.isChecked()) {
            return false;
        }
        // Fields are copied from the order reply, keyed by their lowercase names, into a WeChat
        // PayReq. The return value is whatever sendReq reports.
        PayReq req = new PayReq();
        req.appId = order.getString("appid");
        req.partnerId = order.getString("partnerid");
        req.prepayId = order.getString("prepayid");
        req.packageValue = order.getString("package");
        req.nonceStr = order.getString("noncestr");
        req.timeStamp = order.getString("timestamp");
        req.sign = order.getString("sign");
        return WXUtils.getWXAPI(mainActivity).sendReq(req);
    }

    @UiThread
    @Override
    public void requestSuccess(String result, int type) {
        switch (type) {
            case GETVALUELIMITATION:
                ValueLimitationResponse limitation = JSON.parseObject(result, ValueLimitationResponse.class);
                // An empty or missing cash value keeps the previous limit.
                if (limitation != null && !TextUtils.isEmpty(limitation.cash)) {
                    limitationValue = Integer.parseInt(limitation.cash);
                }
                // The rule text is always shown, and describe is added on a new line only when the
                // reply carries one.
                tipInfor.setText(getString(CommonUtils.getStringResId(mainActivity, "topUpRule", language))
                        + (limitation != null && limitation.describe != null ? "\n" + limitation.describe : ""));
                break;
            case TOPUPORDER:
                JSONObject order = JSON.parseObject(result);
                int orderId = order.getIntValue("topupOrderId");
                // When the payment request is sent, this handler does nothing more, so the unpaid
                // report goes out only when sending fails or Alipay is chosen.
                if (!pay(order)) {
                    topUpAction(orderId, false);
                }
                break;
            case TOPUP:
                mainActivity.closeDialog();
                // A reply with isPay equal to 1 counts as success. An empty reply, or any other
                // isPay value, shows "operation_failed" and keeps the screen open.
                JSONObject res = TextUtils.isEmpty(result) ? null : JSON.parseObject(result);
                if (res != null && res.getIntValue("isPay") == 1) {
                    // The balance from the reply is written under the preference key "A" before
                    // leaving the screen.
                    preferences.edit().putInt("A", res.getIntValue("balance")).apply();
                    mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "success", language)), Toast.LENGTH_SHORT);
                    mainActivity.onBackPressed();
                } else {
                    mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "operation_failed", language)), Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    @UiThread
    @Override
    public void requestFailed(String errMessage, int type) {
        mainActivity.closeDialog();
        mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
    }
}

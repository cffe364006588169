/*
 * Shows the user's cash balance and links to the balance history and recharge screens. getData
 * posts the user and app fields to the cash-balance endpoint and writes the returned "cash" value
 * into the balance text. When the language is 1, setChineseLink also builds a styled message that
 * combines the stored AP count with that amount. refresh repeats the request.
 */
package com.zennetro.chembeango.activity.mine;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.MyLinkMovementMethod;

import org.json.JSONException;

// 我的账户
public class MyAccountActivity extends BaseActivity2 {

    private TextView yueTv,changeTv;
    private Button rechangeBt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        // getData runs after initView because its callback writes into yueTv and changeTv, which
        // initView looks up.
        getData();
    }
    @Override
    protected void initView() {
        addContentView(R.layout.activity_my_account);
        setTitleText(getString("my_account"));
        setSimpleFinish();
        setTitleRightText(getString("detailed"));
        setTitleRightTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(BalanceListActivity.class);
            }
        });

        yueTv= (TextView) findViewById(R.id.account_yueTv);
        rechangeBt= (Button) findViewById(R.id.account_rechangeBt);
        changeTv= (TextView) findViewById(R.id.account_changeTv);
        setTextViewText(R.id.account_myYue_mTv, getString("my_balance"));
        rechangeBt.setText(getString("recharge"));
        rechangeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ReChargeActivity.class);
            }
        });
        setTextViewText(R.id.account_descriptionTv, getString("huaxuebi_change"));
    }
    @Override
    protected void initData() {

    }
    
    private void getData() {
        JSONObject params = new JSONObject();
        params.put("userId", Constant.UserId);
        params.put("language", ActivityManager.getInstance().getLanguage());
        // The same device type value, 4, is also sent with MeActivity's photo upload.
        int deviceType = 4;
        params.put("deviceType", deviceType);
        params.put("version", Version.getVersionCode(THIS));
        doPost(Urls.getCashBalance(),params.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result, int respondCode) {
                try {
                    org.json.JSONObject object = new org.json.JSONObject(result);
                    String money = getJSONString(object, "cash");
                    // A response that cannot be parsed is caught, leaving the balance and the
                    // message unchanged.
                    yueTv.setText("¥"+money);
                    if (getLanguage() == 1) {
                        setChineseLink(money);
                    }
                }catch (JSONException e) {

                }
            }

            @Override
            public void requestFailed(String reason, int responseCode) {
                showToast(reason);
            }
        });
    }


    private void setChineseLink(String money) {
        SpannableStringBuilder spBuilder = new SpannableStringBuilder();
        SpannableString sp0 = new SpannableString("您当前共有");
        sp0.setSpan(new ForegroundColorSpan(0xff333333),0, sp0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp0.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(THIS,22)), 0, sp0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.append(sp0);

        // The count comes from the AP value in sharedPreferences, defaulting to 0, not from the
        // response. Only the cash amount comes from the server.
        SpannableString sp1 = new SpannableString(""+sharedPreferences.getInt(LoginResponse.AP,0));
        sp1.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.themeColor)),0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.append(sp1);

        SpannableString sp2 = new SpannableString("化学币可转换余额");
        sp2.setSpan(new ForegroundColorSpan(0xff333333),0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.append(sp2);

        SpannableString sp3 = new SpannableString("¥" + money);
        sp3.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.themeColor)),0, sp3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.append(sp3);

        SpannableString sp4 = new SpannableString("是否");
        sp4.setSpan(new ForegroundColorSpan(0xff333333),0, sp4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.append(sp4);

        SpannableString sp5 = new SpannableString("转换?");
        sp5.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showToast( "1111111111");
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);
                ds.setColor(ds.linkColor);
                ds.clearShadowLayer();
            }
        },0, sp5.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp5.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.themeColor)),0, sp5.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp5.setSpan(new ForegroundColorSpan(0xff333333),sp5.length() - 1, sp5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spBuilder.append(sp5);

        changeTv.setText(spBuilder);
        // A TextView passes taps to a ClickableSpan only when a movement method handles touch, so
        // it is set here after the text.
        changeTv.setMovementMethod(MyLinkMovementMethod.getInstance());
    }

    /**
     * Fetches the balance again from the server and updates the same views.
     */
    public void refresh(){
        getData();
    }
}

/*
 * Collects a partner application: a required name, phone, email and city, an optional inviter
 * phone and an agreement checkbox. initView builds the form, fills its text from keyed strings and
 * hides the success view. setCheckBox adds the agreement line with a link and ties the submit
 * button's state to the box. The city is chosen in a separate activity and returned through
 * onActivityResult under request code 11. Submitting checks the fields with isCanCommit, posts
 * them as JSON and, on success, replaces the form with the success view.
 */
package com.zennetro.chembeango.activity.mine.partner;

import android.content.Intent;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.AddressProvinceCitySelectActivity;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.base.TextViewActivity;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.MyLinkMovementMethod;

public class ApplyForPartnerActivity extends BaseActivity2 implements View.OnClickListener{


    private View inputView,sucessView;
    private EditText nameEt,phoneEt,mailEt,tuijianEt;
    private TextView addressTv;
    private Button commitBt;
    private TextView bottomTv,sucess1Tv,sucess2Tv;
    private CheckBox xieyiCb;
    private TextView xieyiTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before initView, and views exist only after initView's addContentView.
        initData();
        initView();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {

        addContentView(R.layout.activity_apply_for_partner);
        setTitleText(getString("apply_for_partner"));
        setSimpleFinish();
        setTitleRightBackground(R.mipmap.ask);
        // The title's right icon opens a text page: a fixed Chinese title with content from the
        // "partner_jieshao" string.
        setTitleRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(THIS,TextViewActivity.class);
                intent.putExtra("title","什么是“CBG合伙人”");
                intent.putExtra("content",getString("partner_jieshao"));
                startActivity(intent);
            }
        });

        inputView = findViewById(R.id.partner_inputView);
        sucessView = findViewById(R.id.partner_sucessView);
        commitBt = (Button)findViewById(R.id.partner_commitBt);
        nameEt = (EditText)findViewById(R.id.partner_nameEt);
        phoneEt = (EditText)findViewById(R.id.partner_phoneEt);
        mailEt = (EditText)findViewById(R.id.partner_mailEt);
        tuijianEt = (EditText)findViewById(R.id.partner_tuijianEt);
        addressTv = (TextView)findViewById(R.id.partner_addressTv);
        bottomTv = (TextView)findViewById(R.id.partner_bottomTv);
        sucess1Tv = (TextView)findViewById(R.id.partner_sucess1Tv);
        sucess2Tv = (TextView)findViewById(R.id.partner_sucess2Tv);
        xieyiCb = (CheckBox)findViewById(R.id.partner_xieyiCb);
        xieyiTv = (TextView)findViewById(R.id.partner_xieyiTv);

        // Hints and labels are looked up by string key rather than by resource id.
        nameEt.setHint(getString("partner_name_must"));
        phoneEt.setHint(getString("partner_phone_must"));
        mailEt.setHint(getString("partner_mail_must"));
        tuijianEt.setHint(getString("partner_tuijian_phone"));
        addressTv.setHint(getString("partner_address_must"));
        commitBt.setText(getString("partner_commit"));
        bottomTv.setText(getString("partner_bottom"));
        sucess1Tv.setText(getString("partner_sucess1"));
        sucess2Tv.setText(getString("partner_sucess2"));
        commitBt.setOnClickListener(this);
        addressTv.setOnClickListener(this);

        // Only the input form shows at first; the success view appears after a successful submit.
        sucessView.setVisibility(View.GONE);

        setCheckBox();
        // setChecked(false) on an already unchecked box does not change state, so the listener
        // does not run and the button keeps its layout state.
        xieyiCb.setChecked(false);

    }

    /**
     * Builds a grey 14sp lead-in followed by the agreement name as an orange, underlined,
     * clickable 14sp span, both in one TextView.
     */
    private void setCheckBox(){
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString tishi = new SpannableString("我已经阅读并同意");
        tishi.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.nine)),0,tishi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体颜色
        tishi.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(THIS,14)),0,tishi.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(tishi);
        SpannableString hetong = new SpannableString("ChemBeanGo合作协议");
        hetong.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page in the web view with sharing turned off.
                Intent intent = new Intent(THIS, WebViewActivity.class);
                intent.putExtra("url", Urls.openagreement());
                intent.putExtra("share",false);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(true);// 显示超链接的下划线
                ds.setColor(ds.linkColor);
                ds.clearShadowLayer();
            }
        },0, hetong.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        hetong.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)),0,hetong.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体颜色
        hetong.setSpan(new AbsoluteSizeSpan(ScreenUtils.sp2px(THIS,14)),0,hetong.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体大小
        builder.append(hetong);
        xieyiTv.setText(builder);
        // Without a movement method, taps on the ClickableSpan would never reach its onClick.
        xieyiTv.setMovementMethod(MyLinkMovementMethod.getInstance());
        xieyiCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked disables submit and gives it the disabled background; checked enables
                // it with the blue one.
                if(isChecked == false){
                    commitBt.setEnabled(false);
                    commitBt.setBackgroundResource(R.drawable.commit_enable);
                }else{
                    commitBt.setEnabled(true);
                    commitBt.setBackgroundResource(R.drawable.bg_button_blue);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.partner_addressTv:
                Intent intent = new Intent(THIS, AddressProvinceCitySelectActivity.class);
                // Request code 11 is the one onActivityResult matches.
                startActivityForResult(intent, 11);
                break;
            case R.id.partner_commitBt:
                commit();
                break;
        }
    }

    private void commit() {
        // Validation sees the raw text while the request sends trimmed copies, so the two differ
        // for input with leading or trailing spaces.
        String name = nameEt.getText().toString();
        String phone = phoneEt.getText().toString();
        String email = mailEt.getText().toString();
        String city = addressTv.getText().toString();
        if (!isCanCommit(name,phone,email,city)){
            // Every failed check shows the same message, keyed "withdrawHint".
            showToast(getString("withdrawHint"));
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId",Constant.UserId);
        jsonObject.put("language",getLanguage());
        jsonObject.put("deviceType",4);
        jsonObject.put("version",Version.getVersionCode(THIS));
        jsonObject.put("name",nameEt.getText().toString().trim());
        jsonObject.put("phone",phoneEt.getText().toString().trim());
        jsonObject.put("email",mailEt.getText().toString().trim());
        jsonObject.put("city",addressTv.getText().toString().trim());
        // The inviter phone is not checked and is sent even when empty.
        jsonObject.put("inviterPhone", tuijianEt.getText().toString().trim());

        // The dialog is closed on both success and failure.
        showDialog();
        doPost(Urls.partnerSave(), jsonObject.toString(), new HttpRequestInterface() {
            @Override
            public void requestSuccess(String result,int id) {
                closeDialog();
                // The form is hidden, not cleared, on success.
                inputView.setVisibility(View.GONE);
                sucessView.setVisibility(View.VISIBLE);

            }
            @Override
            public void requestFailed(String result,int id) {
                closeDialog();
                showToast(result);
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 2 for request 11 updates the city; any other result leaves it
        // unchanged. Province and city are joined with no separator, and that text is what gets
        // sent as city.
        if (requestCode == 11 && resultCode == 2) {
            String province = data.getStringExtra("selectProvince");
            String city = data.getStringExtra("selectCity");
            addressTv.setText(province + city);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}

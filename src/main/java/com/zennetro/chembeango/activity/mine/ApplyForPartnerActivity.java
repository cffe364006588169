/*
 * Lets a signed-in user submit a partner application and swaps the form for a success panel once
 * the server accepts it. initView binds the views and wires the clicks. setCheckBox builds a label
 * whose linked part opens the agreement page, and ties the commit button's enabled state to the
 * checkbox. The address field is filled by the province/city picker through onActivityResult.
 * commit checks the required fields, posts the JSON to Urls.partnerSave() and shows the result.
 */
package com.zennetro.chembeango.activity.mine;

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
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.MyLinkMovementMethod;

/**
 * [合作伙伴申请页面]<br/>
 */
public class ApplyForPartnerActivity extends BaseActivity2 implements View.OnClickListener {

	/**
	 * inputView and sucessView are alternate panels: the form is visible first, and sucessView
	 * replaces it only after a successful post.
	 */
	private View inputView, sucessView;
	private TextView bottomTv, sucess1Tv, sucess2Tv, addressTv, xieyiTv;
	private CheckBox xieyiCb;
	private EditText nameEt, phoneEt, mailEt, tuijianEt;
	private Button commitBt;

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
		// The layout must be attached before the findViewById lookups below, or they find nothing.
		addContentView(R.layout.activity_apply_for_partner);
		setTitleText(getString("apply_for_partner"));
		setSimpleFinish();

		inputView = findViewById(R.id.partner_inputView);
		sucessView = findViewById(R.id.partner_sucessView);
		commitBt = (Button) findViewById(R.id.partner_commitBt);
		nameEt = (EditText) findViewById(R.id.partner_nameEt);
		phoneEt = (EditText) findViewById(R.id.partner_phoneEt);
		mailEt = (EditText) findViewById(R.id.partner_mailEt);
		tuijianEt = (EditText) findViewById(R.id.partner_tuijianEt);
		addressTv = (TextView) findViewById(R.id.partner_addressTv);
		bottomTv = (TextView) findViewById(R.id.partner_bottomTv);
		sucess1Tv = (TextView) findViewById(R.id.partner_sucess1Tv);
		sucess2Tv = (TextView) findViewById(R.id.partner_sucess2Tv);
		xieyiCb = (CheckBox) findViewById(R.id.partner_xieyiCb);
		xieyiTv = (TextView) findViewById(R.id.partner_xieyiTv);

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
		// Only the form panel shows at start; requestSuccess is the one place that reveals the
		// success panel.
		sucessView.setVisibility(View.GONE);
		setCheckBox();
		// The listener is already attached here, so this call runs it and disables the button if
		// the checkbox started checked. If it was already unchecked, no callback fires and the
		// button keeps its layout state.
		xieyiCb.setChecked(false);
	}

	/**
	 * Joins two styled SpannableStrings into one label: a grey plain prefix and an orange,
	 * underlined, clickable link, both 14 sp. It also installs the listener that enables the
	 * commit button only while the checkbox is ticked.
	 */
	private void setCheckBox() {
		SpannableStringBuilder s = new SpannableStringBuilder();
		SpannableString s1 = new SpannableString("我已经阅读并同意");
		s1.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.nine)),
				0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// The single-argument AbsoluteSizeSpan takes pixels, so 14 sp is converted through
		// ScreenUtils.sp2px to keep the size consistent across screen densities.
		s1.setSpan(
				new AbsoluteSizeSpan(ScreenUtils.sp2px(THIS, 14)), 0,
				s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.append(s1);
		SpannableString s2 = new SpannableString("ChemBeanGo合作协议");
		// Tapping the link opens WebViewActivity on Urls.openagreement() with sharing turned off.
		// It does not tick the checkbox.
		s2.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(THIS, WebViewActivity.class);
				intent.putExtra("url", Urls.openagreement());
				intent.putExtra("share", false);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(true);
				ds.setColor(ds.linkColor);
				ds.clearShadowLayer();
			}
		}, 0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s2.setSpan(
				new ForegroundColorSpan(getResources().getColor(R.color.orange)),
				0, s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s2.setSpan(
				new AbsoluteSizeSpan(ScreenUtils.sp2px(THIS, 14)), 0,
				s2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		s.append(s2);
		xieyiTv.setText(s);
		// A TextView does not deliver ClickableSpan taps unless a movement method is set, so
		// without this line the link would not respond.
		xieyiTv.setMovementMethod(MyLinkMovementMethod.getInstance());
		xieyiCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecked disables the button and gives it the commit_enable background; checked
				// re-enables it with the blue background.
				if (!isChecked) {
					commitBt.setEnabled(false);
					commitBt.setBackgroundResource(R.drawable.commit_enable);
				} else {
					commitBt.setEnabled(true);
					commitBt.setBackgroundResource(R.drawable.bg_button_blue);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.partner_commitBt:
			commit();
			break;

		case R.id.partner_addressTv:
			Intent intent = new Intent(THIS, AddressProvinceCitySelectActivity.class);
			// Request code 11 is the value onActivityResult checks before it accepts the picked
			// province and city.
			startActivityForResult(intent, 11);
			break;
		default:
			break;
		}
	}

	/*
	 userId: 申请用户id
	 name： 用户名字
	 phone： 联系电话
	 email: 邮箱
	 city: 城市
	 inviterPhone: 推荐人电话
	 */
	private void commit() {
		// isCanCommit receives the untrimmed name, phone, email and address text, while tuijianEt
		// is left out of the check. If it returns false, a withdrawHint toast is shown and nothing
		// is sent.
		if (!isCanCommit(nameEt.getText().toString(),phoneEt.getText().toString(),mailEt.getText().toString(),addressTv.getText().toString())) {
			showToast(getString("withdrawHint"));
			return;
		}
		// The request carries the user id, language, a fixed deviceType of 4 and the app version
		// code, followed by the trimmed form fields; inviterPhone may be empty.
		JSONObject json = new JSONObject();
		json.put("userId", Constant.UserId);
		json.put("language", getLanguage());
		json.put("deviceType", 4);
		json.put("version", Version.getVersionCode(THIS));
		json.put("name", nameEt.getText().toString().trim());
		json.put("phone", phoneEt.getText().toString().trim());
		json.put("email", mailEt.getText().toString().trim());
		json.put("city", addressTv.getText().toString().trim());
		json.put("inviterPhone", tuijianEt.getText().toString().trim());

		showDialog();
		// Both callbacks close the progress dialog opened just before. On failure the server's
		// result text is shown and the form stays editable for a retry.
		doPost(Urls.partnerSave(), json.toString(), new HttpRequestInterface() {
			@Override
			public void requestSuccess(String result, int code) {
				closeDialog();
				inputView.setVisibility(View.GONE);
				sucessView.setVisibility(View.VISIBLE);
			}

			@Override
			public void requestFailed(String result, int code) {
				closeDialog();
				showToast(result);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The address is taken only when the request code is 11 and the result code is 2. Province
		// and city are joined with no separator, so "A" and "B" give "AB".
		if (requestCode == 11 && resultCode == 2) {
			String selectProvince = data.getStringExtra("selectProvince");
			String selectCity = data.getStringExtra("selectCity");
			addressTv.setText(selectProvince + selectCity);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}

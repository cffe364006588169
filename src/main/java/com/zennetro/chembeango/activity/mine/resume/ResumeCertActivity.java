/*
 * Adds or edits one certificate entry of the resume given by cvId. start launches the screen with
 * isFirst, the cvId and an optional JSON copy of an existing ResumeBean.Cert, and initView fills
 * the form from that bean only when isFirst is false. commit checks the time and certificate name
 * and posts the fields to editCVCert. It sends an empty id for a new entry or the bean's id for an
 * existing one, and on success it refreshes the experience list and the resume, then closes.
 */
package com.zennetro.chembeango.activity.mine.resume;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.ResumeBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

public class ResumeCertActivity extends ResumeBaseActivity implements View.OnClickListener{
	private TextView timeTv;
	private EditText ceritificationEt;
	private ImageView ceritification_deleteIv;
	private EditText scoreEt;
	private ImageView score_deleteIv;
	private LinearLayout timeLy;
	
	/**
	 * Resume that this certificate belongs to, read from the intent; 0 if the extra is missing.
	 */
	private int cvId;
	private boolean isFirst = true;
	/**
	 * Replaced by the parsed "bean" extra when there is one; its id is sent only when editing.
	 */
	private ResumeBean.Cert bean = new ResumeBean.Cert();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}
	
	protected void initData() {
		cvId = this.getIntent().getIntExtra("cvId", 0);
		isFirst = this.getIntent().getBooleanExtra("isFirst", true);
		String str = this.getIntent().getStringExtra("bean");
		if(!TextUtils.isEmpty(str)){
			bean = JSON.parseObject(str,ResumeBean.Cert.class);
		}
	}
	
	protected void initView() {
		this.addContentView(R.layout.activity_resume_cert);
		setTitleText(getString("cert"));
		this.setSimpleFinish();
		setTitleRightText(getString("commit"));
		setTitleRightTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});
		timeTv = (TextView) this.findViewById(R.id.cert_timeTv);
		ceritificationEt = (EditText) this.findViewById(R.id.cert_ceritificationEt);
		ceritification_deleteIv = (ImageView) this.findViewById(R.id.cert_ceritification_deleteIv);
		scoreEt = (EditText) this.findViewById(R.id.cert_scoreEt);
		score_deleteIv = (ImageView) this.findViewById(R.id.cert_score_deleteIv);
		timeLy = (LinearLayout) this.findViewById(R.id.cert_timeLy);
		
		setTextViewText(R.id.cert_time_mTv, getString("get_time"));
		setTextViewText(R.id.cert_ceritification_mTv, getString("cert"));
		setTextViewText(R.id.cert_score_mTv, getString("score_m"));
		
		setDelete(ceritificationEt, ceritification_deleteIv);
		setDelete(scoreEt, score_deleteIv);
		
		timeLy.setOnClickListener(this);
		// The form is prefilled only when editing; a new entry starts blank.
		if(!isFirst){
			getData();
		}
	}

	private void getData() {
		timeTv.setText(bean.timeToGet);
		ceritificationEt.setText(bean.ceritification);
		scoreEt.setText(bean.score);
	}

	@Override
	protected void photoResult(String picPsth) {
		
	}
	
	/**
	 * The "bean" extra is added only for a non-empty string, so initData then keeps the empty
	 * default bean.
	 */
	public static void start(boolean isFirst,String Str,Context context,int cvId){
		Intent intent = new Intent(context, ResumeCertActivity.class);
		intent.putExtra("isFirst", isFirst);
		intent.putExtra("cvId", cvId);
		if(!TextUtils.isEmpty(Str)){
			intent.putExtra("bean", Str);
		}
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.cert_timeLy:
			// This date pop joins its parts with "/", unlike the "-" used on the base info screen.
			this.showDatePop(timeTv.getText().toString(),"/",new DataWheelI() {
				@Override
				public void dataResponse(String data) {
					timeTv.setText(data);
				}
			});
			break;
		}
	}
	
	private void commit() {
		String time,ceri;
		time = timeTv.getText().toString();
		ceri = ceritificationEt.getText().toString();
		// Only the time and the certificate name go to isCanCommit; the score may be left empty.
		if(!isCanCommit(time,ceri)){
			showToast(getString("withdrawHint"));
			return;
		}
		JSONObject params = new JSONObject();
		params.put("userId", Integer.valueOf(Constant.UserId));
		params.put("cvId", cvId);
		params.put("version", Version.getVersionCode(THIS));
		params.put("language", Integer.valueOf(getLanguage()));
		params.put("deviceType", 4);
		params.put("ceritification", ceritificationEt.getText().toString());
		params.put("score",scoreEt.getText().toString());
		params.put("timeToGet", timeTv.getText().toString());
		if(isFirst){
			// A new entry sends an empty id, and an edit sends the existing entry's id from the
			// bean.
			params.put("id", "");
		}else{
			params.put("id",Integer.valueOf(bean.id));
		}
		
		this.doPost(Urls.editCVCert(), params.toString(), new HttpRequestInterface() {
			@Override
			public void requestSuccess(String content, int requestCode) {
				// On success, both the experience list and the resume are refreshed before the
				// screen closes.
				ActivityManager.getInstance().refreshResumeExperienceList();
				ActivityManager.getInstance().refreshResume();
				hideKeyBoard(THIS);
				finish();
			}
			@Override
			public void requestFailed(String error, int requestCode) {
				showToast(error);
			}
		});
	}
}

/*
 * Edits the base information of a resume and saves it. onCreate reads the launch intent, builds
 * the form, and fills it from the passed bean only when an existing resume is being edited. Picker
 * rows open date pops or other activities, and their answers come back through onActivityResult; a
 * chosen head photo arrives through photoResult. commit posts the whole form as JSON. On success
 * it either finishes at once or first uploads the photo on a background thread, finishing only
 * after that upload succeeds. The shared isFirst and id fields decide whether the server gets an
 * empty cvId for a new resume or the existing id.
 */
package com.zennetro.chembeango.activity.mine.resume;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.CvIdBean;
import com.zennetro.chembeango.dto.ResumeBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.io.File;

public class ResumeBaseInfoActivity extends ResumeBaseActivity implements View.OnClickListener {
	/**
	 * True means a new resume: no prefill from the bean, and commit sends an empty cvId. It is
	 * cleared after a failed photo upload, because by then the resume already exists on the
	 * server.
	 */
	private boolean isFirst = true;
	/**
	 * Server id of the resume being edited, read from the "id" extra (0 if absent). It is sent as
	 * cvId only when isFirst is false.
	 */
	private int id;
	private EditText nameEt;
	private ImageView name_deleteIv;
	private LinearLayout bir_dateLy;
	private ImageView headIv;
	private ImageView manIv;
	private ImageView femaleIv;
	private TextView bir_dateTv;
	private EditText phoneEt;
	private ImageView phone_deleteIv;
	private TextView begin_work_yearTv;
	private TextView manTv;
	private TextView femaleTv;
	private EditText locationEt;
	private EditText emailEt;
	private TextView find_work_stateTv;
	private EditText personal_homePageEt;
	private TextView marriage_stateTv;
	private TextView job_natureTv;
	private TextView job_typeTv;
	private TextView job_cityTv;
	private TextView job_salaryTv;
	private TextView introductionTv;
	private ImageView email_deleteIv;
	private ImageView personal_homePage_deleteIv;
	private LinearLayout job_typeLy;
	private LinearLayout marriage_stateLy;
	private ImageView location_deleteIv;
	private LinearLayout job_cityLy;
	private LinearLayout introductionLy;
	private RelativeLayout photoRl;
	private LinearLayout begin_work_yearLy;
	private LinearLayout find_work_stateLy;
	private LinearLayout job_natureLy;
	private LinearLayout job_salaryLy;

	/**
	 * Replaced by the JSON "bean" extra when one is given, otherwise left as an empty default;
	 * only setData reads it.
	 */
	private ResumeBean bean = new ResumeBean();
	/**
	 * 0 shows male as selected and any other value shows female; commit sends the number as it is.
	 */
	private int gender = 0;
	/**
	 * Full introduction text. The text view shows only getDescriptionLength of it, so this field
	 * is the value that is sent on commit and handed to the editor screen.
	 */
	private String introduction = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData runs first so the intent state is known. setData must come after initView
		// because it writes into the views that initView finds.
		initData();
		initView();
		if(!isFirst){
			setData();
		}
	}
	
	protected void initData() {
		// A missing extra counts as a new resume.
		isFirst = this.getIntent().getBooleanExtra("isFirst", true);
		id = this.getIntent().getIntExtra("id", 0);
		String str = this.getIntent().getStringExtra("bean");
		if(!TextUtils.isEmpty(str)){
			bean = JSON.parseObject(str,ResumeBean.class);
		}
	}

	protected void initView() {
		this.addContentView(R.layout.activity_resume_baseinfo);
		setTitleText(getString("edit_baseinfo"));
		this.setSimpleFinish();
		setTitleRightText(getString("commit"));
		// The title bar's right-hand text is the only trigger for commit.
		setTitleRightTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commit();
			}
		});
		
		nameEt = (EditText) this.findViewById(R.id.resume_base_nameEt);
		name_deleteIv = (ImageView) this.findViewById(R.id.resume_base_name_deleteIv);
		bir_dateLy = (LinearLayout) this.findViewById(R.id.resume_bir_dateLy);
		headIv = (ImageView) this.findViewById(R.id.resume_headIv);
		manIv = (ImageView) this.findViewById(R.id.resume_manIv);
		manTv = (TextView) this.findViewById(R.id.resume_manTv);
		femaleIv = (ImageView) this.findViewById(R.id.resume_femaleIv);
		femaleTv = (TextView) this.findViewById(R.id.resume_femaleTv);
		bir_dateTv = (TextView) this.findViewById(R.id.resume_bir_dateTv);
		phoneEt = (EditText) this.findViewById(R.id.resume_phoneEt);
		phone_deleteIv = (ImageView) this.findViewById(R.id.resume_phone_deleteIv);
		begin_work_yearTv = (TextView) this.findViewById(R.id.resume_begin_work_yearTv);
		locationEt = (EditText) this.findViewById(R.id.resume_locationEt);
		emailEt = (EditText) this.findViewById(R.id.resume_emailEt);
		find_work_stateTv = (TextView) this.findViewById(R.id.resume_find_work_stateTv);
		personal_homePageEt = (EditText) this.findViewById(R.id.resume_personal_homePageEt);
		marriage_stateTv = (TextView) this.findViewById(R.id.resume_marriage_stateTv);
		job_natureTv = (TextView) this.findViewById(R.id.resume_job_natureTv);
		job_typeTv = (TextView) this.findViewById(R.id.resume_job_typeTv);
		job_cityTv = (TextView) this.findViewById(R.id.resume_job_cityTv);
		job_salaryTv = (TextView) this.findViewById(R.id.resume_job_salaryTv);
		introductionTv = (TextView) this.findViewById(R.id.resume_introductionTv);
		email_deleteIv = (ImageView) this.findViewById(R.id.resume_email_deleteIv);
		personal_homePage_deleteIv = (ImageView) this.findViewById(R.id.resume_personal_homePage_deleteIv);
		job_typeLy = (LinearLayout) this.findViewById(R.id.resume_job_typeLy);
		marriage_stateLy = (LinearLayout) this.findViewById(R.id.resume_marriage_stateLy);
		location_deleteIv = (ImageView) this.findViewById(R.id.resume_location_deleteIv);
		job_cityLy = (LinearLayout) this.findViewById(R.id.resume_job_cityLy);
		introductionLy = (LinearLayout) this.findViewById(R.id.resume_introductionLy);
		photoRl = (RelativeLayout) this.findViewById(R.id.resume_photoRl);
		begin_work_yearLy = (LinearLayout) this.findViewById(R.id.resume_begin_work_yearLy);
		find_work_stateLy = (LinearLayout) this.findViewById(R.id.resume_find_work_stateLy);
		job_natureLy = (LinearLayout) this.findViewById(R.id.resume_job_natureLy);
		job_salaryLy = (LinearLayout) this.findViewById(R.id.resume_job_salaryLy);
		
		// Each gender has both its icon and its label wired, so a tap on either one selects it.
		bir_dateLy.setOnClickListener(this);
		name_deleteIv.setOnClickListener(this);
		job_typeLy.setOnClickListener(this);
		marriage_stateLy.setOnClickListener(this);
		job_cityLy.setOnClickListener(this);
		introductionLy.setOnClickListener(this);
		manIv.setOnClickListener(this);
		manTv.setOnClickListener(this);
		femaleIv.setOnClickListener(this);
		femaleTv.setOnClickListener(this);
		begin_work_yearLy.setOnClickListener(this);
		find_work_stateLy.setOnClickListener(this);
		job_natureLy.setOnClickListener(this);
		job_salaryLy.setOnClickListener(this);
		photoRl.setOnClickListener(this);
		
		manTv.setText(getString("male"));
		femaleTv.setText(getString("female"));
		
		setTextViewText(R.id.resume_base_name_mTv, getString("realName"));
		setTextViewText(R.id.resume_gender_mTv, getString("gender"));
		setTextViewText(R.id.resume_bir_date_mTv, getString("birthday2"));
		setTextViewText(R.id.resume_phone_mTv, getString("phone"));
		setTextViewText(R.id.resume_begin_work_year_mTv, getString("begin_work_year"));
		setTextViewText(R.id.resume_location_mTv, getString("location"));
		setTextViewText(R.id.resume_email_mTv, getString("contactEmail"));
		setTextViewText(R.id.resume_find_work_state_mTv, getString("find_work_state"));
		setTextViewText(R.id.resume_personal_homePage_mTv, getString("person_homepage"));
		setTextViewText(R.id.resume_marriage_state_mTv, getString("marriage_state"));
		setTextViewText(R.id.resume_job_nature_mTv, getString("job_nature"));
		setTextViewText(R.id.resume_job_type_mTv, getString("job_type"));
		setTextViewText(R.id.resume_job_city_mTv, getString("job_city"));
		setTextViewText(R.id.resume_job_salary_mTv, getString("job_salary"));
		setTextViewText(R.id.resume_introduction_mTv, getString("resume_introduction"));
		
		setDelete(nameEt, name_deleteIv);
		setDelete(phoneEt, phone_deleteIv);
		setDelete(emailEt, email_deleteIv);
		setDelete(personal_homePageEt, personal_homePage_deleteIv);
		setDelete(locationEt, location_deleteIv);
		// This runs on every launch. When editing, setData runs afterwards and overwrites the name
		// and gender set here.
		setDefaultData();
	}
	
	private void setDefaultData() {
		setGender(gender);
		// When isShiMing is true, the name is prefilled from the "realName" shared preference, or
		// left empty if that key is missing.
		if(isShiMing()){
			nameEt.setText(sharedPreferences.getString("realName", ""));
			
		}
	}

	private void setData() {
		gender = bean.getGender();
		// The mipmap resource is passed to ImageLoderUtil together with the bean's image url.
		ImageLoderUtil.displayImage(bean.getImg(), headIv,R.mipmap.resume_head);
		nameEt.setText(bean.getName());
		setGender(gender);
		bir_dateTv.setText(bean.getBirthday());
		phoneEt.setText(bean.getPhone());
		begin_work_yearTv.setText(bean.getBeginWorkYear());
		locationEt.setText(bean.getLocation());
		emailEt.setText(bean.getEmail());
		find_work_stateTv.setText(bean.getFindWorkState());
		personal_homePageEt.setText(bean.getHomePage());
		marriage_stateTv.setText(bean.getMarriageState());
		job_natureTv.setText(bean.getNature());
		job_typeTv.setText(bean.getType());
		job_cityTv.setText(bean.getWorkPlace());
		job_salaryTv.setText(bean.getSalary());
		// The view gets the shortened form while the field below keeps the full text.
		introductionTv.setText(getDescriptionLength(bean.getIntroduction()));
		introduction = bean.getIntroduction();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch(v.getId()){
		case R.id.resume_photoRl:
			startPhtoto();
			break;
		case R.id.resume_manIv:
			setGender(0);
			break;
		case R.id.resume_manTv:
			setGender(0);
			break;
		case R.id.resume_femaleIv:
			setGender(1);
			break;
		case R.id.resume_femaleTv:
			setGender(1);
			break;
		case R.id.resume_begin_work_yearLy:
			// The pop starts from the current text and joins its parts with "-". The callback
			// writes the picked value back into the same view.
			showDatePop(begin_work_yearTv.getText().toString(),"-",new DataWheelI() {
				@Override
				public void dataResponse(String data) {
					begin_work_yearTv.setText(data);
				}
			});
			 
			break;
		case R.id.resume_bir_dateLy:
			showDatePop(bir_dateTv.getText().toString(),"-",new DataWheelI() {
				@Override
				public void dataResponse(String data) {
					bir_dateTv.setText(data);
				}
			});
			
			break;
		case R.id.resume_find_work_stateLy:
			// For each list picker, the first argument and the request code are the same number (1
			// to 5), and onActivityResult maps that number back to the field. Every picker passes
			// true as the third argument except job type (4), which passes false.
			ResumeItemListActivity.startForResult(1, 
					find_work_stateTv.getText().toString(), true, this, 1);
			break;
		case R.id.resume_job_natureLy:
			ResumeItemListActivity.startForResult(3, 
					job_natureTv.getText().toString(), true, this, 3);
			break;
		case R.id.resume_job_salaryLy:
			ResumeItemListActivity.startForResult(5,
					job_salaryTv.getText().toString(), true, this, 5);
			break;
		case R.id.resume_job_typeLy:
			ResumeItemListActivity.startForResult(4, 
					job_typeTv.getText().toString(), false, this, 4);
			break;
		case R.id.resume_marriage_stateLy:
			ResumeItemListActivity.startForResult(2, 
					marriage_stateTv.getText().toString(), true, this, 2);
			break;
		case R.id.resume_job_cityLy:
			// Request code 136 is matched in onActivityResult together with result code 111.
			intent = new Intent(THIS,ResumeAddressActivity.class);
			intent.putExtra("values", job_cityTv.getText().toString());
			startActivityForResult(intent, 136);
			break;
		case R.id.resume_introductionLy:
			intent = new Intent(this,ResumeEditTextActivity.class);
			intent.putExtra("title", getString("resume_introduction"));
			intent.putExtra("content",introduction );
			// onActivityResult recognises this result by ResumeEditTextActivity.RESULT_CODE alone,
			// not by request code 245.
			startActivityForResult(intent, 245);
			break;
		}
	}
	/**
	 * Stores the choice and restyles both options: the selected one gets its coloured icon and
	 * #333333 text, the other its gray icon and #999999 text.
	 */
	private void setGender(int gender) {
		this.gender = gender;
		if(gender == 0){
			manIv.setBackgroundResource(R.mipmap.male);
			femaleIv.setBackgroundResource(R.mipmap.female_gray);
			manTv.setTextColor(Color.parseColor("#333333"));
			femaleTv.setTextColor(Color.parseColor("#999999"));
		}else{
			femaleIv.setBackgroundResource(R.mipmap.female);
			manIv.setBackgroundResource(R.mipmap.male_gray);
			manTv.setTextColor(Color.parseColor("#999999"));
			femaleTv.setTextColor(Color.parseColor("#333333"));
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ResumeItemListActivity.RESULT_CODE comes from the list picker, and requestCode (1 to 5) says which field it
		// belongs to. Other request codes with that result code are ignored.
		if(resultCode == ResumeItemListActivity.RESULT_CODE){
			String values = data.getStringExtra("values");
			if(requestCode == 4){
				job_typeTv.setText(values);
			}else if(requestCode == 2){
				marriage_stateTv.setText(values);
			}else if(requestCode == 1){
				find_work_stateTv.setText(values);
			}else if(requestCode == 3){
				job_natureTv.setText(values);
			}else if(requestCode == 5){
				job_salaryTv.setText(values);
			}
		}else if(requestCode == 136 && resultCode == 111){
			job_cityTv.setText(data.getStringExtra("values"));
		}else if(resultCode == ResumeEditTextActivity.RESULT_CODE){
			introduction = data.getStringExtra("content");
			introductionTv.setText(getDescriptionLength(introduction));
		}
	}
	
	/**
	 * Stays null until a photo is picked. commit uploads it only if the path is non-empty and the
	 * file exists.
	 */
	private String mCurrentPhotoPath;
	@Override
	protected void photoResult(String picPsth) {
		mCurrentPhotoPath = picPsth;
		// The picked file is decoded straight into the head view as a preview; it is only uploaded
		// after a successful commit.
		headIv.setImageBitmap(BitmapFactory.decodeFile(picPsth));
	}
	
	private void commit() {
		String name,phone,workState,email,location,begin_work_year,birthday;
		name = nameEt.getText().toString();
		birthday = bir_dateTv.getText().toString();
		phone = phoneEt.getText().toString();
		begin_work_year = begin_work_yearTv.getText().toString();
		location = locationEt.getText().toString();
		email = emailEt.getText().toString();
		workState = find_work_stateTv.getText().toString();
		// isCanCommit receives seven of the values. If it rejects them, a toast is shown and
		// nothing is sent.
		if(!isCanCommit(name,birthday,phone,begin_work_year,location,email,workState)){
			showToast(getString("withdrawHint"));
			return;
		}
		
		final JSONObject params = new JSONObject();
		params.put("userId", Integer.valueOf(Constant.UserId));
		params.put("language", Integer.valueOf(getLanguage()));
		params.put("deviceType", 4);
		params.put("version",Version.getVersionCode(THIS) );
		// A new resume sends an empty cvId, and an edit sends the stored id; both go to the same
		// newCV endpoint.
		if(isFirst){
			params.put("cvId", "");
		}else{
			params.put("cvId",id );
		}
		params.put("name", name);
		params.put("gender", gender);
		params.put("birthday", birthday);
		params.put("phone", phone);
		params.put("beginWorkYear", begin_work_year);
		params.put("location", location);
		params.put("email", email);
		params.put("findWorkState", find_work_stateTv.getText().toString());
		params.put("homePage", personal_homePageEt.getText().toString());
		params.put("marriageState", marriage_stateTv.getText().toString());
		params.put("nature", job_natureTv.getText().toString());
		params.put("type", job_typeTv.getText().toString());
		params.put("workPlace", job_cityTv.getText().toString());
		params.put("salary", job_salaryTv.getText().toString());
		params.put("introduction", introduction);
		
		doPost(Urls.newCV(), params.toString(), new HttpRequestInterface() {
			
			@Override
			public void requestSuccess(String content, int requestFlag) {
				// With a photo to upload, refreshing and finishing are left to UpLoadImage, so the
				// screen stays open until the upload ends.
				if(!TextUtils.isEmpty(mCurrentPhotoPath) && new File(mCurrentPhotoPath).exists()){
					showLog("上传图片:"+mCurrentPhotoPath);
					if(isFirst){
						// A new resume has no id yet, so it is parsed from the response body as a
						// CvIdBean.
						CvIdBean cvIdBean = JSON.parseObject(content,CvIdBean.class);
						UpLoadImage(mCurrentPhotoPath,cvIdBean.getCvId());
					}else{
						UpLoadImage(mCurrentPhotoPath,id);
					}
				}else{
					// A new resume only needs the list refreshed. An edit refreshes the open
					// resume as well.
					if(isFirst){
						ActivityManager.getInstance().refreshResumeList();
					}else{
						ActivityManager.getInstance().refreshResume();
						ActivityManager.getInstance().refreshResumeList();
					}
					hideKeyBoard(THIS);
					finish();
				}
			}
			@Override
			public void requestFailed(String content, int requestFlag) {
				showToast(content);
			}
		});
	}
	
	/**
	 * Builds the upload metadata, shows a dialog, and runs RequestService on a new thread. Both
	 * callbacks switch to the UI thread with runOnUiThread before they touch the dialog or finish
	 * the activity.
	 */
	private void UpLoadImage(final String filePath, final int cvId){
		
		final JSONObject params = new JSONObject();
		params.put("userId", Integer.valueOf(Constant.UserId));
		params.put("deviceType", 4);
		// Here the version comes from DataUtils, whereas commit uses Version.getVersionCode.
		params.put("version", DataUtils.getInstance().getVersionCode());
		params.put("cvId", cvId);
		params.put("fileName",new File(filePath).getName());
		showLog("fileName:"+new File(filePath).getName());
		showDialog();
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				new RequestService(Urls.upLoadCVImage(), params.toString(), new HttpRequestInterface() {
					
					@Override
					public void requestSuccess(String content, int requestFlag) {
						showLog("上传成功 :"+filePath);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								closeDialog();
								if(isFirst){
									ActivityManager.getInstance().refreshResumeList();
								}else{
									ActivityManager.getInstance().refreshResume();
									ActivityManager.getInstance().refreshResumeList();
								}
								hideKeyBoard(THIS);
								finish();				
							}
						});
					}
					@Override
					public void requestFailed(String content, int requestFlag) {
						Log.i("aaa", "上传失败");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The activity stays open after a failure. A second commit then
								// posts as an update with this cvId and retries the upload,
								// because mCurrentPhotoPath is still set.
								closeDialog();
								// The resume now exists, so a later commit updates it.
								id = cvId;
								isFirst = false;
							}
						});
					}
				}).upLoadCVImage(Constant.UserId, cvId+"", filePath, new File(filePath).getName());
			}
		}).start();
	}
}

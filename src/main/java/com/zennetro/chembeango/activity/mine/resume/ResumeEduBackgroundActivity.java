/*
 * Edits one education entry of a résumé, either a new one or an existing one passed in as JSON,
 * and posts it to the server. start puts isFirst, cvId and the optional bean JSON in the Intent,
 * initData reads them, and initView wires the fields and, when editing, fills them through
 * setData. Dates come from a date picker, the degree from ResumeItemListActivity and the club
 * activity and introduction texts from ResumeEditTextActivity, with replies matched in
 * onActivityResult by request codes 6, 11 and 22. The end date and both long texts live in fields,
 * because their views may show the "now" text or getDescriptionLength output instead of the raw
 * value; commit sends those fields.
 */
package com.zennetro.chembeango.activity.mine.resume;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

/**
 * 教育背景
 * 
 */
public class ResumeEduBackgroundActivity extends ResumeBaseActivity implements View.OnClickListener{

	/**
	 * True means a new entry, so setData is skipped and commit sends an empty "id". False means an
	 * edit, and bean.id is sent.
	 */
	private boolean isFirst=true; // 是否是首次添加教育背景
	/**
	 * Starts as an empty object and is replaced only when a non-empty "bean" extra arrives. If
	 * isFirst is false but no JSON was given, setData reads this empty bean.
	 */
	private ResumeBean.Edubackground bean=new ResumeBean.Edubackground(); // 教育背景对象

	private int cvId; // 简历ID

	private LinearLayout time1Ly; // 时间1布局
	private TextView time1Tv; // 时间1文本
	private LinearLayout time2Ly; // 时间2布局
	private TextView time2Tv; // 时间2文本
	/**
	 * Raw end date from the picker, kept apart from time2Tv because that view shows "now" while
	 * the still-in-college box is checked. commit sends this value.
	 */
	private String time2="";
	private CheckBox stillInCollegeCb; // 是否仍在校复选框
	private EditText schoolNameEt; // 学校名称输入框
	private ImageView schoolName_deleteIv; // 学校名称删除图标
	private EditText majorEt; // 专业输入框
	private ImageView major_deleteIv; // 专业删除图标
	private LinearLayout degreeLy; // 学位布局
	private TextView degreeTv; // 学位文本
	private EditText creditsEt; // 学分输入框
	private ImageView credits_deleteIv; // 学分删除图标

	private LinearLayout clubActivityLy; // 社团活动布局
	private TextView clubActivityTv; // 社团活动文本
	/**
	 * Full club-activity text. The TextView only shows getDescriptionLength of it, so this field
	 * is what goes to the editor and to the server.
	 */
	private String clubActivity="";
	private LinearLayout instructionLy; // 简介布局
	private TextView instructionTv; // 简介文本
	/**
	 * Full introduction text, held for the same reason as clubActivity. It is read from and
	 * written back to bean.instruction.
	 */
	private String introduction="";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(); // 初始化要显示的数据
		initView(); // 初始化页面上要显示的控件
	}

	@Override
	protected void initData() {
		// Defaults to 0 when the caller gave no cvId.
		cvId=getIntent().getIntExtra("cvId", 0);
		isFirst=getIntent().getBooleanExtra("isFirst", true); // 是否是首次添加
		String beanJson=getIntent().getStringExtra("bean");
		if(!TextUtils.isEmpty(beanJson)){ // 如果教育背景对象数据不为空，解析JSON字符串为对象
			bean=JSON.parseObject(beanJson, ResumeBean.Edubackground.class); 
		}
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_resume_edu_background); // 添加布局
		setTitleText(getString("edu_backg")); // 教育背景
		setSimpleFinish(); // 返回键
		setTitleRightText(getString("commit")); // 提交
		// 提交按钮点击事件
		setTitleRightTextOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commit(); // 提交数据

			}
		});

		time1Tv=(TextView) findViewById(R.id.edu_time1Tv); // 就读时间文本
		time2Tv=(TextView) findViewById(R.id.edu_time2Tv); // 结束时间文本
		stillInCollegeCb=(CheckBox) findViewById(R.id.edu_stillInCollegeCb); // 是否仍在校复选框
		schoolNameEt=(EditText) findViewById(R.id.edu_schoolNameEt); // 学校名称输入框
		schoolName_deleteIv=(ImageView) findViewById(R.id.edu_schoolName_deleteIv); // 学校删除图标
		majorEt=(EditText) findViewById(R.id.edu_majorEt); // 专业输入框
		major_deleteIv=(ImageView) findViewById(R.id.edu_major_deleteIv); // 专业删除图标
		degreeTv=(TextView) findViewById(R.id.edu_degreeTv); // 学位文本
		creditsEt=(EditText) findViewById(R.id.edu_creditsEt); // 学分输入框
		credits_deleteIv=(ImageView) findViewById(R.id.edu_credits_deleteIv); // 学分删除图标

		clubActivityTv=(TextView) findViewById(R.id.edu_clubActivityTv); // 社团活动文本
		instructionTv=(TextView) findViewById(R.id.edu_instructionTv); // 简介文本

		time1Ly=(LinearLayout) findViewById(R.id.edu_time1Ly); // 就读时间布局
		time2Ly=(LinearLayout) findViewById(R.id.edu_time2Ly); // 结束时间布局
		degreeLy=(LinearLayout) findViewById(R.id.edu_degreeLy); // 学位布局
		clubActivityLy=(LinearLayout) findViewById(R.id.edu_clubActivityLy); // 社团活动布局
		instructionLy=(LinearLayout) findViewById(R.id.edu_instructionLy); // 简介布局

		time1Ly.setOnClickListener(this);
		time2Ly.setOnClickListener(this);
		degreeLy.setOnClickListener(this);
		clubActivityLy.setOnClickListener(this);
		instructionLy.setOnClickListener(this);

		setTextViewText(R.id.edu_time1_mTv, getString("in_study")); // 入学时间
		setTextViewText(R.id.edu_time2_MTv, getString("out_study")); // 毕业时间
		stillInCollegeCb.setText(getString("still_read")); // 是否仍在校复选框
		setTextViewText(R.id.edu_schoolName_mTv, getString("school_name")); // 学校名称
		setTextViewText(R.id.edu_major_mTv, getString("study_major")); // 学习专业
		setTextViewText(R.id.edu_degree_mTv, getString("study_degress")); // 学历
		setTextViewText(R.id.edu_credits_mTv, getString("study_score")); // 学分
		setTextViewText(R.id.edu_clubActivity_mTv, getString("club_activitys")); // 社团活动
		setTextViewText(R.id.edu_instruction_mTv, getString("introduction")); // 简介

		// 设置学校名称、专业、学分输入框的删除图标
		setDelete(schoolNameEt, schoolName_deleteIv);
		setDelete(majorEt, major_deleteIv);
		setDelete(creditsEt, credits_deleteIv);

		// 是否仍在校复选框点击事件
		stillInCollegeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) { // 如果选中则毕业时间显示为“至今”
					time2Tv.setText(getString("now"));
				} else {
					time2Tv.setText(time2);
				}

			}
		});

		// 如果不是首次添加，则设置数据
		if (!isFirst) {
			setData();
		}

	}

	private void setData(){
		// studyTime is split on "-" into start and end. Both index 0 and index 1 are read, and a
		// null end part becomes an empty time2 below.
		String[] times = splitTime(bean.studyTime, "-");
		time1Tv.setText(times[0]);
		time2Tv.setText(times[1]);
		time2=times[1];
		if (time2 == null) {
			time2="";
		}
		if (bean.stillInCollege == 1) { // 如果仍在校，则毕业时间显示为“至今”
			time2Tv.setText(getString("now"));
		}
		// 1 means still in college. commit writes 1 or 2, so any other stored value loads as
		// unchecked.
		stillInCollegeCb.setChecked(bean.stillInCollege == 1 ? true : false);
		schoolNameEt.setText(bean.schoolName); // 学校名称
		majorEt.setText(bean.major); // 专业
		degreeTv.setText(bean.degree); // 学位
		creditsEt.setText(bean.credits); // 学分
		clubActivityTv.setText(getDescriptionLength(bean.clubActivity)); // 社团活动
		instructionTv.setText(getDescriptionLength(bean.instruction)); // 简介
		clubActivity=bean.clubActivity;
		introduction=bean.instruction;
	}

	/**
	 * 启动页面
	 * 
	 * @param isFirst 是否首次
	 * @param beanJson 教育背景对象数据
	 * @param context 上下文
	 * @param cvId 简历ID
	 */
	
	public static void start(boolean isFirst,String beanJson,Context context,int cvId){
		Intent intent=new Intent(context, ResumeEduBackgroundActivity.class);
		intent.putExtra("isFirst", isFirst); // 是否首次
		intent.putExtra("cvId", cvId); // 简历ID
		// Without the extra, initData keeps its default empty bean. The list screen passes null
		// for new entries.
		if(!TextUtils.isEmpty(beanJson)){ // 如果教育背景对象数据不为空
			intent.putExtra("bean", beanJson);
		}
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.edu_time1Ly: // 点击就读时间布局，显示日期选择器
				// The picker opens at the current start text, and the chosen date replaces only
				// the start view.
				showDatePop(time1Tv.getText().toString(), "/", new DataWheelI() {
					@Override
					public void dataResponse(String date) {
						time1Tv.setText(date);

					}
				});
				break;
			case R.id.edu_time2Ly: // 点击结束时间布局，显示日期选择器
				// If no end date has been picked yet, the picker starts from the start date
				// instead of an empty value.
				showDatePop(TextUtils.isEmpty(time2) ? time1Tv.getText().toString() : time2, "/", new DataWheelI() {
					@Override
					public void dataResponse(String date) {
						time2 = date;
						// The picked date is still stored in time2 while the box is checked, so
						// unchecking later shows it.
						if (stillInCollegeCb.isChecked()) { // 如果仍在校，则设置为“至今”
							time2Tv.setText(getString("now")); 
						} else {
							time2Tv.setText(time2);
						}
					}
				});
				break;
			case R.id.edu_degreeLy: // 点击学位布局，跳转到学位选择列表页面
				// Request code 6 must match case 6 in onActivityResult, where the "values" extra
				// becomes the degree text.
				ResumeItemListActivity.startForResult(6, degreeTv.getText().toString(), true, this, 6);
				break;
			case R.id.edu_clubActivityLy: // 点击社团活动布局，跳转到文本编辑框页面
				Intent intent=new Intent(this, ResumeEditTextActivity.class);
				intent.putExtra("title", getString("club_activitys"));
				intent.putExtra("content", this.clubActivity);
				// Request code 11 is matched in onActivityResult, which stores the returned text
				// in clubActivity.
				startActivityForResult(intent, 11);
				break;
			case R.id.edu_instructionLy: // 点击简介布局，跳转到文本编辑框页面
				Intent intent2=new Intent(this, ResumeEditTextActivity.class);
				intent2.putExtra("title", getString("introduction"));
				intent2.putExtra("content", this.introduction);
				// Request code 22 is matched in onActivityResult, which stores the returned text
				// in introduction.
				startActivityForResult(intent2, 22);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ResumeItemListActivity.RESULT_CODE marks a list-picker reply and ResumeEditTextActivity.RESULT_CODE marks an editor
		// reply. data is read without a null check on both paths.
		if(resultCode==ResumeItemListActivity.RESULT_CODE){ // 选择列表返回
			String values=data.getStringExtra("values");
			switch (requestCode) {
				case 6: // 学位选择
					degreeTv.setText(values);
					break;
			}
		}else if(resultCode==ResumeEditTextActivity.RESULT_CODE){ // 文本编辑框返回
			switch (requestCode) {
				case 11: // 社团活动，刷新社团活动文本
					this.clubActivity=data.getStringExtra("content");
					clubActivityTv.setText(getDescriptionLength(clubActivity));
					break;
				case 22:// 简介，刷新简介文本
					this.introduction=data.getStringExtra("content");
					instructionTv.setText(getDescriptionLength(introduction));
					break;
			}
		}
	}

	@Override
	protected void photoResult(String path) {

	}
	
	/**
	 * 提交数据
	 */
	
	private void commit(){
		// Only the start date, school name, major and degree are passed to isCanCommit. The end
		// date, credits and the two texts are not checked here.
		if (!isCanCommit(new String[] { time1Tv.getText().toString(), schoolNameEt.getText().toString(), majorEt.getText()
				.toString(), degreeTv.getText().toString() })) {
			showToast(getString("withdrawHint"));
			return;
		}

		JSONObject json=new JSONObject();
		json.put("userId", Constant.UserId); // 用户ID
		json.put("cvId", cvId); // 简历ID
		json.put("version", Version.getVersionCode(THIS)); // 版本号
		json.put("language", getLanguage()); // 语言
		json.put("deviceType", 4); // 设备类型
		json.put("studyTime1", time1Tv.getText().toString()); // 开始时间
		// time2 is sent even when the box is checked. The server gets the still-in-college state
		// separately as 1 for checked and 2 for unchecked.
		json.put("studyTime2", time2); // 结束时间
		json.put("stillInCollege", (stillInCollegeCb.isChecked()) ? 1 : 2); // 是否仍在校
		json.put("schoolName", schoolNameEt.getText().toString()); // 学校名称
		json.put("major", majorEt.getText().toString()); // 专业
		json.put("degree", degreeTv.getText().toString()); // 学位
		json.put("credits", creditsEt.getText().toString()); // 学分
		json.put("clubActivity", clubActivity); // 社团活动
		json.put("instruction", introduction); // 简介
		// 根据是否首次添加来设置ID
		if (isFirst) {
			json.put("id", "");
		} else {
			json.put("id", bean.id);
		}

		// On success, ActivityManager refreshes the experience list and the résumé before the page
		// closes. On failure the page stays open showing the response, so the user can resubmit.
		doPost(Urls.editCVEducation(), json.toString(), new HttpRequestInterface() {
			@Override
			public void requestSuccess(String response, int action) {
				ActivityManager.getInstance().refreshResumeExperienceList();
				ActivityManager.getInstance().refreshResume();
				hideKeyBoard(THIS);
				finish(); // 提交成功后关闭当前页面

			}

			@Override
			public void requestFailed(String response, int action) {
				showToast(response); // 显示错误消息

			}

		});
	}

}

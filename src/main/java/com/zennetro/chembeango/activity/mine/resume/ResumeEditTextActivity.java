/*
 * Shows one text editor filled from the launching Intent's "title", "content" and "maxLength"
 * extras, with a character counter, and returns the edited text under "content" with RESULT_CODE
 * when the save action is tapped. initData must run before initView, because initView reads the
 * title, content and limit that initData stores.
 */
package com.zennetro.chembeango.activity.mine.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.widget.LimtSizeTextWatcher;

/**
 * 简历--编辑框界面
 * 
 */
public class ResumeEditTextActivity extends BaseActivity2{

	/**
	 * Callers such as the education screen check resultCode against this value in onActivityResult
	 * to recognise an editor reply; it is passed to setResult in place of RESULT_OK.
	 */
	public static final int RESULT_CODE=144;
	private String title=""; // 标题内容

	private String content=""; // 编辑框内容
	private EditText editText; // 编辑框
	private TextView textView; // 字数统计控件

	/**
	 * The 1000 here is always overwritten in initData, where a missing "maxLength" extra gives
	 * 100.
	 */
	private int maxLength=1000; // 最大字数限制

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData(); // 初始化要显示的数据
		initView(); // 初始化页面上要显示的控件
	}

	@Override
	protected void initData() {
		// 获取从上个页面传递过来的数据
		title=getIntent().getStringExtra("title");
		content=getIntent().getStringExtra("content");
		if (TextUtils.isEmpty(content)) { // 如果数据为空则设置为空字符串
			content="";
		}
		maxLength=getIntent().getIntExtra("maxLength", 100); // 获取最大字数，默认为100字
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_resume_edittext); // 添加布局
		setSimpleFinish();
		setTitleRightText(getString("save")); // 保存
		setTitleText(title); // 设置标题内容

		editText=(EditText) findViewById(R.id.resume_edittext); // 编辑框
		textView=(TextView) findViewById(R.id.resume_textview); // 字数统计控件

		editText.setText(content); // 显示内容
		// The counter starts as "current/limit", for example 12 characters with the default limit
		// shows "12/100".
		textView.setText(content.length()+"/"+maxLength); // 设置字数统计内容

		// 添加文本变化监听器来限制字数
		editText.addTextChangedListener(new LimtSizeTextWatcher(editText, maxLength, textView));
		// 保存按钮点击事件
		setTitleRightTextOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyBoard(THIS);
				Intent intent=new Intent();
				// 获取编辑框的内容作为数据返回
				intent.putExtra("content", editText.getText().toString());
				hideKeyBoard(THIS);
				setResult(ResumeEditTextActivity.RESULT_CODE, intent); // 设置返回结果码和数据
				finish(); // 关闭当前页面

			}
		});
	}

}

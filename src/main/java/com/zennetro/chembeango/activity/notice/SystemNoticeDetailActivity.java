/*
 * Shows one system notice passed as a JSON string in the "bean" extra. initData parses it into a
 * SystemNoticeBean. initView then shows its title and time as text and renders its content through
 * the base class's web view helpers. initData must run before initView, since the views read the
 * parsed bean.
 */
package com.zennetro.chembeango.activity.notice;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.WebViewBaseActivity;
import com.zennetro.chembeango.dto.SystemNoticeBean;

public class SystemNoticeDetailActivity extends WebViewBaseActivity {
	private SystemNoticeBean bean;

	private TextView titleTv;
	private TextView timeTv;
	private WebView contentWb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}
	@Override
	protected void initData() {
		String obj = getIntent().getStringExtra("bean");
		bean=JSON.parseObject(obj, SystemNoticeBean.class);
	}
	@Override
	protected void initView() {
		addContentView(R.layout.activity_system_notice_detail);
		setSimpleFinish();
		setTitleText(getString("detail"));

		titleTv = (TextView) findViewById(R.id.notice_titleTv);
		timeTv = (TextView) findViewById(R.id.notice_timeTv);
		contentWb = (WebView) findViewById(R.id.notice_contentWb);

		// The web view is configured before its content is loaded.
		initWebView(contentWb);
		loadWebViewData(contentWb,bean.getContent());

		titleTv.setText(bean.getTitile());
		timeTv.setText(bean.getTime());
	}
}

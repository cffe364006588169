/*
 * Shows the company audit screen, where one clickable text opens WebViewActivity on a fixed
 * account-profile page. onCreate runs the empty initData before initView, which sets the layout,
 * the title and the back handling.
 */
package com.zennetro.chembeango.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.base.BaseActivity2;

public class CompanyAuditActivity extends BaseActivity2 {
	
	private TextView jumpTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		initData();
		initView();
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_company_audit);
		setTitleText(getString("company"));
		setSimpleFinish();
		jumpTv = (TextView) findViewById(R.id.audit_jumpTv);
		jumpTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// THIS is the launching context. The address goes under the "url" key, so the
				// receiving activity must read that same key.
				Intent i = new Intent(THIS,WebViewActivity.class);
				i.putExtra("url", "https://www.labapp.example/account/profile");
				startActivity(i);
			}
		});
	}

	@Override
	protected void initData() {
	}

}

/*
 * Shows the order confirmation screen: a title, a list view and a commit button that opens
 * ShopOrderPayActivity. The activity is its own click listener and dispatches on the view id.
 */
package com.zennetro.chembeango.activity.shop;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.shop.ShopNewOrderAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.shop.ShopNewOrderBean;

import java.util.ArrayList;
import java.util.List;

public class ShopNewOrderActivity extends BaseActivity2 implements OnClickListener{
	
	private ListView listView;
	private List<ShopNewOrderBean> list=new ArrayList<ShopNewOrderBean>();
	private ShopNewOrderAdapter adapter;
	private Button commitBt;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// initData runs before initView, the same order the other shop screens use.
		initData();
		initView();
	}
	
	@Override
	protected void initView() {
		addContentView(R.layout.activity_shop_new_order);
		
		setTitleText("确认订单");
		setSimpleFinish();
		
		listView=(ListView) findViewById(R.id.shop_new_orderLv);
		commitBt=(Button) findViewById(R.id.order_commitBt);
		// Clicks reach onClick below, which checks the view id.
		commitBt.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_commitBt:
			// Opens the pay screen by class alone, with no extras attached.
			startActivity(ShopOrderPayActivity.class);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void initData() {

	}
}

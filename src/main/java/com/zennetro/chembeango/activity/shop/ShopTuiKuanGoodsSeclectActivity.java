/*
 * Lists the items of one order, passed as a JSON string extra "bean", and lets the user pick one
 * to return. Tapping a row opens ShopTuihuoProgressActivity with the order id and that item's
 * priceId and returnType.
 */
package com.zennetro.chembeango.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.shop.ShopOrderItemAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.shop.ShopOrderListBean;
import com.zennetro.chembeango.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择退货商品
 */
public class ShopTuiKuanGoodsSeclectActivity extends BaseActivity2 {
	
	/**
	 * A copy of bean's items in the same order. The click handler reads from this copy, while the
	 * adapter is given bean.getItems().
	 */
	private List<ShopOrderListBean.ShopOrderListBeanItem> list = new ArrayList<ShopOrderListBean.ShopOrderListBeanItem>();
	private MyListView listView;
	private ShopOrderListBean bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initData();
		initView();
	}

	@Override
	protected void initData() {
		bean = JSON.parseObject(getIntent().getStringExtra("bean"), ShopOrderListBean.class);
		// Items are copied in order, so a row position in the adapter points to the same item in
		// list.
		for (ShopOrderListBean.ShopOrderListBeanItem item : bean.getItems()) {
			list.add(item);
		}
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_tt_seectgoods);
		
		setTitleText("选择商品");
		setSimpleFinish();
		
		listView = (MyListView) findViewById(R.id.shop_ttLv);
		ShopOrderItemAdapter adapter = new ShopOrderItemAdapter(bean.getItems(), THIS);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position comes from the adapter's rows and is used on list, which has the same
				// order.
				startActivity(new Intent(THIS, ShopTuihuoProgressActivity.class)
									.putExtra("orderId", bean.getId())
									.putExtra("priceId", list.get(position).priceId)
									.putExtra("returnType", list.get(position).returnType));
			}
		});
	}

}

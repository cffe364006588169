/*
 * Reads the chat target id, goods id, goods name and store name from the intent. It titles the
 * screen with the store name, or with the goods name when the store name is null or empty.
 */
package com.zennetro.chembeango.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;

public class ShopGoodsDetailKefuActivity extends BaseActivity2 {

	private int kefuUserId;//聊天对象ID
	private int goodsId;//商品ID
	private String goodsName;//商品名称
	private String companyName;//店铺名称
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	@Override
	protected void initData() {
		// Missing integer extras default to 0. Missing string extras come back null, which
		// TextUtils.isEmpty treats as empty.
		kefuUserId=getIntent().getIntExtra("kefuUserId", 0);
		goodsId=getIntent().getIntExtra("goodsId", 0);
		goodsName=getIntent().getStringExtra("goodsName");
		companyName=getIntent().getStringExtra("companyName");
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_shop_goods_detail_kefu);
		//标题优先显示店铺名称，否则显示商品名称
		if(!TextUtils.isEmpty(companyName)){
			setTitleText(companyName);
		}else{
			setTitleText(goodsName);
		}
		setSimpleFinish();
		
	}

}

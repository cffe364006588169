/*
 * Displays one ordered goods item, received as a JSON extra, and lets the user pick an after-sales
 * route by tapping one of three rows. Which rows are visible depends on the item's cashOnDelivery
 * flag and the order status passed in. A tap forwards orderId and the re-serialized item either to
 * ShopTuikuanDetailActivity (with type 1 or 2) or to ShopTuiHuoActivity, then closes this screen.
 */
package com.zennetro.chembeango.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.shop.ShopOrderBean;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.StringUtil;

/**
 * 功能：售后服务选择页面
 */
public class ShopTuihuoTuikuanActivity2 extends BaseActivity2 implements View.OnClickListener {
	/**
	 * Read from the launching intent in initData. It defaults to 0 when the extra is absent and is
	 * forwarded unchanged on every click.
	 */
	private int orderId;
	private ShopOrderBean.Goods item;

	private LinearLayout tt1Ly, tt2Ly, tt3Ly;
	private ImageView goodsImgIv;
	private TextView goodsNameTv, specTv, goodsCountTv, priceTv;
	private int orderStatus;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	@Override
	protected void initData() {
		orderId = getIntent().getIntExtra("orderId", 0);
		// initView reads fields of item straight away, so the launching screen must supply the
		// "item" extra.
		item = JSON.parseObject(getIntent().getStringExtra("item"), ShopOrderBean.Goods.class);
		orderStatus = getIntent().getIntExtra("orderStatus", 0);
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_shop_tuihuotuikuan2);
		setTitleText("申请退款/退货");
		setSimpleFinish();

		goodsImgIv = (ImageView) findViewById(R.id.shop_order_goodsImgIv);
		goodsNameTv = (TextView) findViewById(R.id.shop_order_goodsNameIv);
		specTv = (TextView) findViewById(R.id.shop_order_specTv);
		goodsCountTv = (TextView) findViewById(R.id.shop_order_goodsCountTv);
		priceTv = (TextView) findViewById(R.id.shop_order_priceTv);

		tt1Ly = (LinearLayout) findViewById(R.id.shop_tt1Ly);
		tt2Ly = (LinearLayout) findViewById(R.id.shop_tt2Ly);
		tt3Ly = (LinearLayout) findViewById(R.id.shop_tt3Ly);

		ImageLoderUtil.displayImage(item.goodsImgUrl, goodsImgIv);
		goodsNameTv.setText(item.goodsName);
		specTv.setText(item.showSpec);
		goodsCountTv.setText("X" + item.count);
		// realPrice is divided by 100.0 before formatting, so a value of 1999 reaches
		// getDefaultNumberDigits as 19.99.
		priceTv.setText("¥"+ StringUtil.getDefaultNumberDigits(item.realPrice/100.0));

		tt1Ly.setOnClickListener(this);
		tt2Ly.setOnClickListener(this);
		tt3Ly.setOnClickListener(this);

		//判断需要隐藏哪个布局
		if(item.cashOnDelivery == 1) {
			tt3Ly.setVisibility(View.VISIBLE);
			tt2Ly.setVisibility(View.GONE);
			tt1Ly.setVisibility(View.GONE);
		}else {
			if(orderStatus > 10) {
				tt3Ly.setVisibility(View.GONE);
				tt2Ly.setVisibility(View.VISIBLE);
				tt1Ly.setVisibility(View.VISIBLE);
			}else {
				tt3Ly.setVisibility(View.GONE);
				tt2Ly.setVisibility(View.GONE);
				tt1Ly.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.shop_tt1Ly:
				Intent intent1 = new Intent(THIS, ShopTuikuanDetailActivity.class);
				intent1.putExtra("orderId", orderId);
				intent1.putExtra("item", JSON.toJSONString(item));
				// Type 1 makes the detail screen run as refund-only, while the tt2 branch passes 2
				// for return-and-refund.
				intent1.putExtra("type", 1);
				startActivity(intent1);
				break;
			case R.id.shop_tt2Ly:
				Intent intent2 = new Intent(THIS, ShopTuikuanDetailActivity.class);
				intent2.putExtra("orderId", orderId);
				intent2.putExtra("item", JSON.toJSONString(item));
				intent2.putExtra("type", 2);
				startActivity(intent2);
				break;
			case R.id.shop_tt3Ly:
				Intent intent3 = new Intent(THIS, ShopTuiHuoActivity.class);
				intent3.putExtra("orderId", orderId);
				intent3.putExtra("item", JSON.toJSONString(item));
				startActivity(intent3);
				break;
		}
		// Runs after every click, so this chooser removes itself once the next screen has been
		// started.
		finish();
	}
}

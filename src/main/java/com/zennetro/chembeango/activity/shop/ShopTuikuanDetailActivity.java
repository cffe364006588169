/*
 * Builds a refund or return-and-refund application for one goods item; the type comes from the
 * intent. On creation it shows the item and asks the server for refund limits, which set
 * deliveryMoney, refundMoney and the cap maxPrice. The user enters an amount limited to two
 * decimals, picks a reason from a type-specific list and may attach photos. Submitting goes
 * through upLoadPhotos when photos exist, so that commitData receives the upload response as image
 * URLs; otherwise commitData is called with null. Until the limits response arrives, maxPrice
 * stays 0.0, and any positive amount is rejected.
 */
package com.zennetro.chembeango.activity.shop;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.BasePhotoActivity;
import com.zennetro.chembeango.adapter.base.BasePhotoAdapter;
import com.zennetro.chembeango.dto.shop.ShopOrderBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.StringUtil;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.MyGridView;

import io.rong.imkit.utilities.OptionsPopupDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：申请退货退款
 * type===1: 仅退款
 * type===2: 退货退款
 */
public class ShopTuikuanDetailActivity extends BasePhotoActivity implements View.OnClickListener {
	/**
	 * Maximum digits kept after the decimal point by setPoint.
	 */
	private static final int DECIMAL_DIGITS = 2;
	private int orderId;
	private int type;
	private ShopOrderBean.Goods item;
	private List<String> photos = new ArrayList<String>();
	/**
	 * deliveryMoney and refundMoney hold the server's integer amounts, and maxPrice is refundMoney
	 * divided by 100. All three stay 0 until getData succeeds.
	 */
	private long deliveryMoney;
	private long refundMoney;
	private double maxPrice;
	private BasePhotoAdapter photoAdapter;
	private MyGridView photosGv;
	private ImageView goodsImgIv;
	private TextView goodsNameTv, specTv, goodsCountTv, priceTv;
	private TextView typeTv;
	private EditText priceEt;
	private TextView reasonTv;
	private EditText describeEt;
	private TextView priceMaxTv;
	private String reason;
	@Override
	protected void initData() {
		item = JSON.parseObject(getIntent().getStringExtra("item"), ShopOrderBean.Goods.class);
		orderId = getIntent().getIntExtra("orderId", 0);
		// When the extra is missing, type falls back to 1, which is refund-only.
		type = getIntent().getIntExtra("type", 1);	//仅退款
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		// getData runs after initView because its callback writes into priceMaxTv.
		getData();
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_tuikuan_detail);
		if (type == 1) {
			setTitleText("仅退款");
		} else if (type == 2) {
			setTitleText("退货退款");
		}
		setTitleRightText("提交");
		setTitleRightTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With photos, upLoadPhotos validates before uploading and commitData validates
				// again afterwards; without photos, commitData's checks are the only ones.
				if(photos.size()>0) {
					upLoadPhotos();
				}else {
					commitData(null);
				}
			}
		});
		setSimpleFinish();

		photosGv = (MyGridView) findViewById(R.id.shop_tuikuan_photosGv);

		goodsImgIv = (ImageView) findViewById(R.id.shop_tt_goodsImgIv);
		goodsNameTv = (TextView) findViewById(R.id.shop_tt_goodsNameTv);
		specTv = (TextView) findViewById(R.id.shop_tt_specTv);
		goodsCountTv = (TextView) findViewById(R.id.shop_tt_goodsCountTv);
		priceTv = (TextView) findViewById(R.id.shop_tt_priceTv);

		typeTv = (TextView) findViewById(R.id.shop_tt_typeTv);
		priceEt = (EditText) findViewById(R.id.shop_tt_priceEt);
		reasonTv = (TextView) findViewById(R.id.shop_tt_reasonTv);
		describeEt = (EditText) findViewById(R.id.shop_tt_describeEt);
		priceMaxTv = (TextView) findViewById(R.id.shop_tt_priceMaxTv);

		photoAdapter = new BasePhotoAdapter(photos, THIS);
		// The photo grid's adapter is given a limit of 5.
		photoAdapter.setMax(5);
		photosGv.setAdapter(photoAdapter);
		photoAdapter.setIBasePhotoAdapter(new BasePhotoAdapter.IBasePhotoAdapter() {
			@Override
			public void itemClick() {
				startPhtoto();
			}
		});

		ImageLoderUtil.displayImage(item.goodsImgUrl, goodsImgIv);
		goodsNameTv.setText(item.goodsName);
		specTv.setText(item.showSpec);
		goodsCountTv.setText("X" + item.count);
		// Shows item.price, divided by 100.0 as on the chooser screen.
		priceTv.setText("¥" + StringUtil.getDefaultNumberDigits(item.price / 100.0));
		if (type == 1) {
			typeTv.setText("仅退款");
		} else if (type == 2) {
			typeTv.setText("退货退款");
		}
		setPoint(priceEt);
		reasonTv.setOnClickListener(this);
	}
	private void getData() {
		Map<String, String> map = new HashMap<String , String>();
		map.put("userId", Constant.UserId + "");
		map.put("language", getLanguage() + "");
		map.put("deviceType", "4");
		map.put("version", DataUtils.getInstance().getVersionCode());
		map.put("orderId", orderId + "");
		// The goods line is identified to the server by item.id under the key orderPriceId.
		map.put("orderPriceId", item.id + "");

		doPost2(Urls.OSgetRefundDetail(), map, new HttpRequestInterface() {
			@Override
			public void requestSuccess(String result, int flag) {
				try {
					JSONObject json = new JSONObject(result);
					deliveryMoney = getJSONLong(json, "deliveryMoney");
					JSONObject jsonObject = getJSONObject(json, "refund");
					refundMoney = getJSONLong(jsonObject, "refundMoney");
					// The cap is refundMoney divided by 100, formatted and then parsed back, so a
					// refundMoney of 1550 yields 15.5. That value is shown to the user and
					// compared against the entered amount.
					maxPrice = Double.parseDouble(StringUtil.getDefaultNumberDigits(refundMoney/100.0));
					priceMaxTv.setText("最多¥ "+maxPrice+"元");
				} catch (JSONException e) {

				}
			}

			@Override
			public void requestFailed(String result, int flag) {
				showToast(result);
			}
		});
	}

	@Override
	protected void photoResult(String bitmapUrl) {
		// Called with a photo path from BasePhotoActivity; the path is appended to the shared list
		// the adapter displays.
		photos.add(bitmapUrl);
		photoAdapter.notifyDataSetChanged();
	}

	/** 限制输入框最多两位小数，并去掉多余的前导 0 **/
	public static void setPoint(final EditText et) {
		// Calling setText inside onTextChanged fires this watcher again. The corrected text then
		// passes every check, so the re-entry stops after one more call.
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.toString().contains(".")) {
					// Counts the characters after the point. For "12.345" that is 3, which exceeds
					// 2, so the text is cut to "12.34".
					if (s.length() - 1 - s.toString().indexOf(".") > DECIMAL_DIGITS) {
						s = s.toString().subSequence(0, s.toString().indexOf(".") + DECIMAL_DIGITS + 1);
						et.setText(s);
						et.setSelection(s.length());
					}
				}
				// substring(0) returns the whole trimmed text, so only an entry of exactly "."
				// becomes "0.".
				if (s.toString().trim().substring(0).equals(".")) {
					s = "0" + s;
					et.setText(s);
					et.setSelection(2);
				}
				if (s.toString().startsWith("0")
						&& s.toString().trim().length() > 1) {
					// A leading zero followed by anything but a point collapses to "0". For
					// example, "07" becomes "0", while "0.5" is kept.
					if (!s.toString().substring(1, 2).equals(".")) {
						et.setText(s.subSequence(0, 1));
						et.setSelection(1);
						return;
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_tt_reasonTv:
			selectReason();
			break;
		}
	}

	private void selectReason() {
		// The option list depends on type. For any type other than 1 or 2 no dialog opens, and
		// reason stays null, so submission is blocked.
		final String[] items;
		if (type == 1) {
			items = new String[] { "多拍/拍错/不想要", "未按约定时间送达", "未按约定时间发货", "快递无跟踪记录", "空包裹/少货", "其他原因" };
			OptionsPopupDialog.newInstance(THIS, items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
				@Override
				public void onOptionsItemClicked(int which) {
					// which indexes the same items array the dialog was built from.
					reasonTv.setText(items[which]);
					reason = items[which];
				}
			}).show();
		} else if (type == 2) {
			items = new String[] { "商品信息描述不符", "包装/商品破损/污渍","假冒产品", "质量问题", "货物有损坏", "尺寸不对", "规格有问题", "卖家发错货", "空包裹/少货","其他原因" };

			OptionsPopupDialog.newInstance(THIS, items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener() {
				@Override
				public void onOptionsItemClicked(int which) {
					reasonTv.setText(items[which]);
					reason = items[which];
				}
			}).show();
		}
	}

	/** 提交数据 **/
	private void upLoadPhotos() {
		if (TextUtils.isEmpty(priceEt.getText().toString())) {
			showToast("请输入退款金额");
			return;
		}
		if (Double.parseDouble(priceEt.getText().toString()) > maxPrice) {
			showToast("输入的金额不合法");
			return;
		}
		if (TextUtils.isEmpty(reason)) {
			showToast("请选择退款原因");
			return;
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.UserId + "");
		map.put("language", ActivityManager.getInstance().getLanguage() + "");
		map.put("deviceType", "4");
		map.put("version", Version.getVersionCode(THIS));

		List<File> files = new ArrayList<File>();
		for (String path : photos) {
			files.add(new File(path));
		}
		// On upload success the dialog stays open into commitData, which shows it again and closes
		// it in its own callbacks.
		showDialog();
		// 传到文件服务器
		upLoadFiles(Urls.uploadRefundImg(),files, map, "files", new HttpRequestInterface() {
			@Override
			public void requestSuccess(String result, int flag) {
				// The upload response string is passed through unchanged as the imgUrls value.
				commitData(result);
			}
			@Override
			public void requestFailed(String result, int flag) {
				showToast(result);
				closeDialog();
			}
		});
	}

	//上传文件的url
	private void commitData(String imgUrls) {
		if (TextUtils.isEmpty(reason)) {
			showToast("请选择退款原因");
			return;
		}
		if (TextUtils.isEmpty(priceEt.getText().toString())) {
			showToast("请输入退款金额");
			return;
		}
		// parseDouble accepts the field's contents because setPoint keeps them to digits and a
		// single point.
		Double price = Double.parseDouble(priceEt.getText().toString());
		if (price > maxPrice) {
			showToast("输入的金额不合法");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.UserId + "");
		map.put("language", getLanguage() + "");
		map.put("deviceType", "4");
		map.put("version", Version.getVersionCode(THIS));
		map.put("orderId", orderId + "");
		map.put("orderPriceId", item.id + "");
		map.put("type", type + "");
		map.put("reason", reason);
		// Rounding instead of casting avoids losing a cent to floating error. For example, 12.34 *
		// 100 is 1233.9999…, which rounds to 1234.
		map.put("price", Math.round(price * 100)+"");
		map.put("describe", describeEt.getText().toString());
		// imgUrls is sent only when photos were uploaded and the response was non-empty.
		if (!TextUtils.isEmpty(imgUrls)) {
			map.put("imgUrls", imgUrls);
		}
		map.put("costPrice", deliveryMoney + "");
		map.put("costDeliveryPrice", refundMoney + "");
		showDialog();
		doPost2(Urls.OSApplyForRefund(), map, new HttpRequestInterface() {
			@Override
			public void requestSuccess(String result, int flag) {
				closeDialog();
				showToast("提交成功");
				// After success, ActivityManager is told to refresh the shop order detail before
				// this screen closes.
				ActivityManager.getInstance().refreshShopOrderDetail();
				finish();
			}

			@Override
			public void requestFailed(String result, int flag) {
				closeDialog();
				showToast(result);
			}
		});
	}
}

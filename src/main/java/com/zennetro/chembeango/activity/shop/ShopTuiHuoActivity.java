/*
 * Shows one order item as a return request and sends that request to the server. initData reads
 * the item (a JSON string extra) and the order id from the intent, and initView shows the item's
 * image, name, spec, count and price. The user picks a reason from a popup and adds photos to a
 * grid. Tapping the title bar's right text submits the request. If there are photos, upLoadPhotos
 * sends them first and passes the server's response to commitData, which posts the request.
 * Otherwise commitData runs at once with no image URLs. Each path needs a reason. On success the
 * shop order detail is refreshed and the screen closes.
 */
package com.zennetro.chembeango.activity.shop;

import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * 商城申请退货
 */
public class ShopTuiHuoActivity extends BasePhotoActivity implements View.OnClickListener {
	
	private MyGridView photosGv;
	private BasePhotoAdapter photoAdapter;
	/**
	 * Local file paths of the chosen photos. The adapter holds this same list, and upLoadPhotos
	 * turns it into files, so the grid and the upload always see the same entries.
	 */
	private List<String> photos = new ArrayList<String>();
	
	private ImageView goodsImgIv;
	private TextView goodsNameTv,
					 specTv,
					 goodsCountTv,
					 priceTv,
					 reasonTv;
	private EditText describeEt;
	
	/**
	 * Stays null until a reason is picked, and both submit paths stop with a toast while it is
	 * empty.
	 */
	private String reason;
	private ShopOrderBean.Goods item;
	private int orderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initData must run first because initView reads item's fields at once.
		initData();
		initView();
	}

	@Override
	protected void initData() {
		item = JSON.parseObject(getIntent().getStringExtra("item"), ShopOrderBean.Goods.class);
		// Falls back to 0 when the intent has no "orderId" extra, and that 0 is sent as the
		// orderId parameter.
		orderId = getIntent().getIntExtra("orderId", 0);
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_shop_th);
		
		setTitleText("申请退货");
		setSimpleFinish();
		setTitleRightText("提交");
		setTitleRightTextOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Photos have to be uploaded before the request, because the upload response
				// becomes the imgUrls parameter.
				if (photos.size() > 0) {
					upLoadPhotos();
				} else {
					commitData(null);
				}
			}
		});
		
		photosGv = (MyGridView) findViewById(R.id.shop_tuikuan_photosGv);
		goodsImgIv = (ImageView) findViewById(R.id.shop_tt_goodsImgIv);
		goodsNameTv = (TextView) findViewById(R.id.shop_tt_goodsNameTv);
		specTv = (TextView) findViewById(R.id.shop_tt_specTv);
		goodsCountTv = (TextView) findViewById(R.id.shop_tt_goodsCountTv);
		priceTv = (TextView) findViewById(R.id.shop_tt_priceTv);
		reasonTv = (TextView) findViewById(R.id.shop_tt_reasonTv);
		describeEt = (EditText) findViewById(R.id.shop_tt_describeEt);
		
		// The adapter wraps the photos list itself, so photoResult only has to append and notify.
		photoAdapter = new BasePhotoAdapter(photos, THIS);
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
		// The price is divided by 100 for display, so a stored 1999 is shown as 19.99 after
		// StringUtil formats it.
		priceTv.setText("¥" + StringUtil.getDefaultNumberDigits(item.price / 100d));
		
		reasonTv.setOnClickListener(this);
	}

	@Override
	protected void photoResult(String path) {
		photos.add(path);
		photoAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_tt_reasonTv:
			selectReason();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 选择退货原因
	 */
	private void selectReason() {
		final String[] items = {"商品信息描述不符", "包装/商品破损/污渍", "假冒产品", "质量问题",
								"货物有损坏", "尺寸不对", "规格有问题", "卖家发错货", "空包裹/少货", "其他原因"};
		OptionsPopupDialog.newInstance(THIS, items).setOptionsPopupDialogListener(new OptionsPopupDialog.OnOptionsItemClickedListener(){
			@Override
            public void onOptionsItemClicked(int which) {
				// which indexes the same array that was given to the dialog, so the label and the
				// value sent to the server are the same text.
				reasonTv.setText(items[which]);
				reason = items[which];
            }
		}).show();
	}
	
	private void upLoadPhotos() {
		// The reason is checked here so that no files are uploaded for a request commitData would
		// refuse.
		if (TextUtils.isEmpty(reason)) {
			showToast("请选择退款原因");
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.UserId + "");
		map.put("language", ActivityManager.getInstance().getLanguage() + "");
		map.put("deviceType", "4");
		map.put("version", Version.getVersionCode(THIS));
		
		// The File objects keep the same order as photos.
		List<File> list = new ArrayList<File>();
		for (String str : photos) {
			File file = new File(str);
			list.add(file);
		}
		
		// On success this dialog stays open while commitData opens its own and closes it later. On
		// failure it is closed here.
		showDialog();
		upLoadFiles(Urls.uploadRefundImg(), list, map, "files", new HttpRequestInterface() {
			@Override
			public void requestSuccess(String json, int flag) {
				// The raw response body is passed through unparsed as the imgUrls value.
				commitData(json);
			}
			
			@Override
			public void requestFailed(String msg, int flag) {
				showToast(msg);
				closeDialog();
			}
		});
	}
	
	private void commitData(String imgUrls) {
		// This check covers the no-photo path, which never goes through upLoadPhotos.
		if (TextUtils.isEmpty(reason)) {
			showToast("请选择退款原因");
			return;
		}
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.UserId + "");
		map.put("language", getLanguage() + "");
		map.put("deviceType", "4");
		map.put("version", Version.getVersionCode(THIS));
		map.put("orderId", orderId + "");
		map.put("orderPriceId", item.id + "");
		map.put("reason", reason);
		map.put("describe", describeEt.getText().toString());
		// With no photos, imgUrls is null, so the key is left out.
		if (!TextUtils.isEmpty(imgUrls)) {
			map.put("imgUrls", imgUrls);
		}
		// costPrice is sent in the item's raw stored units, not in the divided display value.
		map.put("costPrice", item.price + "");
		
		showDialog();
		doPost2(Urls.OSApplyReturnGoods(), map, new HttpRequestInterface() {
			@Override
			public void requestSuccess(String json, int flag) {
				closeDialog();
				showToast("提交成功");
				// The order detail is refreshed before finish so that the screen underneath shows
				// the new return state.
				ActivityManager.getInstance().refreshShopOrderDetail();
				finish();
			}
			
			@Override
			public void requestFailed(String msg, int flag) {
				closeDialog();
				showToast(msg);
			}
		});
	}

}

/*
 * Shows a full-screen promotion page. On Lollipop and later the page draws behind transparent
 * system bars. A large background is fetched through Glide as a file and shown in a
 * SubsamplingScaleImageView. Twenty-one image views share the single onClick below. The back image
 * finishes the page. Each other tile opens ShopGroupListActivity with a keyWord search string, or
 * ShopGroupDetailActivity with fixed activityId, goodsId and priceId extras.
 */
package com.zennetro.chembeango.activity.shop;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.ImageViewState;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;

import java.io.File;

public class ShopNewYearActivity extends BaseActivity2 implements OnClickListener {

	private ImageView backIv,shoutao1Iv,shoutao2Iv,shoutao3Iv,shoutao4Iv,ping1Iv,ping2Iv,ping3Iv,
	ping4Iv,ping5Iv,ping6Iv,ping7Iv,ping8Iv,ping9Iv,ping10Iv,ping11Iv,zhu1Iv,zhu2Iv,zhu3Iv,zhu4Iv,zhu5Iv;
	/**
	 * A SubsamplingScaleImageView decodes the large background in tiles instead of as one full
	 * bitmap.
	 */
	private SubsamplingScaleImageView bgIv;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		initData();
		initView();
	}

	@Override
	protected void initView() {

		// setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
		// keep their default bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			Window window = getWindow();

			// The translucent flags must be cleared, and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS added,
			// for the transparent bar colours below to take effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

			// LAYOUT_FULLSCREEN lets content extend under the status bar, and LAYOUT_STABLE keeps
			// the insets from shifting when the bars change.
			window.getDecorView().setSystemUiVisibility(

					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			window.setStatusBarColor(Color.TRANSPARENT);
			window.setNavigationBarColor(Color.TRANSPARENT);

		}

		// Calls setContentView directly, unlike the other shop screens, which use addContentView
		// and a title bar. This layout supplies its own back image.
		setContentView(R.layout.activity_shop_newyear);

		bgIv = (SubsamplingScaleImageView) findViewById(R.id.shop_newyear_bgIv);
		// downloadOnly hands back the cached file instead of a bitmap, because the scale view
		// takes its source as a file uri and decodes regions itself.
		Glide.with(this).
				load(R.mipmap.shop_newyear_bg).
				downloadOnly(new SimpleTarget<File>() {

					@Override
		            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
						// The state requests scale 1, center (0,0) and orientation 0. Zoom is then
						// turned off so the user cannot change that scale.
						bgIv.setImage(ImageSource.uri(Uri.fromFile(resource)), new ImageViewState(1f, new PointF(0, 0), 0));
						bgIv.setZoomEnabled(false);
		            }
				});

		backIv = (ImageView) findViewById(R.id.shop_new_year_backIv);
		shoutao1Iv = (ImageView) findViewById(R.id.shoutao1Iv);
		shoutao2Iv = (ImageView) findViewById(R.id.shoutao2Iv);
		shoutao3Iv = (ImageView) findViewById(R.id.shoutao3Iv);
		shoutao4Iv = (ImageView) findViewById(R.id.shoutao4Iv);

		ping1Iv = (ImageView) findViewById(R.id.ping1Iv);
		ping2Iv = (ImageView) findViewById(R.id.ping2Iv);
		ping3Iv = (ImageView) findViewById(R.id.ping3Iv);
		ping4Iv = (ImageView) findViewById(R.id.ping4Iv);
		ping5Iv = (ImageView) findViewById(R.id.ping5Iv);
		ping6Iv = (ImageView) findViewById(R.id.ping6Iv);
		ping7Iv = (ImageView) findViewById(R.id.ping7Iv);
		ping8Iv = (ImageView) findViewById(R.id.ping8Iv);
		ping9Iv = (ImageView) findViewById(R.id.ping9Iv);
		ping10Iv = (ImageView) findViewById(R.id.ping10Iv);
		ping11Iv = (ImageView) findViewById(R.id.ping11Iv);
		zhu1Iv = (ImageView) findViewById(R.id.zhu1Iv);
		zhu2Iv = (ImageView) findViewById(R.id.zhu2Iv);
		zhu3Iv = (ImageView) findViewById(R.id.zhu3Iv);
		zhu4Iv = (ImageView) findViewById(R.id.zhu4Iv);
		zhu5Iv = (ImageView) findViewById(R.id.zhu5Iv);

		// All 21 views share this one listener, and onClick tells them apart by id.
		backIv.setOnClickListener(this);
		shoutao1Iv.setOnClickListener(this);
		shoutao2Iv.setOnClickListener(this);
		shoutao3Iv.setOnClickListener(this);
		shoutao4Iv.setOnClickListener(this);
		ping1Iv.setOnClickListener(this);
		ping2Iv.setOnClickListener(this);
		ping3Iv.setOnClickListener(this);
		ping4Iv.setOnClickListener(this);
		ping5Iv.setOnClickListener(this);
		ping6Iv.setOnClickListener(this);
		ping7Iv.setOnClickListener(this);
		ping8Iv.setOnClickListener(this);
		ping9Iv.setOnClickListener(this);
		ping10Iv.setOnClickListener(this);
		ping11Iv.setOnClickListener(this);
		zhu1Iv.setOnClickListener(this);
		zhu2Iv.setOnClickListener(this);
		zhu3Iv.setOnClickListener(this);
		zhu4Iv.setOnClickListener(this);
		zhu5Iv.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// intent stays null for the back image and for any id not listed, so only the tile cases
		// start a screen.
		Intent intent=null;
		switch (v.getId()) {
			case R.id.shop_new_year_backIv:
				finish();
				break;
			case R.id.shoutao1Iv:
				// The list cases pass only a keyWord string. These are shoutao1 to shoutao4, ping1
				// and zhu1.
				intent=new Intent(THIS, ShopGroupListActivity.class);
				intent.putExtra("keyWord", "XNFST");
				break;
			case R.id.shoutao2Iv:
				intent=new Intent(THIS, ShopGroupListActivity.class);
				intent.putExtra("keyWord", "GPX3C");
				break;
			case R.id.shoutao3Iv:
				intent=new Intent(THIS, ShopGroupListActivity.class);
				intent.putExtra("keyWord", "TLFCVMD");
				break;
			case R.id.shoutao4Iv:
				intent=new Intent(THIS, ShopGroupListActivity.class);
				intent.putExtra("keyWord", "APFNCHD");
				break;
			case R.id.ping1Iv:
				intent=new Intent(THIS, ShopGroupListActivity.class);
				intent.putExtra("keyWord", "哈迈");
				break;
			case R.id.ping2Iv:
				// The detail cases pass three int extras through putExtra(String, int). The
				// receiver must read them as ints.
				intent=new Intent(THIS, ShopGroupDetailActivity.class);
				intent.putExtra("activityId", 120);
				intent.putExtra("goodsId", 111);
				intent.putExtra("priceId", 450);
				break;
			case R.id.ping3Iv:
				intent=new Intent(THIS, ShopGroupDetailActivity.class);
				intent.putExtra("activityId", 124);
				intent.putExtra("goodsId", 116);
				intent.putExtra("priceId", 468);
				break;
			case R.id.ping4Iv:
				// ping4 to ping6 share goodsId 203 but differ in activityId and priceId, and ping7
				// to ping11 share goodsId 210 in the same way.
				intent=new Intent(THIS, ShopGroupDetailActivity.class);
				intent.putExtra("activityId", 126);
				intent.putExtra("goodsId", 203);
				intent.putExtra("priceId", 959);
				break;
			case R.id.ping5Iv:
				intent=new Intent(THIS, ShopGroupDetailActivity.class);
				intent.putExtra("activityId", 127);
				intent.putExtra("goodsId", 203);
				intent.putExtra("priceId", 961);
				break;
			case R.id.ping6Iv:
				intent=new Intent(THIS, ShopGroupDetailActivity.class);
				intent.putExtra("activityId", 128);
				intent.putExtra("goodsId", 203);
				intent.putExtra("priceId", 963);
				break;
			case R.id.ping7Iv:
				intent=new Intent(THIS, ShopGroupDetailActivity.class);
				intent.putExtra("activityId", 129);
				intent.putExtra("goodsId", 210);
				intent.putExtra("priceId", 979);
				break;
			case R.id.ping8Iv:
				intent=new Intent(THIS, ShopGroupDetailActivity.class);
				intent.putExtra("activityId", 130);
				intent.putExtra("goodsId", 210);
				intent.putExtra("priceId", 982);
				break;
			case R.id.ping9Iv:
				intent=new Intent(THIS, ShopGroupDetailActivity.class);
				intent.putExtra("activityId", 131);
				intent.putExtra("goodsId", 210);
				intent.putExtra("priceId", 984);
				break;
			case R.id.ping10Iv:
				intent=new Intent(THIS, ShopGroupDetailActivity.class);
				intent.putExtra("activityId", 132);
				intent.putExtra("goodsId", 210);
				intent.putExtra("priceId", 987);
				break;
			case R.id.ping11Iv:
				intent=new Intent(THIS, ShopGroupDetailActivity.class);
				intent.putExtra("activityId", 133);
				intent.putExtra("goodsId", 210);
				intent.putExtra("priceId", 989);
				break;
			case R.id.zhu1Iv:
				intent=new Intent(THIS, ShopGroupListActivity.class);
				intent.putExtra("keyWord", "标准型快速分离柱");
				break;
			case R.id.zhu2Iv:
				// zhu2 to zhu5 each have their own goods. Their activityId counts down from 137 to
				// 134 as the tile number rises.
				intent=new Intent(THIS, ShopGroupDetailActivity.class);
				intent.putExtra("activityId", 137);
				intent.putExtra("goodsId", 938);
				intent.putExtra("priceId", 5776);
				break;
			case R.id.zhu3Iv:
				intent=new Intent(THIS, ShopGroupDetailActivity.class);
				intent.putExtra("activityId", 136);
				intent.putExtra("goodsId", 937);
				intent.putExtra("priceId", 5775);
				break;
			case R.id.zhu4Iv:
				intent=new Intent(THIS, ShopGroupDetailActivity.class);
				intent.putExtra("activityId", 135);
				intent.putExtra("goodsId", 936);
				intent.putExtra("priceId", 5774);
				break;
			case R.id.zhu5Iv:
				intent=new Intent(THIS, ShopGroupDetailActivity.class);
				intent.putExtra("activityId", 134);
				intent.putExtra("goodsId", 935);
				intent.putExtra("priceId", 5773);
				break;
		}
		// Skips the launch when back was pressed or the id matched no case.
		if(intent!=null){
			startActivity(intent);
		}
	}

	@Override
	protected void initData() {
	}
}

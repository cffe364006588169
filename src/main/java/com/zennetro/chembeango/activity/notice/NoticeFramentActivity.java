/*
 * Opens a notice screen chosen by the integer "type" extra. initData reads that extra and an
 * optional "url", then initView puts the matching notice fragment into a shared container. Types
 * 1–2 and any unmatched value get the comment list; 3–4, 5, 7 and 201 get other lists with
 * "autoGetData" set. Type 8 with a non-empty url acts as a forwarder instead: store links open a
 * goods or group-buy detail screen, other links open an in-app web page, and the activity
 * finishes.
 */
package com.zennetro.chembeango.activity.notice;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.activity.shop.ShopGoodsDetailActivity;
import com.zennetro.chembeango.activity.shop.ShopGroupDetailActivity;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.fragment.home.notice.CommentNoticeFragment;
import com.zennetro.chembeango.fragment.home.notice.GuanZhuNoticeFragment;
import com.zennetro.chembeango.fragment.home.notice.LikeNoticeFragment;
import com.zennetro.chembeango.fragment.home.notice.ShenHeNoticeFragment;
import com.zennetro.chembeango.fragment.home.notice.ShopNoticeFragment;
import com.zennetro.chembeango.fragment.home.notice.SystemNoticeFragment;

public class NoticeFramentActivity extends BaseActivity2 {
	/**
	 * Defaults to 0 when the extra is absent, which falls through to the comment-notice fragment.
	 */
	private int type = 0;
	private String url;
	/**
	 * Type value for shop notices, passed by callers as the "type" extra.
	 */
	public static final int ShopNoticeType = 201;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first because initView branches on type and url.
		initData();
		initView();
	}

	@Override
	protected void initData() {
		type = getIntent().getIntExtra("type", 0);
		url=getIntent().getStringExtra("url");
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_common_fragment);
		setTitleText("通知");
		setSimpleFinish();

		Fragment fragment=null;
		// For example, type 2 gives a CommentNoticeFragment with no arguments, while type 3 gives
		// a LikeNoticeFragment with autoGetData true.
		if (type == 1||type == 2) {
			fragment = new CommentNoticeFragment();
		}else if (type == 3||type == 4) {
			fragment = new LikeNoticeFragment();

			Bundle bundle = new Bundle();
			bundle.putBoolean("autoGetData", true);
			fragment.setArguments(bundle);
		}else if (type == 5) {
			fragment = new GuanZhuNoticeFragment();

			Bundle bundle = new Bundle();
			bundle.putBoolean("autoGetData", true);
			fragment.setArguments(bundle);
		}else if (type == 7) {
			fragment = new ShenHeNoticeFragment();

			Bundle bundle = new Bundle();
			bundle.putBoolean("autoGetData", true);
			fragment.setArguments(bundle);

		}else if (type == 8) {
			fragment = new SystemNoticeFragment();

			// With no url the system-notice list loads its own data; with a url this screen only
			// forwards and finishes.
			if(TextUtils.isEmpty(url)){
				Bundle bundle = new Bundle();
				bundle.putBoolean("autoGetData", true);
				fragment.setArguments(bundle);
			}else if(url.contains("store.santaitech.com")||url.contains("store.chembeango.com")){
				try {
					Uri uri = Uri.parse(url);
					String id = uri.getQueryParameter("id");
					String activityid = uri.getQueryParameter("activityid");
					// An activityid parameter means a group-buy page that needs id, activityid and
					// priceid; otherwise only id is used. For example,
					// id=12&activityid=3&priceid=5 opens the group detail with goodsId 12,
					// activityId 3, priceId 5.
					if(!TextUtils.isEmpty(activityid)){
						String priceid = uri.getQueryParameter("priceid");
						Intent intent = new Intent(THIS,ShopGroupDetailActivity.class);
						intent.putExtra("activityId", Integer.parseInt(activityid));
						intent.putExtra("goodsId", Integer.parseInt(id));
						intent.putExtra("priceId", Integer.parseInt(priceid));
						startActivity(intent);
					}else{
						Intent intent = new Intent(THIS,ShopGoodsDetailActivity.class);
						intent.putExtra("id", Integer.parseInt(id));
						startActivity(intent);
					}
				} catch (Exception e) {
				} finally {
					// A missing or non-numeric parameter makes parseInt throw, and the catch
					// swallows it; finish runs in either case, so this branch always closes the
					// activity.
					finish();
				}
			}else{
				Intent intent = new Intent(THIS,WebViewActivity.class);
				intent.putExtra("url", url);
				startActivity(intent);
				finish();
			}
		}else if (type == ShopNoticeType) {
			fragment = new ShopNoticeFragment();

			Bundle bundle = new Bundle();
			bundle.putBoolean("autoGetData", true);
			fragment.setArguments(bundle);
		}else {
			fragment = new CommentNoticeFragment();
		}



		// Replaces whatever fragment sits in tab_container; commitAllowingStateLoss lets the
		// commit proceed even after state has been saved.
		FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
		tx.replace(R.id.tab_container, fragment,null);
		tx.addToBackStack(null);
		tx.commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// Finishes directly instead of popping the back-stack entry added in initView, so one back
		// press closes the whole screen.
		finish();
	}
}

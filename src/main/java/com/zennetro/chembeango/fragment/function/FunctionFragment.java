/*
 * Shows the function menu as a ListView whose rows are maps holding a title, an empty info text
 * and a numeric key. The key, not the row position, decides each row's icon and what a tap opens,
 * because key 3 appears only when the approval flag is set and keys 5 to 7 only when getLanguage()
 * returns 1. The menu is built once the views are bound and rebuilt on every resume and on
 * refresh(). The adapter reads the fragment's listData field directly, so replacing that field and
 * calling notifyDataSetChanged updates the list. Most titles are string resources looked up by
 * name for the stored language.
 */
package com.zennetro.chembeango.fragment.function;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.activity.beancart.BCTabActivity;
import com.zennetro.chembeango.activity.recruit.RecruitHomeActivity;
import com.zennetro.chembeango.activity.scanner.CaptureActivity_;
import com.zennetro.chembeango.activity.shop.ShopHomeActivity;
import com.zennetro.chembeango.activity.shotvideo.ShortVideoHomeActivity;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.Company;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.fragment.BaseFragment;
import com.zennetro.chembeango.fragment.mine.setting.MyVerifyFragment_;
import com.zennetro.chembeango.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_list_text)
public class FunctionFragment extends BaseFragment {

	@ViewById
	Toolbar toolbar;
	@ViewById
	ListView listView;
	@ViewById
	TextView toolbar_title;
	@ViewById(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;


	/**
	 * Rows in display order; each map holds "title", "info" and "key", and every row gets a key.
	 */
	private List<HashMap<String, Object>> listData;
	private FunctionAdapter adapter;
	/**
	 * Language code read from the "language" preference, defaulting to "en"; it selects the string
	 * resource for each looked-up title.
	 */
	private String language;
	private BaseActivity mainActivity;

	/**
	 * Returns the FunctionFragment_ subclass, which binds the views and calls init, with an empty
	 * argument Bundle.
	 */
	public static FunctionFragment_ newInstance() {
		Bundle bundle = new Bundle();
		FunctionFragment_ fragment_ = new FunctionFragment_();
		fragment_.setArguments(bundle);
		return fragment_;
	}

	/**
	 * Runs after the views are bound. It casts the host to BaseActivity, so the fragment relies on
	 * being hosted by one, and mainActivity must be set here before getSimpleData or the click
	 * handlers read its preferences.
	 */
	@AfterViews
	public void init() {

		mainActivity = (BaseActivity) getActivity();

		language = mainActivity.sharedPreferences.getString("language", "en");

		toolbar_title.setText(getString(CommonUtils.getStringResId(mainActivity, "function", language)));

		listData = getSimpleData();
		adapter = new FunctionAdapter();
		listView.setAdapter(adapter);

		// Pulling to refresh only stops the spinner at once; the list itself is rebuilt in
		// onResume and refresh().
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeRefreshLayout.setRefreshing(false);
			}
		});
	}

	/**
	 * Example: with the approval flag false and getLanguage() equal to 1, the rows carry keys 0,
	 * 1, 2, 4, 5, 6 and 7, so key 4 sits at position 3.
	 */
	private List<HashMap<String, Object>> getSimpleData() {

		List<HashMap<String, Object>> listData = new ArrayList<>();


		HashMap<String, Object> subMap2 = new HashMap<String, Object>();
		subMap2.put("title", getString(CommonUtils.getStringResId(getActivity(), "companyContact", language)));
		subMap2.put("info", "");
		subMap2.put("key", 0);
		listData.add(subMap2);

		subMap2 = new HashMap<String, Object>();
		subMap2.put("title", getString(CommonUtils.getStringResId(getActivity(), "scan", language)));
		subMap2.put("info", "");
		subMap2.put("key", 1);
		listData.add(subMap2);

		subMap2 = new HashMap<String, Object>();
		subMap2.put("title", getString(CommonUtils.getStringResId(getActivity(), "machine", language)));
		subMap2.put("info", "");
		subMap2.put("key", 2);
		listData.add(subMap2);

		//审核通过标志为真时，增加“myVerify”菜单项
		if (mainActivity.sharedPreferences.getBoolean(LoginResponse.APPROVAL, false)){
			subMap2 = new HashMap<String, Object>();
			subMap2.put("title", getString(CommonUtils.getStringResId(getActivity(), "myVerify", language)));
			subMap2.put("info", "");
			listData.add(subMap2);
			// The key is put after the map was added, which still works because the list holds
			// this same map object.
			subMap2.put("key", 3);
		}

		subMap2 = new HashMap<String, Object>();
		subMap2.put("title", getString(CommonUtils.getStringResId(getActivity(), "beancart", language)));
		subMap2.put("info", "");
		subMap2.put("key", 4);
		listData.add(subMap2);

		//getLanguage() 为 1 时，显示网上店铺功能模块
		if (mainActivity.getLanguage() == 1) {
			subMap2 = new HashMap<String, Object>();
			subMap2.put("title", getString(CommonUtils.getStringResId(getActivity(), "online_store", language)));
			subMap2.put("info", "");
			subMap2.put("key", 5);
			listData.add(subMap2);
		}
		//getLanguage() 为 1 时，显示短视频和招聘功能模块
		if (mainActivity.getLanguage() == 1) {
			subMap2 = new HashMap<String, Object>();
			// Unlike the other rows, these two titles go through a getString overload that takes
			// only the name.
			subMap2.put("title", getString("shortVideo"));
			subMap2.put("info", "");
			subMap2.put("key", 6);
			listData.add(subMap2);

			subMap2 = new HashMap<String, Object>();
			subMap2.put("title", getString("recruit"));
			subMap2.put("info", "");
			subMap2.put("key", 7);
			listData.add(subMap2);
		}

		return listData;
	}

	public class FunctionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return FunctionFragment.this.listData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder mHolder;
			// A recycled row is reused only if its tag is a ViewHolder; otherwise
			// listitem_keyvalueimage is inflated and its child views are cached in a new holder
			// stored as the tag.
			if (convertView != null && convertView.getTag() instanceof ViewHolder) {
				mHolder = (ViewHolder) convertView.getTag();
			} else {
				mHolder = new ViewHolder();
				LayoutInflater inflater = (LayoutInflater)
						FunctionFragment.this.mainActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.listitem_keyvalueimage, null);

				mHolder.rl_content = (RelativeLayout) convertView.findViewById(R.id.rl_content);
				mHolder.title = (TextView) convertView.findViewById(R.id.sectionTitle);
				mHolder.textKey = (TextView) convertView.findViewById(R.id.textKey);
				mHolder.textValue = (TextView) convertView.findViewById(R.id.textValue);
				mHolder.keyImage = (ImageView) convertView.findViewById(R.id.keyImage);
				mHolder.redRoundTv = (TextView) convertView.findViewById(R.id.redRoundTv);
				convertView.setTag(mHolder);

			}

			HashMap<String, Object> itemData;
			itemData = FunctionFragment.this.listData.get(position);
			mHolder.title.setVisibility(View.VISIBLE);
			// The badge is hidden on every bind because a recycled row may still show it from the
			// online store row; only key 5 turns it back on.
			mHolder.redRoundTv.setVisibility(View.GONE);

			mHolder.textKey.setText(Objects.requireNonNull(itemData.get("title")).toString());
			mHolder.textValue.setText(itemData.get("info").toString());

			// The key is unboxed from the map's Integer and kept final so the click listener below
			// can use it.
			final int key = (int) itemData.get("key");
			switch (key) {
				case 0:
					mHolder.keyImage.setBackgroundResource(R.mipmap.contact2);
					break;
				case 1:
					mHolder.keyImage.setBackgroundResource(R.mipmap.scan2);
					break;
				case 2:
					mHolder.keyImage.setBackgroundResource(R.mipmap.device2);
					break;
				case 3:
					mHolder.keyImage.setBackgroundResource(R.mipmap.apply2);
					break;
				case 4:
					mHolder.keyImage.setBackgroundResource(R.mipmap.beancart);
					break;
				case 5:
					mHolder.keyImage.setBackgroundResource(R.mipmap.shop_online);
					// The badge stays visible until the store is opened once, since
					// "has_more_shop_first" defaults to true and case 5 of the click handler sets
					// it to false.
					if (mainActivity.sharedPreferences.getBoolean("has_more_shop_first", true)) {
						mHolder.redRoundTv.setVisibility(View.VISIBLE);
					}
					break;
				case 6:
					mHolder.keyImage.setBackgroundResource(R.mipmap.video);
					break;
				case 7:
					mHolder.keyImage.setBackgroundResource(R.mipmap.recruit);
					break;
				default:
					break;
			}

			// Each bind replaces the row's previous listener, so a recycled row always acts on its
			// current key.
			mHolder.rl_content.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = null;

					switch (key) {
						case 0:
							// When not logged in, only a dialog asking to log in first is shown.
							boolean hasLogined = mainActivity.sharedPreferences.getBoolean("isLogined", false);
							if (!hasLogined) {
								new SweetAlertDialog(mainActivity)
										.setTitleText(getString(CommonUtils.getStringResId(mainActivity, "loginFirst", language)))
										.setConfirmText(getString(CommonUtils.getStringResId(mainActivity, "confirm", language)))
										.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
											@Override
											public void onClick(SweetAlertDialog sweetAlertDialog) {
												sweetAlertDialog.dismiss();
											}
										})
										.show();
							} else {
								// The stored companies are parsed from JSON. The contact screen
								// opens only when at least one company exists and the first has
								// status 0; otherwise a dialog asks the user to join a company
								// first.
								String companysStr = mainActivity.sharedPreferences.getString(LoginResponse.COMPANYS, "");
								List<Company> companys = JSON.parseArray(companysStr, Company.class);

								if (companys != null && companys.size() > 0 && companys.get(0).status == 0) {
									CommonFragmentActivity.startCommonFragmentActivity(
											com.zennetro.chembeango.fragment.function.contact.ContactFragment_.class,
											mainActivity,
											null);
								} else {
									new SweetAlertDialog(mainActivity)
											.setTitleText(getString(CommonUtils.getStringResId(mainActivity, "joinCompanyFirst", language)))
											.setConfirmText(getString(CommonUtils.getStringResId(mainActivity, "confirm", language)))
											.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
												@Override
												public void onClick(SweetAlertDialog sweetAlertDialog) {
													sweetAlertDialog.dismiss();
												}
											})
											.show();
								}
							}
							break;
						case 1:
							intent = new Intent(mainActivity, CaptureActivity_.class);
							FunctionFragment.this.startActivity(intent);
							break;
						case 2:
							CommonFragmentActivity.startCommonFragmentActivity(
									com.zennetro.chembeango.fragment.device.DeviceMainFragment_.class,
									mainActivity,
									null);
							break;
						case 3:
							CommonFragmentActivity.startCommonFragmentActivity(
									MyVerifyFragment_.class,
									mainActivity,
									null);
							break;
						case 4:
							intent = new Intent(getActivity(), BCTabActivity.class);
							startActivity(intent);
							break;
						case 5:
							intent = new Intent(getActivity(), ShopHomeActivity.class);
							startActivity(intent);
							mainActivity.sharedPreferences.edit().putBoolean("has_more_shop_first", false).apply();
							// Hides the badge on this row right away, without waiting for the next
							// rebuild.
							mHolder.redRoundTv.setVisibility(View.GONE);
							break;
						case 6:
							startActivity(ShortVideoHomeActivity.class);
							break;
						case 7:
							startActivity(RecruitHomeActivity.class);
							break;
						default:
							break;
					}
				}
			});

			return convertView;
		}

	}


	class ViewHolder {

		RelativeLayout rl_content;
		TextView title;
		TextView textKey;
		TextView textValue;
		ImageView keyImage;
		TextView redRoundTv;
	}

	//每次恢复显示时，刷新列表
	@Override
	public void onResume() {
		// Rebuilding on each resume lets rows that depend on the approval flag pick up preference
		// changes made while the fragment was hidden.
		super.onResume();

		refreshList();
	}

	/**
	 * Re-reads the language preference before rebuilding, so titles switch to a newly chosen
	 * language; onResume keeps the language already held in the field.
	 */
	public void refresh() {

		language = mainActivity.sharedPreferences.getString("language", "en");

		refreshList();
	}

	private void refreshList() {
		// adapter is null only if init has not run yet. Otherwise the field gets a fresh list and
		// the adapter, which reads that field on every call, is told to redraw.
		if (adapter == null) {
			listData = getSimpleData();
			adapter = new FunctionAdapter();
			listView.setAdapter(adapter);
		} else {
			listData.clear();
			listData = getSimpleData();
			adapter.notifyDataSetChanged();
		}
	}
}

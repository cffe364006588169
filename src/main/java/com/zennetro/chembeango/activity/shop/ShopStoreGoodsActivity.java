/*
 * Shows a store's goods in a pull-to-refresh list, filtered by an optional keyword, and pages
 * through the server's results. The store id and starting keyword come from the Intent. getData
 * posts a request for the current page, and its callback parses the reply with dealData, which
 * also records totalPage, before appending or replacing rows in the list that the adapter shows.
 * page is shared by the pull listener, the search box and the callback: refresh and new searches
 * reset it to 1, loading more raises it, and a failed load-more lowers it again.
 */
package com.zennetro.chembeango.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.shop.ShopStoreGoodsAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.shop.ShopGoodsListBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.widget.ShopSearchView;
import com.zennetro.chembeango.widget.ptr.MyPtrListView;
import com.zennetro.chembeango.widget.ptr.PtrPullListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopStoreGoodsActivity extends BaseActivity2 {
	private ShopSearchView shopSearchView;
	protected LinearLayout emptyLy;
	private MyPtrListView listView;
	/**
	 * The same list object backs the adapter. Later pages are appended to it, and a page-1 reply
	 * clears it first.
	 */
	private List<ShopGoodsListBean> list = new ArrayList<ShopGoodsListBean>();
	private ShopStoreGoodsAdapter adapter;

	private String keyWord;
	private int id;

	/**
	 * page is the page last requested. totalPage is overwritten by dealData on every successful
	 * reply.
	 */
	private int page = 1;
	private int totalPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		getData();
	}

	@Override
	protected void initData() {
		// The company id defaults to 0 when absent. keyWord is turned into "" so the request never
		// sends a null keyWords value.
		id = getIntent().getIntExtra("id", 0);
		keyWord = getIntent().getStringExtra("keyWord");
		if (TextUtils.isEmpty(keyWord)) {
			keyWord = "";
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_shop_store_goods);
		shopSearchView = (ShopSearchView) findViewById(R.id.shopSearchView);
		emptyLy = (LinearLayout) findViewById(R.id.emptyLy);
		listView = (MyPtrListView) findViewById(R.id.shop_store_goodsLv);
		setRefresh();
		setSearchView();
		adapter = new ShopStoreGoodsAdapter(list, THIS);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(THIS, ShopGoodsDetailActivity.class);
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
			}
		});
	}

	private void setRefresh() {
		listView.setPullListener(new PtrPullListener() {
			@Override
			public void onRefresh() {
				// Refresh restarts at page 1, and loading asks for the next page. requestFailed
				// undoes that increment if the load fails.
				page = 1;
				getData();
			}

			@Override
			public void onLoading() {
				page++;
				getData();
			}
		});
	}

	private void setSearchView() {
		shopSearchView.setLeftImage(R.mipmap.back_left);
		shopSearchView.setRightImage(-1);
		shopSearchView.setEditLayoutBackground(R.drawable.shop_search_edit_bg2);
		shopSearchView.getEditText().setHint("");
		shopSearchView.getEditText().setText(keyWord);
		shopSearchView.getEditText().setTextColor(
				getResources().getColor(R.color.three));
		shopSearchView.setShopSearchViewI(new ShopSearchView.ShopSearchViewI() {
			@Override
			public void search(String str) {
			}

			@Override
			public void rightClick2() {
			}

			@Override
			public void rightClick() {
			}

			@Override
			public void leftClick() {
				hideKeyBoard(THIS);
				finish();
			}

			@Override
			public void delete() {
			}

			@Override
			public void clickToSearch(String key) {
				// A new keyword resets paging to 1. The old rows stay visible until the page-1
				// reply arrives and clears the list.
				keyWord = key;
				hideKeyBoard(THIS);
				page = 1;
				getData();
			}
		});
	}

	protected void showEmpty(boolean b) {
		if (b) {
			emptyLy.setVisibility(View.VISIBLE);
		} else {
			emptyLy.setVisibility(View.GONE);
		}
	}

	private void getData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", Constant.UserId + "");
		params.put("language", getLanguage() + "");
		params.put("deviceType", "4");
		params.put("version", DataUtils.getInstance().getVersionCode());
		params.put("companyId", id + "");
		params.put("keyWords", keyWord);
		params.put("sortType", "1");
		params.put("page", page + "");
		params.put("pageSize", "10");

		doPost2(Urls.OSStoreSearchGoods(), params, new HttpRequestInterface() {
			@Override
			public void requestSuccess(String result, int tag) {
				try {
					// The pull indicator is stopped before parsing, so it ends even when parsing
					// throws.
					if (page == 1) {
						listView.refreshComplete();
					} else {
						listView.compeleteLoading(true);
					}
					List<ShopGoodsListBean> moreList = dealData(result);

					if (page == 1) {
						list.clear();
					}
					// totalPage was just set by dealData, so this check uses the current reply.
					// Page 1 of 1 hides the footer; page 3 of 3 shows it; in both cases further
					// loading is turned off. Page 1 of 3 keeps loading on.
					if (page >= totalPage) {
						if (page == 1) {
							listView.hideFootView();
						} else {
							listView.showFootView();
						}
						listView.hasLoadMore(false);
					} else {
						listView.hasLoadMore(true);
					}
					list.addAll(moreList);
					adapter.notifyDataSetChanged();
					// The empty view depends on the whole accumulated list, not on this page
					// alone.
					if (list.size() == 0) {
						showEmpty(true);
					} else {
						showEmpty(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailed(String data, int tag) {
				if (page == 1) {
					listView.refreshComplete();
				} else {
					listView.compeleteLoading(false);
					// Returns page to its value before onLoading, so the next pull retries the
					// same page. For example, a failed page 3 sets page back to 2, and the next
					// load asks for 3 again.
					page--;
				}
				showToast(data);
			}
		});
	}

	private List<ShopGoodsListBean> dealData(String result)
			throws JSONException {
		JSONObject object = new JSONObject(result);
		List<ShopGoodsListBean> moreList = new ArrayList<ShopGoodsListBean>();
		// totalPage is read before the empty check, so it is updated even when a page has no
		// items.
		totalPage = getJSONInt(object, "totalPage");
		JSONArray arr = getJSONArray(object, "items");
		// An empty or missing items array returns an empty list without reading map.
		if (arr == null || arr.length() == 0) {
			return moreList;
		}
		JSONObject json = getJSONObject(object, "map");
		JSONObject json2 = getJSONObject(json, "goods");
		for (int i = 0; i < arr.length(); i++) {
			ShopGoodsListBean shopGoods = new ShopGoodsListBean();
			JSONObject json3 = arr.getJSONObject(i);
			int goodsId = getJSONInt(json3, "goodsId");
			shopGoods.setId(goodsId);
			shopGoods.setPrice(getJSONLong(json3, "price"));
			shopGoods.setImgUrl(getJSONString(json3, "imgUrl"));

			// The name, sell count and delivery type come from map.goods, keyed by goodsId as a
			// string: goodsId 57 is looked up as "57". If there is no entry, only id, price and
			// image are set.
			JSONObject json4 = getJSONObject(json2, goodsId + "");
			if (json4 != null) {
				shopGoods.setDeliverType(getJSONInt(json4, "deliverType"));
				shopGoods.setName(getJSONString(json4, "goodsName"));
				shopGoods.setSellCount(getJSONInt(json4, "sellCount"));
			}
			moreList.add(shopGoods);
		}

		return moreList;
	}
}

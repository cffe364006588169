/*
 * Shows a paged, sortable and filterable list of shop goods for a keyword passed in the launching
 * intent. Every change of keyword, sort order, filter or page ends in getData, which posts the
 * current keyWord, sortType, page and selectTypes. The parsed reply is then merged into the single
 * list object that the adapter shows. The right-hand drawer is filled from a separate
 * filter-category request, and each choice made there adds to or removes from selectTypes before
 * page 1 is reloaded. Tapping one particular goods id opens a web page instead of the detail
 * screen, first fetching a session over EventBus when none is held.
 */
package com.zennetro.chembeango.activity.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.alibaba.fastjson.JSONArray;
import com.zennetro.chembeango.CBGApplication;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.message.WebViewActivity;
import com.zennetro.chembeango.adapter.shop.ShopSearchAdapter;
import com.zennetro.chembeango.adapter.shop.ShopSelectPopAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.shop.ShopGoodsListBean;
import com.zennetro.chembeango.dto.shop.ShopGoodsRightSelectType;
import com.zennetro.chembeango.dto.shop.ShopListAdapter;
import com.zennetro.chembeango.dto.shop.ShopSearchInfo;
import com.zennetro.chembeango.presenter.SessionPresenter;
import com.zennetro.chembeango.presenter.http.Factory;
import com.zennetro.chembeango.presenter.model.SearchFenLeiResponse;
import com.zennetro.chembeango.presenter.model.event.SessionEvent;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.widget.MyGridView;
import com.zennetro.chembeango.widget.ShopSearchView;
import com.zennetro.chembeango.widget.ptr.MyPtrListView;
import com.zennetro.chembeango.widget.ptr.PtrPullListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopSearchActivity extends BaseActivity implements View.OnClickListener {
	
	
	private ShopSearchView shopSearchView;
	private DrawerLayout drawerLayout;
	private LinearLayout selectLy;
	private View line;
	private MyPtrListView listView;
	
	/**
	 * Holds the same list object as the field below, so list must be changed in place and then
	 * followed by notifyDataSetChanged; assigning a new list would leave the adapter showing the
	 * old one.
	 */
	private ShopListAdapter adapter;
	private List<ShopGoodsListBean> list = new ArrayList<ShopGoodsListBean>();
	
	private LinearLayout rightLy;
	/**
	 * Made visible after a successful load leaves the whole list empty, and hidden otherwise.
	 */
	protected LinearLayout emptyLy;
	
	private TextView sellerTv;
	private TextView sortTv;
	private LinearLayout selectRightLy;
	
	/**
	 * Values 1 to 4 come from the keys in the sort popup and 5 from the seller tab; the value is
	 * sent as the sortType request parameter.
	 */
	private int sortType = 1;
	
	/**
	 * Rebuilt on every filter-info reply: each entry is a property, and its own list holds that
	 * property's selectable values.
	 */
	private List<ShopSearchInfo> searchInfos = new ArrayList<ShopSearchInfo>();
	
	
	/**
	 * Never null after initData; clickToSearch replaces it with the submitted text.
	 */
	private String keyWord;
	
	/**
	 * One entry per chosen filter value; getData serializes the list with fastjson into the screen
	 * parameter only when it is non-empty.
	 */
	private List<ShopGoodsRightSelectType> selectTypes = new ArrayList<ShopGoodsRightSelectType>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before initView because setSearchView copies keyWord into the edit
		// text, and getData needs the list view and adapter that initView creates.
		super.onCreate(savedInstanceState);
		initData();
		initView();
		getData();
		// SessionEvent posts reach getSessionSuccess only while this activity is registered, which
		// lasts until onDestroy.
		EventBus.getDefault().register(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	protected void initData() {
		// A missing extra becomes an empty string, so neither the request map nor the edit text
		// receives null.
		keyWord = getIntent().getStringExtra("keyWord");
		if(keyWord == null){
			keyWord = "";
		}
	}
	
	/**
	 * Non-null while the sort popup is open; both dismiss paths reset it to null, and
	 * showSelectPop uses it to avoid opening a second popup.
	 */
	private PopupWindow popupWindow;
	
	protected void initView() {
		setContentView(R.layout.activity_shop_search);
		shopSearchView = (ShopSearchView) findViewById(R.id.shopSearchView);
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerlayout);
		selectLy = (LinearLayout) findViewById(R.id.shop_search_selectLy);
		line = findViewById(R.id.line);
		listView = (MyPtrListView) findViewById(R.id.shop_searchLv);
		rightLy = (LinearLayout) findViewById(R.id.shop_search_rightLy);
		emptyLy = (LinearLayout) findViewById(R.id.emptyLy);
		
		sellerTv = (TextView) findViewById(R.id.goods_search_sellerTv);
		sortTv = (TextView) findViewById(R.id.goods_search_sortTv);
		selectRightLy = (LinearLayout) findViewById(R.id.goods_search_selectRightLy);
		
		sellerTv.setOnClickListener(this);
		selectRightLy.setOnClickListener(this);
		
		setRefresh();
		
		setSearchView();
		
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		selectLy.setOnClickListener(this);
		adapter = new ShopListAdapter(list, THIS);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// This one goods id opens a web page rather than the detail screen; with no
				// session held, a session request is started and the page opens later from
				// getSessionSuccess.
				if(list.get(position).getId()==5451){//方一活动
					if (TextUtils.isEmpty(CBGApplication.session)) {
						new SessionPresenter().getSession(getSharedPreferences("chembean", MODE_PRIVATE).getString("password","")); //获取session
					}else{
						startFangyi();
					}
				}else{
					// Every other row opens the detail screen, passing the goods id as the int
					// extra "id".
					Intent intent = new Intent(THIS, ShopGoodsDetailActivity.class);
					intent.putExtra("id",  list.get(position).getId());
					startActivity(intent);
				}
				
			}
		});
		
	}
	
	/**
	 * Stores the received session globally, then opens the web page; it runs for any SessionEvent
	 * posted while this activity is registered.
	 */
	@Subscribe
	public void getSessionSuccess(SessionEvent event){
		CBGApplication.session = event.getData();
		startFangyi();
	}
	
	/**
	 * Passes the fixed page URL together with the current global session as extras to the web view
	 * screen.
	 */
	private void startFangyi(){
		Intent i = new Intent(this, WebViewActivity.class);
		i.putExtra("url", "http://shop.example/goods/pub/activity/ncp");
		i.putExtra("session", CBGApplication.session);
		startActivity(i);
	}
	
	/**
	 * A pull-to-refresh restarts from page 1, while load-more advances page before requesting;
	 * requestFailed steps page back so that a retry asks for the same page again.
	 */
	private void setRefresh() {
		listView.setPullListener(new PtrPullListener() {

			@Override
			public void onRefresh() {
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
	
	/**
	 * Only leftClick and clickToSearch do anything; the other callbacks are left empty.
	 */
	private void setSearchView() {
		shopSearchView.setLeftImage(R.mipmap.back_left);
		shopSearchView.setRightText("");
		shopSearchView.setEditLayoutBackground(R.drawable.shop_search_edit_bg2);
		shopSearchView.getEditText().setHint(" ");
		
		shopSearchView.getEditText().setText(keyWord);
		shopSearchView.getEditText().setTextColor(getResources().getColor(R.color.three));
		shopSearchView.setShopSearchViewI(new ShopSearchView.ShopSearchViewI() {
			
			@Override
			public void search(String string) {
				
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
			public void clickToSearch(String value) {
				hideKeyBoard(THIS);
				// A new keyword restarts from page 1 but keeps the current sortType and any
				// selected filters.
				keyWord = value;
				page = 1;
				getData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_search_selectLy:
			showSelectPop(line);
			break;
		case R.id.goods_search_sellerTv:
			// The seller tab and the sort label highlight alternately, so only the active ordering
			// shows the theme color.
			sellerTv.setTextColor(getResources().getColor(R.color.themeColor));
			sortTv.setTextColor(getResources().getColor(R.color.nine));
			sortType = 5;
			page = 1;
			getData();
			break;
		case R.id.goods_search_selectRightLy:
			// Filter categories are fetched again each time the drawer opens, using the edit text
			// as it stands, which can differ from keyWord if the user typed without submitting.
			drawerLayout.openDrawer(Gravity.RIGHT);
			getGoodsScreenInfo();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds a full-screen popup anchored below the divider; tapping its root view closes it, and
	 * choosing a row applies that sort.
	 */
	private void showSelectPop(View view) {
		if(popupWindow != null && popupWindow.isShowing()){
			return;
		}
		LayoutInflater inflater=LayoutInflater.from(this);
		final View v=inflater.inflate(R.layout.pop_shop_select, null);
		popupWindow = new PopupWindow();
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(v);
		popupWindow.setWidth(LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LayoutParams.MATCH_PARENT);
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				popupWindow = null;
			}
		});
		
		final List<PopListItem> items = new ArrayList<PopListItem>();
		items.add(new PopListItem("1", "综合排序"));
		items.add(new PopListItem("2", "信用"));
		items.add(new PopListItem("3", "价格由高到低"));
		items.add(new PopListItem("4", "价格由低到高"));
		
		ListView listView = (ListView) v.findViewById(R.id.pop_shop_selectLv);
		// The current sortType is passed as a string so the adapter can match it against the item
		// keys and mark the active choice.
		listView.setAdapter(new ShopSelectPopAdapter(items, this, sortType+""));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// For example, choosing the third row sets sortType to 3, shows that row's label
				// in sortTv, and reloads from page 1.
				sortType = Integer.parseInt(items.get(position).getKey());
				sellerTv.setTextColor(getResources().getColor(R.color.nine));
				sortTv.setTextColor(getResources().getColor(R.color.themeColor));
				sortTv.setText(items.get(position).getValue());
				page = 1;
				popupWindow.dismiss();
				popupWindow = null;
				getData();
			}
		});
		
		popupWindow.showAsDropDown(view);
	}
	
	/**
	 * 1-based page to request next; totalPage is taken from the most recent successful reply.
	 */
	private int page = 1;
	private int totalPage;
	
	/**
	 * Builds the search request from the shared state (keyWord, sortType, page, selectTypes) with
	 * a fixed page size of 10, then updates the list and the pull indicators from the reply.
	 */
	private void getData(){
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.UserId+"");
		map.put("language", getLanguage()+"");
		map.put("deviceType", "4");
		map.put("version", DataUtils.getInstance().getVersionCode());
		
		map.put("keyWords", keyWord);
		map.put("sortType", sortType+"");
		map.put("page", page+"");
		map.put("pageSize", "10");
		
		if(selectTypes.size()>0){
			map.put("screen", JSONArray.toJSONString(selectTypes));
		}
		
		
		doPost2(Urls.OSSearchGoods(), map, new HttpRequestInterface() {
			
			@Override
			public void requestSuccess(String result, int actionId) {
				try {
					// Closes whichever indicator started the request: page 1 means a refresh, and
					// any later page means load-more.
					if(page==1){
						listView.refreshComplete();
					}else{
						listView.compeleteLoading(true);
					}
					
					// dealData also updates totalPage, so the end-of-data check below uses the
					// value from this reply.
					List<ShopGoodsListBean> b = dealData(result);
					// Page 1 replaces the list contents, while later pages append to it.
					if(page==1){
						list.clear();
					}
					// For example, with totalPage 3, loading page 3 turns load-more off and shows
					// the footer; when page 1 is also the last page, the footer stays hidden
					// instead.
					if(page >= totalPage){
						if(page==1){
							listView.hideFootView();
						}else{
							listView.showFootView();
						}
						listView.hasLoadMore(false);
					}else{
						listView.hasLoadMore(true);
					}
					list.addAll(b);
					adapter.notifyDataSetChanged();
					
					// The empty view depends on the whole accumulated list, not only on this
					// page's items.
					if(list.size()==0){
						showEmpty(true);
					}else{
						showEmpty(false);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailed(String result, int actionId) {
				// On a failed load-more the page goes back down, e.g. from 3 to 2 after page 2
				// loaded, so the next pull asks for page 3 again.
				if(page==1){
					listView.refreshComplete();
				}else{
					listView.compeleteLoading(false);
					page--;
				}
				showToast(result);
			}
		});
	}
	
	/**
	 * 获取商品搜索分类列表
	 */
	@SuppressLint("CheckResult")
	private void getGoodsScreenInfo(){
		// The request is subscribed on the io scheduler and its result is handled on the main
		// thread, where the drawer views are rebuilt; errors are only printed.
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", Constant.UserId+"");
		map.put("language", getLanguage()+"");
		map.put("deviceType", "4");
		map.put("version", DataUtils.getInstance().getVersionCode());
		
		map.put("search", shopSearchView.getEditText().getText().toString());
		
		Factory.provideStoreService().getOSGoodsScreenInfo(Urls.OSGoodsScreenInfo(), map).subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new Consumer<SearchFenLeiResponse>() {

			@Override
			public void accept(SearchFenLeiResponse response) throws Exception {
				dealGoodsScreenInfo(response.getData());
			}
		}, new Consumer<Throwable>() {

			@Override
			public void accept(Throwable throwable) throws Exception {
				throwable.printStackTrace();
			}
		});
	}
	
	/**
	 * Parses a reply whose items array carries ids and names, while map holds lookup tables keyed
	 * by goods id (imgs, price) and by company id (company). For example, an item with id 12 and
	 * companyId 7 reads imgs["12"].imgUrl, price["12"].price and company["7"].name.
	 */
	private List<ShopGoodsListBean> dealData(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		List<ShopGoodsListBean> list = new ArrayList<ShopGoodsListBean>();
		totalPage = getJSONInt(json, "totalPage");
		org.json.JSONArray array = getJSONArray(json, "items");
		// An empty or absent items array returns before map is read, but totalPage has already
		// been set.
		if(array == null || array.length()==0){
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			ShopGoodsListBean bean = new ShopGoodsListBean();
			JSONObject itemObj = array.getJSONObject(i);
			bean.setId(getJSONInt(itemObj, "id"));
			bean.setName(getJSONString(itemObj, "goodsName"));
			bean.setSellCount(getJSONInt(itemObj, "sellCount"));
			bean.setCompanyId(getJSONInt(itemObj, "companyId"));
			
			list.add(bean);
		}
		
		JSONObject mapJson = getJSONObject(json, "map");
		// Without map, beans keep only their id, name, sell count and company id.
		if(mapJson == null){
			return list;
		}
		JSONObject imgsObj = getJSONObject(mapJson, "imgs");
		JSONObject priceObj = getJSONObject(mapJson, "price");
		JSONObject companyObj = getJSONObject(mapJson, "company");
		
		for(ShopGoodsListBean bean : list){
			JSONObject bObj = getJSONObject(imgsObj, bean.getId()+"");
			if(bObj != null){
				bean.setImgUrl(getJSONString(bObj, "imgUrl"));
			}
			JSONObject pObj = getJSONObject(priceObj, bean.getId()+"");
			if(pObj != null){
				bean.setPrice(getJSONLong(pObj, "price"));
			}
			JSONObject cObj = getJSONObject(companyObj, bean.getCompanyId()+"");
			if(cObj != null){
				bean.setCompanyName(getJSONString(cObj, "name"));
			}
		}
		
		return list;
	}
	
	protected void showEmpty(boolean isShow){
		if(isShow){
			emptyLy.setVisibility(View.VISIBLE);
		}else{
			emptyLy.setVisibility(View.GONE);
		}
	}
	
	private void dealGoodsScreenInfo(SearchFenLeiResponse.SearchFenLeiResponseInnerData data) throws JSONException {
		// Previous categories are cleared first, and the drawer is redrawn even when the reply has
		// no names or values, leaving it empty.
		searchInfos.clear();
		List<SearchFenLeiResponse.NameListBean> nameList = data.getNameList();
		Map<String, List<SearchFenLeiResponse.ValueMap>> valueMap = data.getValueMap();
		
		if(nameList != null && nameList.size()>0 && valueMap != null){
			for (int i = 0; i < nameList.size(); i++) {
				SearchFenLeiResponse.NameListBean bean = nameList.get(i);
				ShopSearchInfo b = new ShopSearchInfo();
				b.setId(bean.getId());
				b.setPropertyName(bean.getPropertyName());
				
				// Values are looked up by the property id converted to a string, so a property
				// missing from valueMap gets no value list.
				List<SearchFenLeiResponse.ValueMap> valueList = valueMap.get(b.getId()+"");
				if(valueList != null){
					List<ShopSearchInfo> vlist = new ArrayList<ShopSearchInfo>();
					for(int j = 0; j < valueList.size(); j++){
						SearchFenLeiResponse.ValueMap vm = valueList.get(j);
						ShopSearchInfo value = new ShopSearchInfo();
						value.setId(vm.getId());
						value.setPropertyName(vm.getGoodsPropertyValue());
						
						vlist.add(value);
					}
					b.setList(vlist);
				}
				
				searchInfos.add(b);
			}
		}
		
		setgetGoodsScreenInfo();
	}
	
	/**
	 * Redraws one row per property; each row shows either the value grid or the chosen value's
	 * label, decided by whether selectTypes holds an entry for that property id, so selections
	 * survive a refetch.
	 */
	private void setgetGoodsScreenInfo() {
		rightLy.removeAllViews();
		for(final ShopSearchInfo info : searchInfos){
			View convertView = inflate(R.layout.item_shop_search0);
			TextView nameTv = (TextView) convertView.findViewById(R.id.propertyNameTv);
			final MyGridView gridView = (MyGridView) convertView.findViewById(R.id.propertyNameGv);
			final TextView selectTv = (TextView) convertView.findViewById(R.id.selectNameTv);
			
			rightLy.addView(convertView);
			convertView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			nameTv.setText(info.getPropertyName());
			
			final List<ShopSearchInfo> mList = info.getList();
			final ShopSearchAdapter mAdapter = new ShopSearchAdapter(info.getList(), THIS);
			gridView.setAdapter(mAdapter);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					// Marks the tapped value, records it as a filter, collapses the grid into the
					// label, and reloads from page 1.
					mAdapter.setSelectId(mList.get(position).getId());
					mAdapter.notifyDataSetChanged();
					
					ShopGoodsRightSelectType selectType = new ShopGoodsRightSelectType();
					selectType.setNameId(info.getId());
					selectType.setValueId(mList.get(position).getId());
					selectType.setName(mList.get(position).getPropertyName());
					
					selectTypes.add(selectType);
					
					selectTv.setText(mList.get(position).getPropertyName());
					selectTv.setVisibility(View.VISIBLE);
					gridView.setVisibility(View.GONE);
					
					page = 1;
					getData();
				}
			});
			
			selectTv.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectTv.setVisibility(View.GONE);
					gridView.setVisibility(View.VISIBLE);
					
					// Tapping the label removes that property's filter and reopens its grid before
					// reloading page 1.
					ShopGoodsRightSelectType selectType = getSelectType(info.getId());
					selectTypes.remove(selectType);
					
					page = 1;
					getData();
				}
			});
			
			ShopGoodsRightSelectType selectType = getSelectType(info.getId());
			if(selectType != null){
				selectTv.setVisibility(View.VISIBLE);
				gridView.setVisibility(View.GONE);
				selectTv.setText(selectType.getName());
			}else{
				selectTv.setVisibility(View.GONE);
				gridView.setVisibility(View.VISIBLE);
			}
			
		}
		
	}
	
	/**
	 * Linear search that returns the first selection whose nameId matches the property id, or null
	 * when there is none.
	 */
	private ShopGoodsRightSelectType getSelectType(int id){
		for(ShopGoodsRightSelectType selectType : selectTypes){
			if(selectType.getNameId()==id){
				return selectType;
			}
		}
		return null;
	}

}

/*
 * Shows a paged list of the user's saved items of one type, fetched from the collections endpoint
 * and opened by item type when tapped. init wires the list, adapter and listeners once the views
 * exist. lazyLoad, the load-more listener and pull-to-refresh all end in getMyCollections, whose
 * reply comes back through requestSuccess or requestFailed, which append to list, advance pageNo
 * and close the load footer. list is the one store the adapter draws from, shared with the click
 * handler and the public refresh methods. A per-item popup refetches one item as original,
 * translation or commentary and copies the result into that item.
 */
package com.zennetro.chembeango.fragment.mine;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.activity.message.NewsDetailActivity;
import com.zennetro.chembeango.activity.news.RecruitActivity;
import com.zennetro.chembeango.adapter.CollectionAdapter;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.base.BaseActivity;
import com.zennetro.chembeango.base.ViewPagerBaseFragment;
import com.zennetro.chembeango.dto.NewsDeatailBean;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.RecentNewsResponse;
import com.zennetro.chembeango.fragment.home.news.TopicDetailFragment_;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.request.RequestService;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.PaginationListView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * typeId is read from the arguments bundle and selects which kind of collection is requested.
 */
@EFragment(R.layout.fragment_single_collection)
public class SingleCollectionFragment extends ViewPagerBaseFragment implements HttpRequestInterface {

	@ViewById
	Toolbar toolbar;

	@ViewById
	TextView toolbar_title;

	@ViewById
	PaginationListView listView;

	/**
	 * These three are set in init from the hosting activity; preferences supplies both the
	 * language code and the userId sent with requests.
	 */
	BaseActivity mainActivity;
	String language;
	SharedPreferences preferences;

	private int typeId;
	/**
	 * Index of the next page to request: starts at 0, rises by one after each successful reply,
	 * and is reset to 0 on refresh.
	 */
	public int pageNo = 0;

	/**
	 * Stays true until a page returns fewer than 10 items; while false, load-more only shows the
	 * no-more-data toast.
	 */
	private boolean hasData = true;
	/**
	 * Set when a load-more request starts, so the reply handlers know to close the list footer.
	 */
	private boolean loadingMore;
	private List<RecentNewsResponse> response;
	/**
	 * Every loaded page is appended here, and the adapter, the click handler and the refresh
	 * methods all read this same instance, so it is cleared rather than replaced.
	 */
	private List<RecentNewsResponse> list = new ArrayList<RecentNewsResponse>();

	private CollectionAdapter adapter;
	/**
	 * isPrepared becomes true once init has run, and mHasLoadedOnce after the first successful
	 * reply; lazyLoad checks both.
	 */
	private boolean isPrepared;
	private boolean mHasLoadedOnce;

	/**
	 * Builds the SingleCollectionFragment_ subclass so the annotated views and threading apply,
	 * with typeId stored in the arguments that onCreate reads back.
	 */
	public static SingleCollectionFragment_ newInstance(int typeId) {
		Bundle args = new Bundle(1);
		args.putInt("typeId", typeId);
		SingleCollectionFragment_ fragment = new SingleCollectionFragment_();
		fragment.setArguments(args);
		return fragment;
	}

	private PopupWindow popupWindow;
	@AfterViews
	public void init (){
		mainActivity = (BaseActivity) getActivity();
		preferences = mainActivity.sharedPreferences;
		language = preferences.getString("language", "en");

		toolbar.setVisibility(View.GONE);

		isPrepared = true;
		listView.setDivider(null);

		if(response == null){
			response = new ArrayList<>();
		}
		listView.setDelay(true);
		adapter = new CollectionAdapter(mainActivity, language, list );
		listView.setAdapter(adapter);

		response = new ArrayList<>();

		// The first page is fetched here only if no reply has arrived yet, so recreating the view
		// does not refetch it.
		if(!mHasLoadedOnce){
			lazyLoad();
		}

		listView.setOnLoadListener(new PaginationListView.OnLoadListener() {
			@Override
			public void onLoad() {
				//还有更多数据时加载下一页
				if(hasData){
					loadingMore = true;
					lazyLoad();
				}else{
					mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)), Toast.LENGTH_SHORT);
					listView.loadComplete();
				}
			}
		});
		listView.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Clearing both lists and resetting pageNo and hasData makes the reload start at
				// page 0 instead of appending to what is shown.
				response.clear();
				list.clear();
				pageNo = 0;
				hasData = true;
				getMyCollections(typeId, pageNo);
				listView.refreshComplete();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is one ahead of the index in list, so tapping position 1 opens
				// list.get(0).
				RecentNewsResponse rnr = list.get(position - 1);
				// Type 1 passes its ids as extras, while types 2 and 3 pass the whole item as
				// JSON; any other type does nothing.
				if(rnr.getType() == 1){//新闻
					Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
					intent.putExtra("id", rnr.getId());
					intent.putExtra("source", rnr.getSource());
					intent.putExtra("title", rnr.getTitle());
					intent.putExtra("originalId", rnr.getOriginalId());
					intent.putExtra("currentType", rnr.getCurrentType());
					intent.putExtra("sourceId", rnr.getSourceId());
					mainActivity.startActivity(intent);
				}else if(rnr.getType() == 2){//专题
					CommonFragmentActivity.startCommonFragmentActivity(TopicDetailFragment_.class, getActivity(), JSON.toJSONString(rnr));
				}else if(rnr.getType() == 3){//招聘
					Intent intent1 = new Intent(getActivity(), RecruitActivity.class);
					intent1.putExtra("bean", JSON.toJSONString(rnr));
					SingleCollectionFragment.this.startActivity(intent1);
				}
			}
		});
		adapter.setNewsAdapterI(new CollectionAdapter.NewsAdapterI() {
			@Override
			public void changeSingleNewsLanguage(RecentNewsResponse bean, TextView v) {

				showChangeSingleNewsLanguageDialog(bean, v);
			}
		});

	}

	/**修改新闻语言**/
	private void showChangeSingleNewsLanguageDialog(RecentNewsResponse bean, TextView v) {

		// Returns early so a second tap while the popup is open does not stack another one.
		if (popupWindow !=null && popupWindow.isShowing()){
			return;
		}
		View popView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_listview,null);
		popupWindow =new PopupWindow();
		// A background drawable together with outside-touchable lets a tap outside the popup
		// dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popView);
		popupWindow.setWidth(ScreenUtils.dp2px(getActivity(),80));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		ListView listView= popView.findViewById(R.id.pop_listView);
		List<PopListItem> list = new ArrayList<>();
		list.add(new PopListItem("1","原文"));
		list.add(new PopListItem("2","译文"));
		list.add(new PopListItem("3","论述"));
		PopListItemAdapter adapter = new PopListItemAdapter(list,getActivity());
		listView.setAdapter(adapter);
		//定义listview的点击事件
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long ming) {
				// Popup rows 0, 1 and 2 map to translateType 1, 2 and 3, and the popup is
				// dismissed whichever row is picked.
				if(position==0){
					//原文
					_changeSingleNewsLanguage(bean, 1);
				}else if(position==1){
					//译文
					_changeSingleNewsLanguage(bean, 2);
				}else if(position==2){
					_changeSingleNewsLanguage(bean, 3);
				}
				popupWindow.dismiss();
			}
		});
		popupWindow.showAsDropDown(v);
	}

	/**
	 * Posts the item's originalId and id with the chosen translateType to the news-by-id endpoint,
	 * with the language taken from getLanguage rather than from the language field.
	 */
	private void _changeSingleNewsLanguage(RecentNewsResponse bean, final int translateType) {
		JSONObject object = new JSONObject();
		object.put("userId", Constant.UserId);
		object.put("originalId", bean.getOriginalId());
		object.put("language", getLanguage());
		object.put("deviceType", 4);
		object.put("version", Version.getVersionCode(mainActivity));
		object.put("translateType", translateType);
		object.put("id", bean.getId());
		doPost(Urls.getNewsById(), object.toString(), new HttpRequestInterface() {
			@Override
			public void requestSuccess(String data, int type) {
				NewsDeatailBean nd = JSON.parseObject(data, NewsDeatailBean.class);
				// An id of 0 in the reply means that version does not exist: the user is told for
				// types 2 and 3, while type 1 gets no message. Otherwise the content is copied
				// into the same object held in list and the row redraws.
				if(nd.getId() == 0) {
					if(translateType == 2){
						showToast("没有译文");
					}else if(translateType == 3){
						showToast("没有论述");
					}
				}else {
					bean.copy(nd);//拷贝新闻的内容到输入的所有新闻列表的对象
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void requestFailed(String errMessage, int type) {
				showToast(errMessage);
			}
		});
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if(bundle != null) {
			// Without arguments, typeId stays 0.
			typeId = bundle.getInt("typeId");
		}
	}

	/**
	 * Runs off the main thread through the subclass. userId defaults to 0 when absent, and
	 * language is sent as 1 for "zh" and 2 for any other code.
	 */
	@Background
	public void getMyCollections(int typeId, int pageNo) {
		JSONObject jo = new JSONObject();
		jo.put("userId", preferences.getInt("userId", 0));
		jo.put("type", typeId);
		jo.put("pageNo", pageNo);
		jo.put("language", language.equals("zh") ? 1 : 2);
		jo.put("deviceType", 4);
		jo.put("version", Version.getVersionCode(mainActivity));
		RequestService rs = new RequestService(Urls.getMyCollections(), jo.toString(), this);
		rs.startRequest();
	}

	/**
	 * judge whether can load data
	 */
	@Override
	protected void lazyLoad() {
		// isVisible comes from the base class; returning here leaves loading to a later lazyLoad
		// call once the page is both set up and shown.
		if (!isPrepared || !isVisible) {
			return;
		}
		//已经加载过且仍在第一页时不再加载
		if(mHasLoadedOnce && pageNo == 0){
			return;
		}

		getMyCollections(typeId, pageNo);
	}

	@UiThread
	@Override
	public void requestSuccess(String data, int type) {
		// A page shorter than 10 items marks the end: for example, 7 items grow list by 7, move
		// pageNo from 2 to 3 and set hasData to false.
		response = JSON.parseArray(data, RecentNewsResponse.class);
		list.addAll(response);
		pageNo++;
		if(response.size() < 10)
			hasData = false;

		mHasLoadedOnce = true;

		adapter.notifyDataSetChanged();
		// listView is checked because the subclass clears it in onDestroyView while a request may
		// still be pending.
		if(loadingMore && listView != null){
			loadingMore = false;
			if(!hasData){
				mainActivity.toast.show(getString(CommonUtils.getStringResId(mainActivity, "noMoreData", language)), Toast.LENGTH_SHORT);
			}
			listView.loadComplete();
		}
	}

	@UiThread
	@Override
	public void requestFailed(String errMessage, int type) {
		// A null or empty message is not shown, but the footer is still closed so load-more can
		// fire again.
		if(errMessage != null && !errMessage.isEmpty()){
			mainActivity.toast.show(errMessage, Toast.LENGTH_SHORT);
		}
		if(loadingMore && listView != null){
			loadingMore = false;
			listView.loadComplete();
		}
	}

	/**
	 * Removes the first item with this id when collection is false; the break right after remove
	 * stops the for-each from stepping over the changed list. The adapter is notified even when
	 * nothing matched.
	 */
	public void refreshFavourite(int id, boolean collection) {
		for(RecentNewsResponse rnr : list) {
			if(rnr.getId() == id) {
				if(!collection) {
					list.remove(rnr);
				}
				break;
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Updates the like flag and count of the first item with this id; nothing changes if none
	 * matches.
	 */
	public void refreshLike(int id, boolean thumbsUp, String likes) {
		for(RecentNewsResponse rnr : list) {
			if(rnr.getId() == id) {
				rnr.setLike(thumbsUp);
				rnr.setLikeNo(likes);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Marks the first matching item as applied, so its row redraws.
	 */
	public void refreshResumeState(int id) {
		for(RecentNewsResponse rnr : list) {
			if(rnr.getId() == id) {
				rnr.setApplyed(true);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
}

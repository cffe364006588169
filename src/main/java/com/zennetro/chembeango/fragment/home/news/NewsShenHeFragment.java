/*
 * Lists the current user's articles from the personal-articles endpoint (sent with status 3) in a
 * paginated list. A tap opens a status-5 item in PublicshTranslation and any other item in
 * NewsDetailActivity as a draft. A long press asks for confirmation and then deletes the item.
 * getData sends the page counter kept by BaseRefreshFragment. Its callback ends the list's refresh
 * or load-more state, replaces items on the first page and appends them on later pages, and
 * toggles the empty view. A successful delete calls refresh, which starts again from the first
 * page.
 */
package com.zennetro.chembeango.fragment.home.news;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.activity.message.NewsDetailActivity;
import com.zennetro.chembeango.activity.news.PublicshTranslation;
import com.zennetro.chembeango.adapter.NewsDraftAdapter;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.dto.NewsDraftBean;
import com.zennetro.chembeango.fragment.BaseRefreshFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.TipDialog;

import java.util.ArrayList;
import java.util.List;

public class NewsShenHeFragment extends BaseRefreshFragment{
	/**
	 * The adapter reads this list, so it is changed only in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<NewsDraftBean> list=new ArrayList<NewsDraftBean>();
	private NewsDraftAdapter adapter;
	
	@Override
	protected void initData() {

	}
	
	@Override
	protected void initView() {
		// The adapter must exist before getData's callback runs, because that callback calls
		// notifyDataSetChanged on it.
		adapter=new NewsDraftAdapter(list, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position,
					long id) {
				// status 5: rejected draft, reopen it for editing
				if(list.get(position).getStatus()==5){
					Intent intent=new Intent(getActivity(),PublicshTranslation.class);
					intent.putExtra("originalId", list.get(position).getOriginalId());
					intent.putExtra("id", list.get(position).getId());
					startActivity(intent);
				}else{
					Intent intent=new Intent(getActivity(),NewsDetailActivity.class);
					intent.putExtra("id", list.get(position).getId());
					intent.putExtra("source", list.get(position).getSource());
				    intent.putExtra("title", list.get(position).getTitle());
				    intent.putExtra("originalId", list.get(position).getOriginalId());
				    intent.putExtra("currentType", 2);
					
					intent.putExtra("isDraft", true);
					intent.putExtra("sourceId", list.get(position).getSourceId());
					startActivity(intent);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					final int position, long id) {		
				final NewsDraftBean draftBean=list.get(position);
				   new TipDialog.Builder(getActivity()).setContent(getString("tip_delete_confirm")).setButton(null, new TipDialog.OnTipClickListener() {
		        @Override
		        public void onclick(TipDialog dialog) {
		        	// The item is taken when the long press happened, not looked up by position
		        	// when the dialog button is pressed.
		        	delete(draftBean);
		        }
		    }).create().show();
        			// Returning true consumes the long press, so the item's click listener does
        			// not also open the item.
        			return true;
			}
			
		});

	}

	@Override
	protected boolean hasLine() {
		return true;
	}
	
	@Override
	public void firstGetData() {
		
	}
	
	@Override
	protected void autoGetData() {
		// Resets the page counter before loading, so an automatic load always fetches the first
		// page.
		initPage();
		getData();
	}
	
	@Override
	protected void getData() {
		JSONObject obj=new JSONObject();
		obj.put("userId", Constant.UserId);
		obj.put("status", 3);
		obj.put("pageNo", page);
		obj.put("language", getLanguage());
		obj.put("deviceType", 4);
		obj.put("version", Version.getVersionCode(getActivity()));
		doPost(Urls.getPersonalArticles(), obj.toString(), new HttpRequestInterface() {
			@Override
			public void requestSuccess(String data, int width) {
				// The first page ends a pull-to-refresh, and later pages end a load-more marked as
				// successful.
				if(page == getInitPage()) {
				listView.refreshComplete();
				}else{
					listView.compeleteLoading(true);
				}
				Gson gson=new Gson();
				ListBaseRes<NewsDraftBean> listBaseRes=gson.fromJson(data, new TypeToken<ListBaseRes<NewsDraftBean>>() {}.getType());
				List<NewsDraftBean> newList=listBaseRes.getList();
				// Clearing only on the first page makes page 1 replace the contents and later
				// pages append to them.
				if(page == getInitPage()) {
				list.clear();
				}
				// An end flag of 1 turns load-more off; any other value keeps it available.
				if(listBaseRes.getEnd()==1){
					listView.hasLoadMore(false);
				}else{
					listView.hasLoadMore(true);
				}
				list.addAll(newList);
				adapter.notifyDataSetChanged();
				// The empty view follows the combined list, not just the page that arrived.
				if(list.size()==0){
					showEmpty(true);
				}else{
					showEmpty(false);
				}
			}

			@Override
			public void requestFailed(String errMessage, int width) {
				if(page == getInitPage()) {
				listView.refreshComplete();
				}else{
					listView.compeleteLoading(false);
					// A failed later page steps the counter back, so the next load-more asks for
					// the same page again; a failed first page leaves the counter unchanged.
					page--;
				}
				showToast(errMessage);
			}
		});

	}

	private void delete(NewsDraftBean draftBean){
		JSONObject obj=new JSONObject();
		obj.put("userId", Constant.UserId);
		obj.put("id", draftBean.getId());
		obj.put("language", getLanguage());
		obj.put("deviceType", 4);
		obj.put("version", Version.getVersionCode(getActivity()));
		doPost(Urls.deleteNewsById(), obj.toString(), new HttpRequestInterface() {
			@Override
			public void requestSuccess(String data, int width) {
				// After a successful delete the list is reloaded from the first page, so the
				// removed item disappears from the server's view of it.
				refresh();
			}

			@Override
			public void requestFailed(String errMessage, int width) {
				showToast(errMessage);
			}
		});
	}
	/**
	 * Does the same as autoGetData: resets the page counter and reloads.
	 */
	public void refresh() {
		initPage();
		getData();
}
}

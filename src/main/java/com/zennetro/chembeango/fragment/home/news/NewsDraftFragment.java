/*
 * Lists the current user's draft articles in a paged pull-to-refresh list and lets the user edit,
 * preview or delete each one. getData posts a paged request and fills the shared list that
 * NewsDraftAdapter draws. A tap opens the translation editor, and the adapter's detail callback
 * opens the detail screen flagged as a draft. A long press asks for confirmation and calls delete,
 * whose success reloads from the first page through refresh. The base class's page counter is read
 * by both request callbacks to decide whether the response ended a refresh or a load-more.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewsDraftFragment extends BaseRefreshFragment {

	/**
	 * Held by the adapter as well, so it is changed in place and followed by notifyDataSetChanged
	 * rather than replaced.
	 */
	private List<NewsDraftBean> list = new ArrayList<>();
	private NewsDraftAdapter adapter;

	@Override
	protected void initView() {
		adapter = new NewsDraftAdapter(list, getActivity());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), PublicshTranslation.class);
				// Passes both the draft's own id and its originalId, so the editor gets the draft
				// and the article it belongs to.
				intent.putExtra("originalId", list.get(position).getOriginalId());
				intent.putExtra("id", list.get(position).getId());
				startActivity(intent);
			}
		});
		adapter.setNewsDraftAdapterI(new NewsDraftAdapter.NewsDraftAdapterI(){
			@Override
			public void startDetail(NewsDraftBean bean) {
				Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
				intent.putExtra("id", bean.getId());
				intent.putExtra("source", bean.getSource());
				intent.putExtra("title", bean.getTitle());
				intent.putExtra("originalId", bean.getOriginalId());
				intent.putExtra("currentType", bean.getCurrentType());
				intent.putExtra("sourceId", bean.getSourceId());
				intent.putExtra("isDraft", true); // a draft is only served by the preview call
				startActivity(intent);
				
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
				new TipDialog.Builder(getActivity())
				.setContent(getString("tip_delete_confirm"))
				.setButton(null, new TipDialog.OnTipClickListener() {
					@Override
					public void onclick(TipDialog dialog) {
						// The row's position is captured when the long press happens; the bean at
						// that position is the one sent for deletion.
						delete(list.get(position));
					}
				})
				.create()
				.show();
				// Returning true consumes the long press, so the ordinary item click does not also
				// open the editor.
				return true;
			}
		});
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void autoGetData() {
		// Resets the page to the first page, so the response is handled as a refresh and replaces
		// the list.
		initPage();
		getData();
	}

	@Override
	protected void getData() {
		JSONObject object = new JSONObject();
		object.put("userId", Constant.UserId);
		object.put("status", 4);
		object.put("pageNo", page);
		object.put("language", getLanguage());
		object.put("deviceType", 4);
		object.put("version", Version.getVersionCode(getActivity()));
		doPost(Urls.getPersonalArticles(), object.toString(),
				new HttpRequestInterface() {

					@SuppressWarnings("unchecked")
					@Override
					public void requestSuccess(String json, int flag) {
						// Stops whichever indicator started this request: pull-to-refresh for the
						// first page, load-more for later pages.
						if (page == getInitPage()) {
							listView.refreshComplete();
						} else {
							listView.compeleteLoading(true);
						}
						
						Gson gson = new Gson();
						Type type = new TypeToken<ListBaseRes<NewsDraftBean>>() {
						}.getType();
						ListBaseRes infoList = gson.fromJson(json, type);
						List<NewsDraftBean> newList = infoList.getList();

						// Only a first-page response replaces the rows; later pages append, e.g.
						// 10 rows from page one plus 3 from page two gives 13.
						if (page == getInitPage()) {
							list.clear();
						}
						// An end flag of 1 from the server disables load-more; any other value
						// keeps it enabled.
						if (infoList.getEnd() == 1) {
							listView.hasLoadMore(false);
						}else {
							listView.hasLoadMore(true);
						}
						list.addAll(newList);
						adapter.notifyDataSetChanged();
						if (list.size() == 0) {
							showEmpty(true);
						} else {
							showEmpty(false);
						}
					}

					@Override
					public void requestFailed(String error, int flag) {
						if (page == getInitPage()) {
							listView.refreshComplete();
						} else {
							listView.compeleteLoading(false);
							// On a failed load-more the page counter is stepped back by one; a
							// failed first-page refresh leaves the page unchanged.
							page--;
						}
						showToast(error);
					}
				});
	}

	private void delete(NewsDraftBean bean) {
		JSONObject object = new JSONObject();
		object.put("userId", Constant.UserId);
		object.put("id", bean.getId());
		object.put("language", getLanguage());
		object.put("deviceType", 4);
		object.put("version", Version.getVersionCode(getActivity()));
		doPost(Urls.deleteNewsById(), object.toString(), new HttpRequestInterface() {

			@Override
			public void requestSuccess(String json, int flag) {
				// Reloads from the first page instead of removing the row locally, so the list
				// shows what the server now holds.
				refresh();
			}

			@Override
			public void requestFailed(String error, int flag) {
				showToast(error);
			}
		});
	}
	
	/**
	 * Public entry point with the same steps as autoGetData.
	 */
	public void refresh () {
		initPage();
		getData();
	}
	
	@Override
	public void firstGetData() {
		
	}

	@Override
	protected boolean hasLine() {
		return true;
	}

}

/*
 * Lists flash column records page by page from the report endpoint and opens a tapped record in
 * FlashColumnItemActivity. getData posts a request for the next page, and its callback merges the
 * results into the list field, which the inner adapter reads directly. nowPage counts the pages
 * already loaded and hasData records whether the server reported the end; the pull-to-refresh and
 * load-more listeners drive both. The adapter is created on the first successful response and is
 * only notified after that.
 */
package com.zennetro.chembeango.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.scanner.FlashColumnItemActivity;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.FlashColumnListBean;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.PaginationListView;

import java.util.ArrayList;
import java.util.List;

public class FlashColumnRecordListActivity extends BaseActivity2 {

	private PaginationListView listView;
	private FlashColumnRecordListAdapter adapter;
	/**
	 * Backing data for the adapter: each page is appended to it, and it is cleared when a
	 * first-page response arrives.
	 */
	private List<FlashColumnListBean> list = new ArrayList<>();
	/**
	 * Number of pages received so far; 0 means the next response replaces the list instead of
	 * extending it.
	 */
	private int nowPage = 0;
	/**
	 * Becomes false once the server marks the last page, after which load-more only shows a toast.
	 */
	private boolean hasData = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		initData();
		initView();
		getData();
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_flashcolumn_record_list);
		setTitleText(getString("column_record_list"));
		setSimpleFinish();
		listView = (PaginationListView) findViewById(R.id.flash_column_record_listView);
		listView.setDelay(true);
		listView.setOnLoadListener(new PaginationListView.OnLoadListener() {
			
			@Override
			public void onLoad() {
				if (!hasData) {
					showToast(DataUtils.getInstance().getString("noMoreData"));
					// The load state is ended here even though no request is sent.
					listView.loadComplete();
				} else {
					getData();
				}
			}
		});
		listView.setOnRefreshListener(new PaginationListView.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Resetting to 0 makes getData ask for page 1 and makes the callback clear the old
				// rows.
				nowPage = 0;
				getData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is offset by the list header
				FlashColumnListBean bean = list.get(position-1);
				Intent i = new Intent(THIS, FlashColumnItemActivity.class);
				// The bean is passed as a fastjson string, so the receiver must parse it back.
				i.putExtra("bean",JSON.toJSONString(bean));
				startActivity(i);
			}
		});
	}
	
	private void getData(){
		JSONObject json = new JSONObject();
		json.put("userId", Constant.UserId);
		// Server pages start at 1: nowPage 0 requests page 1, and nowPage 2 requests page 3.
		json.put("page", nowPage + 1);
		json.put("language", ActivityManager.getInstance().getLanguage());
		json.put("deviceType", 4);
		json.put("version", Version.getVersionCode(THIS));
		
		doPost(Urls.getAllReportInfo(),json.toString(),new HttpRequestInterface() {
			
			@Override
			public void requestSuccess(String msg, int tag) {
				// Both indicators are ended, whichever action started this request.
				listView.loadComplete();
				listView.refreshComplete();
				// This check runs before nowPage is incremented below, so only a first-page
				// response clears the list.
				if(nowPage == 0)
					list.clear();
				// The TypeToken keeps the generic element type, so Gson builds FlashColumnListBean
				// items rather than plain maps.
				ListBaseRes<FlashColumnListBean> baseRes = new Gson().fromJson(msg, new TypeToken<ListBaseRes<FlashColumnListBean>>(){}.getType());
				// An end flag of 1 stops paging and leaves nowPage unchanged. Any other value
				// advances nowPage, for example from 1 to 2, so the next load asks for page 3.
				if(baseRes.getEnd() == 1){
					hasData = false;
				}else{
					nowPage++;
					hasData = true;
				}
				List<FlashColumnListBean> tempList = baseRes.getList();
				list.addAll(tempList);
				// The adapter is set only once; later responses reuse it and just notify it.
				if(adapter == null){
					adapter = new FlashColumnRecordListAdapter();
					listView.setAdapter(adapter);
				}else{
					adapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void requestFailed(String msg, int tag) {
				// On failure, nowPage and hasData stay as they were, so a retry asks for the same
				// page again.
				listView.loadComplete();
				listView.refreshComplete();
				showLog(msg);
			}
		});
	}

	@Override
	protected void initData() {
	}
	
	class FlashColumnRecordListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Each row view is inflated once and its TextViews are cached in a Holder through
			// setTag; recycled rows take them back from getTag.
			if(convertView ==null){
				holder = new Holder();
				convertView = inflate(R.layout.item_flash_column_list);
				holder.tagTv = (TextView) convertView.findViewById(R.id.column_list_tagTv);
				holder.projectNumTv = (TextView) convertView.findViewById(R.id.column_list_projectNumTv);
				holder.targetTv = (TextView) convertView.findViewById(R.id.column_list_targetTv);
				holder.tag_mTv = (TextView) convertView.findViewById(R.id.column_list_tag_mTv);
				holder.projectNum_mTv = (TextView) convertView.findViewById(R.id.column_list_projectNum_mTv);
				holder.target_mTv = (TextView) convertView.findViewById(R.id.column_list_target_mTv);
				convertView.setTag(holder);
			}else{
				holder = (Holder) convertView.getTag();
			}
			// The label texts are set on every bind along with the record values.
			holder.tag_mTv.setText(getString("column_number_m"));
			holder.projectNum_mTv.setText(getString("project_name_m"));
			holder.target_mTv.setText(getString("target_m"));
			holder.tagTv.setText(list.get(position).getTag());
			holder.projectNumTv.setText(list.get(position).getProjectNum());
			holder.targetTv.setText(list.get(position).getTargetName());
			
			return convertView;
		}
		class Holder{
			TextView tagTv,projectNumTv,targetTv,
					tag_mTv,projectNum_mTv,target_mTv;
		}
		
	}
	
}

/*
 * Shows the user's balance entries as a paged list with pull-to-refresh and load-more, supplied by
 * BaseRefreshActivity through listView and page. getData posts the current page. dealData turns
 * the "expense" array into BalanceListBean objects, which go into the shared list.
 * BalanceListAdapter then renders each entry from that list with its purpose, time and signed
 * amount.
 */
package com.zennetro.chembeango.activity.mine;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseRefreshActivity;
import com.zennetro.chembeango.dto.shop.BalanceListBean;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * [余额明细页面]<br/>
 */
public class BalanceListActivity extends BaseRefreshActivity {

	private BalanceListAdapter adapter;
	/**
	 * Shared by the request callbacks and the adapter; the list is only changed on the callback
	 * path, and each change is followed by notifyDataSetChanged.
	 */
	private List<BalanceListBean> list = new ArrayList<BalanceListBean>();

	@Override
	protected void initData() {
	}

	@Override
	protected void initView() {
		setTitleText(getString("detailed"));
		setSimpleFinish();

		adapter = new BalanceListAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void getData() {
		JSONObject json = new JSONObject();
		json.put("userId", Constant.UserId);
		json.put("language", ActivityManager.getInstance().getLanguage());
		json.put("deviceType", 4);
		json.put("version", Version.getVersionCode(THIS));
		json.put("page", page);

		doPost(Urls.getBalanceDetail(), json.toString(), new HttpRequestInterface() {
			@Override
			public void requestSuccess(String result, int code) {
				try {
					// The refresh or load-more indicator is closed before parsing, so it stops
					// even when dealData throws.
					if (page == getInitPage())
						listView.refreshComplete();
					else
						listView.compeleteLoading(true);
					List<BalanceListBean> olist = dealData(result);
					// The first page replaces the old entries, and later pages are appended. For
					// example, a refresh returning 7 items leaves 7 entries and turns load-more
					// off.
					if (page == getInitPage())
						list.clear();
					// fewer than a full page means there is nothing more to load
					if (olist.size() < 10)
						listView.hasLoadMore(false);
					else
						listView.hasLoadMore(true);
					list.addAll(olist);
					adapter.notifyDataSetChanged();
					if (list.size() == 0)
						showEmpty(true);
					else
						showEmpty(false);
				} catch (JSONException e) {
					// After a parse error, the empty view appears only if nothing was loaded
					// earlier, so earlier pages stay on screen.
					showEmpty(list.size() == 0);
					showToast(e.getMessage());
				}
			}

			@Override
			public void requestFailed(String result, int code) {
				if (page == getInitPage())
					listView.refreshComplete();
				else {
					listView.compeleteLoading(false);
					// A failed load-more lowers page by one so the failed page is not counted as
					// loaded; a failed first-page refresh leaves page unchanged.
					page--;
				}
				showToast(result);
			}
		});
	}

	/**
	 * Returns an empty list when "expense" is absent or empty. Otherwise fastjson parses that
	 * array's text into beans. Malformed result text throws JSONException to the caller.
	 */
	private List<BalanceListBean> dealData(String result) throws JSONException {
		org.json.JSONObject json = new org.json.JSONObject(result);
		List<BalanceListBean> glist = new ArrayList<>();
		JSONArray ary = getJSONArray(json, "expense");
		if (ary != null && ary.length() != 0)
			glist.addAll(JSON.parseArray(getJSONString(json, "expense"), BalanceListBean.class));
		return glist;
	}

	class BalanceListAdapter extends BaseAdapter {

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
			if (convertView == null) {
				holder = new Holder();
				convertView = inflate(R.layout.item_balance_list);
				holder.nameTv = (TextView) convertView.findViewById(R.id.balance_nameTv);
				holder.timeTv = (TextView) convertView.findViewById(R.id.balance_timeTv);
				holder.moneyTv = (TextView) convertView.findViewById(R.id.balance_moneyTv);
				convertView.setTag(holder);
			} else
				holder = (Holder) convertView.getTag();

			BalanceListBean bean = list.get(position);
			holder.nameTv.setText(bean.getPurpose());
			holder.timeTv.setText(bean.getTime());
			holder.moneyTv.setText(bean.getAmount() + "");
			// Zero counts as non-negative and is drawn red; only negative amounts use themeColor.
			if (bean.getAmount() >= 0)
				holder.moneyTv.setTextColor(getResources().getColor(R.color.red));
			else
				holder.moneyTv.setTextColor(getResources().getColor(R.color.themeColor));
			return convertView;
		}

		class Holder {
			TextView nameTv, timeTv, moneyTv;
		}
	}
}

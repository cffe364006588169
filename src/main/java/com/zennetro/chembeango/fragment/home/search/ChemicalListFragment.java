/*
 * Paged chemical search list built on BaseRefreshFragment, which provides page, listView, doPost
 * and the empty view. setChemicalStr resets to the first page and calls getData, which posts the
 * key with paging, language and version fields. Results replace the list on the first page and are
 * appended on later pages; fewer than 10 results ends paging. Tapping a row opens the detail
 * screen with the chemical as JSON. Each row's supply label adds the chemical to the cart and
 * opens the inquiry sheet, and its synthesis label opens the synthesis list when its count is
 * positive.
 */
package com.zennetro.chembeango.fragment.home.search;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.CommonFragmentActivity;
import com.zennetro.chembeango.activity.beancart.InquirySheetActivity;
import com.zennetro.chembeango.activity.chemical.SynBeanListActivity;
import com.zennetro.chembeango.dto.Chemical;
import com.zennetro.chembeango.fragment.BaseRefreshFragment;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

/**
 * 化学材料搜索页面
 */
public class ChemicalListFragment extends BaseRefreshFragment {

	private ChemicalAdapter adapter;
	
	/**
	 * Current search key, sent as "key"; clear sets it to "".
	 */
	private String chemicalStr;
	
	/**
	 * All loaded pages in order; the adapter reads this list directly.
	 */
	private List<Chemical> list = new ArrayList<Chemical>();

	@Override
	protected void initView() {
		setBackgroundResource(R.color.white);

		 adapter = new ChemicalAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The chemical is passed as a JSON string to a generic host activity, along with
				// the detail fragment class to show.
				CommonFragmentActivity.startCommonFragmentActivity(ChemicalDetailFragment_.class, getActivity(), JSON.toJSONString(list.get(position)));
			}
		});
	}

	/**
	 * Empty, so this hook sends no request; searching starts only through setChemicalStr.
	 */
	@Override
	public void firstGetData() {
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void getData() {
		// The body uses the current chemicalStr and page, so both must be set before this call.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("key", chemicalStr);
		jsonObject.put("page", page);
		jsonObject.put("language", getLanguage());
		jsonObject.put("deviceType", 4);
		jsonObject.put("version", Version.getVersionCode(getActivity()));

		doPost(Urls.searchChemicalUrl(), jsonObject.toString(), new HttpRequestInterface() {
			
			@Override
			public void requestSuccess(String result, int type) {
				// On the first page this ends the pull-to-refresh; on later pages it ends the
				// load-more with success.
				if (page == getInitPage()) {
					listView.refreshComplete();
				}else {
					listView.compeleteLoading(true);
				}
				List<Chemical> list2 = JsonUtils.parseArray(result, Chemical.class);
				if (page == getInitPage()) {
					list.clear();
				}
				// Fewer than 10 results means no further page. For example, 7 results on the first
				// page hide the footer, and 4 results on page 3 show it. Both cases turn load-more
				// off, while 10 results keep it on.
				if (list2.size() < 10) {
					if (page == getInitPage()) {
						listView.hideFootView();
					}else {
						listView.showFootView();
					}
					listView.hasLoadMore(false);
				}else {
					listView.hasLoadMore(true);
				}
				list.addAll(list2);
				adapter.notifyDataSetChanged();
				// The empty state follows the whole accumulated list, not just this page.
				if(list.size() == 0){
					showEmpty(true);
				}else {
					showEmpty(false);
				}
			}
			
			@Override
			public void requestFailed(String errMessage, int requestType) {
				if (page == getInitPage()) {
					listView.refreshComplete();
				}else {
					listView.compeleteLoading(false);
				}
				listView.hideFootView();
				// Any failure, even on a later page, discards every loaded page and shows the
				// empty state.
				list.clear();
				adapter.notifyDataSetChanged();
				showEmpty(true);
			}
		});
	}
	
	@Override
	protected void autoGetData() {
		
	}
	
	public void setChemicalStr(String chemicalStr) {
		// Hides the empty view, then fetches the first page for the new key.
		showEmpty(false);
		this.chemicalStr = chemicalStr;
		page = getInitPage();
		getData();
	}

	/**
	 * 需要清空出现空白
	 */
	public void  clear(){
		// Resets paging, the key and the list without sending any request.
		listView.hideFootView();
		page = getInitPage();
		chemicalStr = "";
		list.clear();
		adapter.notifyDataSetChanged();
		
	}
	public class ChemicalAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Chemical getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A holder is built only for a fresh view; a recycled view brings back its own holder
			// through the tag.
			if(convertView == null){
				holder = new ViewHolder();
				LayoutInflater mInflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.listitem_chemical, parent, false);
				holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
				holder.chemicalName = (TextView) convertView.findViewById(R.id.chemicalNameText);
				holder.casNumber = (TextView) convertView.findViewById(R.id.casNumberText);
				holder.synBeanNumber = (TextView) convertView.findViewById(R.id.synBeanNumberText);
				holder.sepBeanNumber = (TextView) convertView.findViewById(R.id.sepBeanNumberText);
				holder.supBeanNumber = (TextView) convertView.findViewById(R.id.supBeanNumberText);
				holder.formulaTv =  convertView.findViewById(R.id.formulaTv);
				holder.molarTv = convertView.findViewById(R.id.molarTv);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}

			final Chemical chemical = getItem(position);
			ImageLoderUtil.displayWhiteImage(chemical.image, holder.imageView);
			holder.chemicalName.setText(chemical.name);
			holder.casNumber.setText(chemical.cas);
			// Each label is a localized prefix from DataUtils followed by the chemical's value.
			holder.formulaTv.setText(DataUtils.getInstance().getString("formula_m") + chemical.formula);
			holder.molarTv.setText(DataUtils.getInstance().getString("molar_m") + chemical.molar);
			holder.synBeanNumber.setText(" " + DataUtils.getInstance().getString("synBean") + " (" + chemical.syn + ")");
			holder.sepBeanNumber.setText(" " + DataUtils.getInstance().getString("sepaBean") + " (" + chemical.sep + ")");
			holder.supBeanNumber.setText(" " + DataUtils.getInstance().getString("supplyBean") + " (" + chemical.sup + ")");
			// New listeners are attached on every bind so that a recycled row acts on the chemical
			// it now shows.
			holder.supBeanNumber.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cart request sends the user, the chemical's cas and id, and the company
					// from DataUtils.
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("userId", Constant.UserId);
					jsonObject.put("cas", chemical.cas);
					jsonObject.put("chemicalId", chemical.id);
					jsonObject.put("companyId", DataUtils.getInstance().getCompanyId());
					jsonObject.put("language", getLanguage());
					jsonObject.put("deviceType", 4);
					jsonObject.put("version", Version.getVersionCode(getActivity()));

					doPost(Urls.addToCart(), jsonObject.toString(), new HttpRequestInterface() {

						@Override
						public void requestSuccess(String result, int type) {
							SupplyBeanFragment.AddBeanCartRes addBeanCartRes = JsonUtils.parseObject(result, SupplyBeanFragment.AddBeanCartRes.class);
							// A zero beanCartId counts as not added: a toast is shown and nothing
							// is opened.
							if (addBeanCartRes.getBeanCartId() == 0) {
								showToast(DataUtils.getInstance().getString("can_not_add_beancart"));
								return;
							}
							// The inquiry sheet gets the new cart id, plus the cas and name for
							// its title.
							Intent intent = new Intent(getActivity(), InquirySheetActivity.class);
							intent.putExtra("beanCartId", addBeanCartRes.getBeanCartId());
							intent.putExtra("cas", chemical.cas);
							intent.putExtra("title", chemical.getName());
							startActivity(intent);
						}

						@Override
						public void requestFailed(String errMessage, int requestType) {
							showToast(errMessage);
						}
					});
				}
			});
			holder.synBeanNumber.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A zero synthesis count makes the tap do nothing.
					if (chemical.syn > 0) {
						Intent it = new Intent(getActivity(), SynBeanListActivity.class);
						it.putExtra("cas", chemical.cas);
						startActivity(it);
					}
				}
			});

			return convertView;
		}

		class ViewHolder{
			ImageView imageView;
			TextView casNumber;
			TextView synBeanNumber;
			TextView sepBeanNumber;
			TextView supBeanNumber;
			TextView chemicalName;
			TextView formulaTv;
			TextView molarTv;
		}
		
	}
}

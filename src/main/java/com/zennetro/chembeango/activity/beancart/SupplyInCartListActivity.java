/*
 * Shows the suppliers that offer a given CAS number as a selectable list, and sends the chosen
 * suppliers as invitations for a bean cart. The cas and beanCartId extras are read first, then the
 * list is built, then getData posts a query and appends the returned suppliers to the shared list
 * field. SupplyInCartListAdapter renders that list plus one extra footer row whose add button
 * opens SupplyListActivity for the same cart. Row taps and the select-all box toggle each
 * Supplier's select flag. The confirm button joins the selected supplier ids and posts them
 * through commit.
 */
package com.zennetro.chembeango.activity.beancart;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.Supplier;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.AddressUtil;
import com.zennetro.chembeango.util.CommonUtils;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.List;

public class SupplyInCartListActivity extends BaseActivity2 implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	/**
	 * Shared by the activity and the inner adapter: getData appends to it, the click and
	 * select-all handlers flip flags on its items, and the adapter reads it on every redraw.
	 */
	private List<Supplier> list = new ArrayList<Supplier>();
	private boolean isInCart;
	private boolean isMine;
	private ListView suppluInCartLv;
	private SupplyInCartListAdapter adapter;
	private CheckBox selectAllCb;
	private String cas;
	private Button commitBt;
	/**
	 * Stays 0 when the intent has no beanCartId extra, because the field default is passed as the
	 * fallback; it is forwarded to SupplyListActivity and sent with the invitation.
	 */
	private int beanCartId;
	
	/**
	 * Becomes true only after a successful load, so the footer's empty-result message cannot
	 * appear while the first request is still pending.
	 */
	private boolean showRmpty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// initData must run first because getData sends cas and the footer click passes
		// beanCartId, both read from the intent here.
		initData();
		initView();
		getData();
	}
	@Override
	protected void initData() {
		cas  = getIntent().getStringExtra("cas");
		beanCartId = getIntent().getIntExtra("beanCartId", beanCartId);
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_supplyincart_list);
		setTitleText(getString("supplier2"));
		setSimpleFinish();
		suppluInCartLv = (ListView) findViewById(R.id.suppluInCartLv);
		selectAllCb = (CheckBox) findViewById(R.id.selectAllCb);
		commitBt = (Button) findViewById(R.id.commitBt);

		selectAllCb.setText(getString("select_all"));
		commitBt.setText(getString("confirm"));
		adapter = new SupplyInCartListAdapter(THIS);
		suppluInCartLv.setAdapter(adapter);
		suppluInCartLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the last row is the "invite suppliers" footer
				if(position == list.size()){
					return;
				}
				Supplier item = list.get(position);
				// The flag is changed in place on the shared list item; notifyDataSetChanged makes
				// the adapter redraw the select icon.
				item.setSelect(!item.isSelect());
				adapter.notifyDataSetChanged();
			}
		});
		selectAllCb.setOnCheckedChangeListener(this);
		commitBt.setOnClickListener(this);
	}

	private void getData() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", Constant.UserId);
		jsonObject.put("cas", cas);
		// Only page 0 is requested; no further pages are fetched.
		jsonObject.put("page", 0);
		// The server expects 1 for a "zh" language and 2 for any other language.
		jsonObject.put("language", language.equals("zh") ? 1 : 2);
		jsonObject.put("deviceType", 4);
		
		doPost(Urls.getSupplyBeans(), jsonObject.toString(),
				new HttpRequestInterface() {

					@Override
					public void requestSuccess(String result, int requestCode) {
						JSONObject jsonObject = JSON.parseObject(result);
						if(result != null){
							JSONArray jsonArray = jsonObject.getJSONArray("suppliers");
							List<Supplier> list2 = JSON.parseArray(jsonArray.toJSONString(), Supplier.class);
							// New suppliers are appended to what is already in the list, not
							// swapped in for it.
							list.addAll(list2);
							showRmpty = true;
							adapter.notifyDataSetChanged();
						}
					}
					
					@Override
					public void requestFailed(String failedMsg, int requestCode) {
						showToast(failedMsg);
					}
				});
	}
	
	class SupplyInCartListAdapter extends BaseAdapter{
		private final int NORMAL = 1;
		private final int BOTTOM = 2;
		private Context context;
		public SupplyInCartListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			// The extra row is the footer, so with no suppliers the count is 1 and only the footer
			// is shown.
			return list.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			if(position<list.size()){
				return list.get(position);
			}else{				
				// The footer position has no data item behind it.
				return null;
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// With 3 suppliers, positions 0 to 2 are NORMAL rows and position 3 is BOTTOM.
			return position == list.size() ? BOTTOM : NORMAL;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			switch (getItemViewType(position)) {
			case NORMAL:
				Holder holder;
				// A recycled view may be a footer view, which carries no Holder tag, so such a
				// view is replaced by a newly inflated supplier row.
				if (convertView == null || !(convertView.getTag() instanceof Holder)) {
					holder = new Holder();
					convertView = LayoutInflater.from(context).inflate(R.layout.item_supplyincart_list, null);
					holder.selectIv = (ImageView) convertView.findViewById(R.id.selectIv);
					holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
					holder.priceKeyTv = (TextView) convertView.findViewById(R.id.priceKeyTv);
					holder.priceValueTv = (TextView) convertView.findViewById(R.id.priceValueTv);
					holder.addressTv = (TextView) convertView.findViewById(R.id.addressTv);
					holder.purityTv = (TextView) convertView.findViewById(R.id.purityTv);
					holder.readyInTv = (TextView) convertView.findViewById(R.id.readyInTv);
					convertView.setTag(holder);
				} else {
					holder = (Holder) convertView.getTag();
				}
				Supplier item = (Supplier) getItem(position);
				if(item != null){
					holder.selectIv.setBackgroundResource(item.isSelect() ? R.mipmap.select_yes
							: R.mipmap.select_no);
					holder.nameTv.setText(item.getSupplier());
					holder.addressTv.setText(getString("bc_in_address")+AddressUtil.getAddressProvince(item.getAddress(), THIS));
					holder.purityTv.setText(getString("purity") + item.getPurity());
					if(item.getSpecs() != null && item.getSpecs().size() > 0){
						// Only the first spec is shown; a price string containing "-1.0" means no
						// listed price, so the enquiry label is shown in its place.
						if(item.getSpecs().get(0).getPrice().contains("-1.0")){
							holder.priceValueTv.setText(getString(CommonUtils.getStringResId(context, "enqiury", language)));
						}else{
							holder.priceValueTv.setText(item.getSpecs().get(0).getPrice());
						}
					}else{
						holder.priceValueTv.setText(context.getString(CommonUtils.getStringResId(context, "enqiury", language)));
					}
					if(item.getSpecs() != null && item.getSpecs().size() > 0){
						// A negative readyIn shows the readyIn label with the "unknow" text; a
						// value of 5 shows the label followed by 5.
						if(item.getSpecs().get(0).getReadyIn() < 0){
							holder.readyInTv.setText(context.getString(CommonUtils.getStringResId(context, "readyIn", language)) + context.getString(CommonUtils.getStringResId(context, "unknow", language)));
						}else{
							holder.readyInTv.setText(context.getString(CommonUtils.getStringResId(context, "readyIn", language)) + item.getSpecs().get(0).getReadyIn());
						}
					}else{
						holder.readyInTv.setText(context.getString(CommonUtils.getStringResId(context, "readyIn", language)) + context.getString(CommonUtils.getStringResId(context, "unknow", language)));
					}
				}
				break;
			case BOTTOM:
				// The footer is inflated again on every call, so its views and click listener are
				// set up fresh each time.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_supplyincart_list_add, null);
				TextView supplyInCartEmptyTv = (TextView) convertView
						.findViewById(R.id.supplyInCartEmptyTv);
				TextView invite_suppiliesTv = (TextView) convertView
						.findViewById(R.id.invite_suppiliesTv);
				ImageView supplyInCartAddIv = (ImageView) convertView
						.findViewById(R.id.supplyInCartAddIv);
				supplyInCartAddIv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The search screen gets the same beanCartId so that its invitations go to
						// this cart.
						Intent intent = new Intent(THIS, SupplyListActivity.class);
						intent.putExtra("beanCartId", beanCartId);
						startActivity(intent);
					}
				});
				// The message shows only when a load has succeeded and returned no suppliers;
				// otherwise it is hidden.
				if(showRmpty && (list == null || list.size() == 0)){
					supplyInCartEmptyTv.setVisibility(View.VISIBLE);
					// Language 1 selects the Chinese message and any other value selects the
					// English one; both include the searched cas.
					if (getLanguage() == 1) {
						supplyInCartEmptyTv.setText("您搜索的 CAS:"+cas+" 暂时没有供应豆"+"\n\n我们建议: 加入Bean Cart ,邀请供应商进行定制合成");
					} else {
						supplyInCartEmptyTv.setText("You search for CAS:"+cas+" no supplyBean are available."+"\n\nWe suggest: Join Bean Cart and invite the suppliers to make custom synthesis.");
					}
				}else{
					supplyInCartEmptyTv.setVisibility(View.GONE);	
				}
				
				invite_suppiliesTv.setText(getString("invite_suppilies"));
				break;

			}
			return convertView;
		}
		
		class Holder{
			ImageView selectIv;
			TextView nameTv;
			TextView priceKeyTv;
			TextView priceValueTv;
			TextView addressTv;
			TextView purityTv;
			TextView readyInTv;
		}
		
		
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The activity itself is the listener, so the id check limits this handler to the
		// select-all box.
		if(buttonView.getId() == R.id.selectAllCb){
			// Checking selects every supplier loaded so far and unchecking clears all of them.
			for (Supplier item : list) {
				item.setSelect(isChecked);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.commitBt){
			StringBuilder sb = new StringBuilder();
			for (Supplier item : list) {
				if(item.isSelect()){
					// Each selected id is followed by a comma, so ids 12 and 34 produce "12,34,".
					sb.append(item.getSupplierId()+",");
				}
			}
			String ids = sb.toString();
			// No selection leaves the builder empty, so a toast is shown and no request is sent.
			if (TextUtils.isEmpty(ids)) {
				showToast(getString("at_least_ont_supply"));
				return;
			}
			// Drops the trailing comma, turning "12,34," into "12,34".
			ids = ids.substring(0, ids.lastIndexOf(","));

			commit(ids);
		}
	}
	
	private void commit(String ids){
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", Constant.UserId);
		// These supplier ids are sent as companyIds with an empty targetIds; SupplyListActivity
		// posts to the same endpoint with the two fields swapped.
		jsonObject.put("companyIds", ids);
		jsonObject.put("targetIds", "");
		jsonObject.put("beanCartId", beanCartId);
		jsonObject.put("language", ActivityManager.getInstance().getLanguage());
		jsonObject.put("deviceType", 4);
		jsonObject.put("version", Version.getVersionCode(THIS));
		showDialog();
		doPost(Urls.getInviteSupplier(), jsonObject.toString(),
				new HttpRequestInterface() {

					@Override
					public void requestSuccess(String result, int requestCode) {
						// Closes the dialog opened before the request; the failure path closes it
						// as well.
						closeDialog();
						showToast(getString("add_sucess"));
						// Success ends with ActivityManager.finishAddApplySupply, the same call
						// made by each invite path in SupplyListActivity.
						ActivityManager.getInstance().finishAddApplySupply();
						
					}

					@Override
					public void requestFailed(String failedMsg, int requestCode) {
						showToast(failedMsg);
						closeDialog();
					}
				});
	}

}

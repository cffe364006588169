/*
 * Lets the user search for suppliers by name and invite them to a bean cart, or submit a contact
 * form to invite a supplier by hand. No data is loaded at start: a search from
 * SimpleSearchEditText posts the query and flattens each returned company's users into the shared
 * list field that SupplyListAdapter displays. The user marks rows by tapping them or with the
 * select-all box, and the apply button sends the selected user ids to the invite endpoint. The
 * commit button checks the name and contact fields and posts them to a separate endpoint. Each
 * invite call closes its progress dialog on both outcomes and, on success, calls
 * ActivityManager.finishAddApplySupply.
 */
package com.zennetro.chembeango.activity.beancart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.SupplyListAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.SupplyListBean;
import com.zennetro.chembeango.dto.SupplyListRes;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.AddressUtil;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;
import com.zennetro.chembeango.widget.SimpleSearchEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 供应商列表
 *
 */
public class SupplyListActivity extends BaseActivity2 {

	private SimpleSearchEditText searchEditText;
	/**
	 * Holds one entry per supplier user, not per company; each search rebuilds it.
	 */
	private List<SupplyListBean> list = new ArrayList<SupplyListBean>();
	
	private ListView listView;

	private CheckBox selectAllCb;

	private Button applyBt;

	private Button commitBt;

	private EditText nameEt;

	private EditText remarkEt;

	private EditText contactEt;

	private EditText contact2Et;

	/**
	 * Defaults to 0 when the extra is missing; it is passed to ApplySupplyActivity and sent with
	 * each request.
	 */
	private int beanCartId;

	private SupplyListAdapter adapter;

	private LinearLayout supplyNullLy;

	private LinearLayout bottomLy;

	private TextView supplyNullTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initData();
		// No request is made here, so the list stays empty until the first search.
		initView();
	}

	@Override
	protected void initData() {
		beanCartId = getIntent().getIntExtra("beanCartId", 0);
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_supply_list);
		setTitleText(getString("supplier_name")); 
		setSimpleFinish();
		setTitleRightBackground(R.mipmap.apply_write);
		// The title-bar action opens ApplySupplyActivity for the same cart.
		setTitleRightClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(THIS, ApplySupplyActivity.class);
				intent.putExtra("beanCartId", beanCartId);
				startActivity(intent);
			}
		});
		searchEditText = (SimpleSearchEditText) findViewById(R.id.simpleSearchEditText);
		listView = (ListView) findViewById(R.id.supply_listLv);
		selectAllCb = (CheckBox) findViewById(R.id.selectAllCb);
		applyBt = (Button) findViewById(R.id.applyBt);
		supplyNullLy = (LinearLayout) findViewById(R.id.supplyNullLy);
		supplyNullTv = (TextView) findViewById(R.id.supplyNullTv);
		bottomLy = (LinearLayout) findViewById(R.id.bottomLy);
		nameEt = (EditText) findViewById(R.id.invite_nameEt);
		contactEt = (EditText) findViewById(R.id.invite_contactEt);
		contact2Et = (EditText) findViewById(R.id.invite_contact2Et);
		remarkEt = (EditText) findViewById(R.id.invite_remarkEt);
		commitBt = (Button) findViewById(R.id.commitBt);
		commitBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				writeSupplyToApply();
			}
		});
		adapter = new SupplyListAdapter(list, THIS);
		listView.setAdapter(adapter);
		setListener();
	}

	private void setListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// This list has no footer row, so each position maps straight to a list index.
				SupplyListBean item = list.get(position);
				item.setSelected(!item.isSelected());
				adapter.notifyDataSetChanged();
			}
		});
		selectAllCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Affects only the rows loaded by the current search.
				for (SupplyListBean item : list) {
					item.setSelected(isChecked);
				}
				adapter.notifyDataSetChanged();
			}
		});
		applyBt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commit();
			}
		});
		searchEditText.setSearchEditTextI(new SimpleSearchEditText.SearchEditTextI() {
			
			@Override
			public void cancle() {
				// Cancelling the search drops the loaded rows and closes the screen.
				list.clear();
				
				finish();
			}

			@Override
			public void clickToSearch(String searchStr) {
				// Only this callback sends a request; search and click do nothing, so typing alone
				// does not query the server.
				getData(searchStr);
			}

			@Override
			public void search(String searchStr) {
			}

			@Override
			public void click() {
			}
		});
	}
	
	private void getData(String searchStr){
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", Constant.UserId);
		jsonObject.put("beanCartId", beanCartId);
		jsonObject.put("name", searchStr);
		jsonObject.put("language", ActivityManager.getInstance().getLanguage());
		jsonObject.put("deviceType", 4);
		jsonObject.put("version", Version.getVersionCode(THIS));
		doPost(Urls.getSearchSupplier(), jsonObject.toString(),
				new HttpRequestInterface() {

					@Override
					public void requestSuccess(String result, int requestCode) {
						// Clearing first makes each search replace the earlier results, which also
						// drops any earlier selection.
						list.clear();
						List<SupplyListRes> listRes = JSON.parseArray(result, SupplyListRes.class);
						// A null or empty result shows the "no supplier" layout and hides both the
						// list and the bottom action bar.
						if(listRes == null || listRes.size() == 0){
							bottomLy.setVisibility(View.GONE);
							supplyNullLy.setVisibility(View.VISIBLE);
							listView.setVisibility(View.GONE);
						}else{
							bottomLy.setVisibility(View.VISIBLE);
							supplyNullLy.setVisibility(View.GONE);
							listView.setVisibility(View.VISIBLE);
							for (SupplyListRes item : listRes) {
								// address is a comma separated code list; fields 1..3 are the region codes
								String[] split = item.getAddress().split(",");
								// The address must have at least four comma-separated fields so
								// that indices 1 to 3 exist; for "x,a,b,c" the codes a, b and c
								// are resolved.
								AddressUtil addressUtil = new AddressUtil(THIS);
								String addressStr = addressUtil.getAddressByCode(split[1], split[2], split[3]);
								String address = ""+addressStr;
								// Each user row gets a copy of its company's name and resolved
								// address, so a company with two users adds two rows.
								for (SupplyListBean item2 : item.getUsers()) {
									item2.setCompanyName(item.getCompanyName());
									item2.setAddress(address);
									list.add(item2);
								}
							}
						}
						adapter.notifyDataSetChanged();
					}
					
					@Override
					public void requestFailed(String failedMsg, int requestCode) {
						showToast(failedMsg);
					}
				});
	}
	
	private void commit(){
		StringBuilder idSb = new StringBuilder();
		for (SupplyListBean item : list) {
			if(item.isSelected()){
				// User ids, not company ids, are collected, for example "7,9," before the trailing
				// comma is removed below.
				idSb.append(item.getUserId()+",");
			}
		}
		String ids = idSb.toString();
		if (TextUtils.isEmpty(ids)) {
			showToast(getString("has_no_select_company"));
			return;
		}
		ids = ids.substring(0, ids.lastIndexOf(","));
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", Constant.UserId);
		jsonObject.put("beanCartId", beanCartId);
		jsonObject.put("companyIds", "");
		// The selected user ids go in targetIds with an empty companyIds, the opposite of the
		// in-cart supplier screen.
		jsonObject.put("targetIds", ids);
		jsonObject.put("language", ActivityManager.getInstance().getLanguage());
		jsonObject.put("deviceType", 4);
		jsonObject.put("version", Version.getVersionCode(THIS));
		showDialog();
		doPost(Urls.getInviteSupplier(), jsonObject.toString(),
				new HttpRequestInterface() {

					@Override
					public void requestSuccess(String result, int requestCode) {
						closeDialog();
						showToast(getString("add_sucess"));
						ActivityManager.getInstance().finishAddApplySupply();
					}
					
					@Override
					public void requestFailed(String failedMsg, int requestCode) {
						closeDialog();
						showToast(failedMsg);
					}
				});
	}

	private void writeSupplyToApply() {
		
		// Checks run in order and stop at the first failure: the name is required, then at least
		// one contact field, then a format check on the first contact only.
		if (TextUtils.isEmpty(nameEt.getText().toString())) {
			showToast(DataUtils.getInstance().getString("please_input_contacts"));
			return;
		} 
		if(TextUtils.isEmpty(contactEt.getText().toString()) && TextUtils.isEmpty(contact2Et.getText().toString())){
			showToast(DataUtils.getInstance().getString("phone_mail_has_one"));
			return;
		}
		if(!TextUtils.isEmpty(contactEt.getText().toString())){			
			// A non-empty first contact must be exactly 11 characters, so a 10-character entry is
			// rejected; the second contact is not checked.
			if (contactEt.getText().toString().length() != 11) {
				showToast(DataUtils.getInstance().getString("please_input_right_phone"));
				return;
			}
		}
		
		Map<String,String> map = new HashMap<String, String>();
		map.put("name", nameEt.getText().toString());
		map.put("contact", contactEt.getText().toString());
		map.put("contact2", contact2Et.getText().toString());
		map.put("remark", remarkEt.getText().toString());
		// The single form entry is wrapped in a one-element list, so "info" carries JSON array
		// text such as [{"name":...,"contact":...}].
		List<Map<String, String>> maps = new ArrayList<Map<String,String>>();
		maps.add(map);
		String mapStr = JSON.toJSONString(maps);
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", Constant.UserId);
		jsonObject.put("beanCartId", beanCartId);
		jsonObject.put("info", mapStr);
		jsonObject.put("language", ActivityManager.getInstance().getLanguage());
		jsonObject.put("deviceType", 4);
		jsonObject.put("version", Version.getVersionCode(THIS));
		showDialog();
		// This manual form is posted to a separate endpoint from the one used for selected rows.
		doPost(Urls.getInviteSupplierToCBG(), jsonObject.toString(),
				new HttpRequestInterface() {

					@Override
					public void requestSuccess(String result, int requestCode) {
						closeDialog();
						showToast(getString("add_sucess"));
						ActivityManager.getInstance().finishAddApplySupply();
					}
					
					@Override
					public void requestFailed(String failedMsg, int requestCode) {
						closeDialog();
						showToast(failedMsg);
					}
				});
	}


}

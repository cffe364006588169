/*
 * Builds the order-confirmation screen for bean-cart offers and submits a new order. onCreate
 * reads the intent, binds views and builds one checkbox per quoted spec, then fires four requests:
 * chemical detail, supplier company, the buyer's own profile and the address list. The address
 * response fills the buyer, receiver and follower roles, and each role that gets shown is recorded
 * in usersInfoMap. commit() needs all three roles and at least one checked spec before it posts
 * the order. The running price total changes only through checkbox listeners.
 */
package com.zennetro.chembeango.activity.beancart;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.activity.mine.AddressListActivity2;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.Address;
import com.zennetro.chembeango.dto.AllOffersBean;
import com.zennetro.chembeango.dto.ChemicalDetailNew;
import com.zennetro.chembeango.dto.Company;
import com.zennetro.chembeango.dto.CompanyBean;
import com.zennetro.chembeango.dto.ContactPerson;
import com.zennetro.chembeango.dto.ListBaseRes;
import com.zennetro.chembeango.dto.LoginResponse;
import com.zennetro.chembeango.dto.ReqSpecs;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.AddressUtil;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.JsonUtils;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 
 * description:豆车——生成订单
 */
public class BCNewOrderActivity extends BaseActivity2 implements View.OnClickListener
{
	/**
	 * Id values default to 0 when the intent lacks them and are sent back unchanged in the order
	 * payload.
	 */
	private int beanCartId;
	private int requirementId;
	private String cas;
	/**
	 * Never null after initData(), so getQuos() and getCompanyId() can be called without a guard.
	 */
	private AllOffersBean allOffersBean = new AllOffersBean();
	/**
	 * Used as a set: a key (BUYER, RECEIVER or FOLLOWER, mapped to itself) exists only after
	 * showAddress() has displayed a card for that role. commit() and resetAddressButton() read it,
	 * and a fresh address response clears it.
	 */
	private Map<String, String> usersInfoMap = new HashMap<>();
	private List<Address> addresses = new ArrayList<>();
	/**
	 * Clones of the server addresses, one per role, with the other two role flags cleared.
	 * finalAddress is filled in by showAddress() and read by commit().
	 */
	private Address buyer,receiver,follower;
	private List<ReqSpecs> offers;
	/**
	 * One checkbox per offer, in offer order; each tag holds that offer's reqQuoId as an Integer.
	 */
	private List<CheckBox> checkBoxs = new ArrayList<>();
	/**
	 * Sum of the prices of the checked specs, changed only by the checkbox listeners built in
	 * initSpec().
	 */
	private float total;
	private ChemicalDetailNew chemial;

	private TextView chemicalNameTv;
	private TextView moleFormulaTv;
	private TextView casTv;
	private ImageView chemicalIv;
	private TextView supply_nameTv;
	private TextView supply_addressTv;
	private TextView supply_phoneTv;
	private TextView buyer_companyTv;
	private TextView buyer_nameTv;
	private TextView applierTv;
	private TextView buyer_contactTv;
	private TextView buyer_addressTv;
	private TextView spec_mTv;
	private TextView goods_total_mTv;
	private TextView goods_totalTv;
	private LinearLayout specLy;
	private TextView buyer_remark_mTv;
	private EditText buyer_remarkEt;
	private TextView totalTv;
	private LinearLayout add_AddressLy;

	private LinearLayout addressLy;
	private TextView add_AddressTv;
	private Button commitBt;
	private EditText applierEt;

	private TextView total_buttom_mTv;
	private TextView has_readTv;
	
	private CompanyBean.SupplyCompany supplyCompany;
	
	/**
	 * These three strings serve as usersInfoMap keys and as the R.id.address_type tag values on
	 * add_AddressLy.
	 */
	public static final String RECEIVER = "receiver";
	public static final String FOLLOWER = "follower";
	public static final String BUYER = "buyer";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// initData() must run first because initSpec(), reached from initView(), reads
		// allOffersBean. The requests run only after the views are bound, since their callbacks
		// write into them.
		initData();
		initView();
		getChemicalDetail();
		getCompany();
		getPersonalInfo();
		getAddressList();
	}

	@Override
	protected void initData()
	{
		beanCartId = getIntent().getIntExtra("beanCartId", 0);
		requirementId = getIntent().getIntExtra("requirementId", 0);
		cas = getIntent().getStringExtra("cas");
		// A missing or unparsable extra leaves null here, which the check below replaces with an
		// empty bean.
		allOffersBean = JSON.parseObject(getIntent().getStringExtra("AllOffersBean"), AllOffersBean.class);
		if(allOffersBean==null)
		{
			allOffersBean = new AllOffersBean();
		}
	}

	@Override
	protected void initView()
	{
		// Every label starts out as a bare prefix; the request callbacks later reset each text to
		// the same prefix followed by the value.
		addContentView(R.layout.activity_bc_new_order);
		setTitleText(getString("confirm_order"));
		setSimpleFinish();
		
		chemicalNameTv = (TextView) findViewById(R.id.order_chemicalNameTv);
		moleFormulaTv = (TextView) findViewById(R.id.order_moleFormulaTv);
		casTv = (TextView) findViewById(R.id.order_casTv);
		chemicalIv = (ImageView) findViewById(R.id.order_chemicalIv);
		supply_nameTv = (TextView) findViewById(R.id.order_supply_nameTv);
		supply_addressTv = (TextView) findViewById(R.id.order_supply_addressTv);
		supply_phoneTv = (TextView) findViewById(R.id.order_supply_phoneTv);
		buyer_companyTv = (TextView) findViewById(R.id.order_buyer_companyTv);
		buyer_nameTv = (TextView) findViewById(R.id.order_buyer_nameTv);
		applierTv = (TextView) findViewById(R.id.order_applierTv);
		buyer_contactTv = (TextView) findViewById(R.id.order_buyer_contactTv);
		buyer_addressTv = (TextView) findViewById(R.id.order_buyer_addressTv);
		spec_mTv = (TextView) findViewById(R.id.order_spec_mTv);
		goods_total_mTv = (TextView) findViewById(R.id.order_goods_total_mTv);
		goods_totalTv = (TextView) findViewById(R.id.order_goods_totalTv);
		specLy = (LinearLayout) findViewById(R.id.order_specLy);
		buyer_remark_mTv = (TextView) findViewById(R.id.order_buyer_remark_mTv);
		buyer_remarkEt = (EditText) findViewById(R.id.order_buyer_remarkEt);
		totalTv = (TextView) findViewById(R.id.order_totalTv);
		add_AddressLy = (LinearLayout) findViewById(R.id.order_add_AddressLy);
		addressLy = (LinearLayout) findViewById(R.id.order_addressLy);
		add_AddressTv = (TextView) findViewById(R.id.order_add_AddressTv);
		commitBt = (Button) findViewById(R.id.order_commitBt);
		applierEt = (EditText) findViewById(R.id.order_applierEt);
		total_buttom_mTv = (TextView) findViewById(R.id.order_total_buttom_mTv);

		has_readTv = (TextView) findViewById(R.id.order_has_readTv);

		
		supply_nameTv.setText(getString("supplier"));
		supply_addressTv.setText(getString("address2_m"));
		supply_phoneTv.setText(getString("contact_m"));
		
		chemicalNameTv.setText(getString("name_m"));
		moleFormulaTv.setText(getString("formula_m"));
		casTv.setText(getString("cas_m"));
		
		spec_mTv.setText(getString("select_spec_m"));
		goods_total_mTv.setText(getString("goods_total_price_m"));
		buyer_remark_mTv.setText(getString("buyer_remark_m"));
		
		applierTv.setText(getString("apply_user_m"));
		buyer_nameTv.setText(getString("buyer_m"));
		buyer_contactTv.setText(getString("contact_m"));
		buyer_companyTv.setText(getString("is_what_company_m"));
		buyer_addressTv.setText(getString("address2_m"));
		
		total_buttom_mTv.setText(getString("total_m"));

		has_readTv.setText(getString("has_read_hetong"));
		
		add_AddressLy.setOnClickListener(this);
		commitBt.setOnClickListener(this);

		// Hidden until resetAddressButton() finds a missing role, which also sets the address_type
		// tag that onClick() reads.
		add_AddressLy.setVisibility(View.GONE);
		
		commitBt.setText(getString("create_order"));
		
		// Runs last because it inflates into specLy and its listeners write to goods_totalTv and
		// totalTv.
		initSpec();
	}

	/**
	 * 获取化学品详情
	 */
	private void getChemicalDetail()
	{
		// Every request in this class sends the same userId, version, language and deviceType
		// fields. This one adds the CAS number taken from the intent.
		JSONObject object = new JSONObject();
		object.put("userId", Constant.UserId);
		object.put("cas", cas);
		object.put("version", Version.getVersionCode(THIS));
		object.put("language", getLanguage());
		object.put("deviceType", 4);
		doPost(Urls.getChemical(), object.toString(), new HttpRequestInterface()
		{
			
			@Override
			public void requestSuccess(String response, int what)
			{
				chemial = JsonUtils.parseObject(response, ChemicalDetailNew.class);
				if(chemial!=null)
				{
					// When getLanguage() returns 1, the Chinese name follows the English name in
					// full-width brackets; otherwise only the English name is shown.
					if(getLanguage()==1)
					{
						chemicalNameTv.setText(getString("name_m")+chemial.getEnName()+"（"+chemial.getChName()+"）");
					}
					else
					{
						chemicalNameTv.setText(getString("name_m")+chemial.getEnName());
					}
					moleFormulaTv.setText(getString("formula_m")+chemial.getMoleFormula());
					casTv.setText(getString("cas_m")+chemial.getCas());
					ImageLoderUtil.displayImage(chemial.getChemicalImgName(), chemicalIv, R.mipmap.loading);
					
					DataUtils.stringValueColor("#333333", "#999999", moleFormulaTv, casTv);
				}
			}
			
			@Override
			public void requestFailed(String response, int what)
			{
				showToast(response);
			}
		});
	}
	
	/**
	 * 初始化规格列表
	 */
	private void initSpec()
	{
		// With no offers, no checkboxes are built, so commit() later stops at the "select spec"
		// check.
		offers = allOffersBean.getQuos();
		if(offers==null||offers.size()==0)
		{
			return;
		}
		for (final ReqSpecs spec : offers)
		{
			View view = LayoutInflater.from(THIS).inflate(R.layout.item_checkbox, null);
			CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
			// The label is weight+unit, then "/", then price+priceUnit. For example, weight "500",
			// unit "g", price "120", priceUnit "/kg" gives "500g/120/kg".
			cb.setText(spec.getWeight()+spec.getUnit()+"/"+spec.getPrice()+spec.getPriceUnit());
			specLy.addView(view);
			checkBoxs.add(cb);
			// The tag is read back in commit() to build the reqQuoIds list.
			cb.setTag(new Integer(spec.getReqQuoId()));
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
				{
					if(isChecked)
					{
						// The total is updated by adding or subtracting rather than recomputed.
						// For example, checking prices "12.5" and "30" gives 42.5; unchecking the
						// first gives 30.0. The price string must parse as a float or this
						// listener throws.
						total += Float.parseFloat(spec.getPrice());
					}
					else
					{
						total -= Float.parseFloat(spec.getPrice());
					}
					
					// The float is concatenated as is, so 42.5 shows as "42.5" and "￥42.5", and 30
					// shows as "30.0".
					goods_totalTv.setText(total+"");
					totalTv.setText("￥"+total);
				}
			});
		}
	}
	
	/**
	 * 获取供应商的信息
	 */
	private void getCompany()
	{
		JSONObject object = new JSONObject();
		object.put("userId", Constant.UserId);
		// The supplier is looked up by the offer bean's companyId, which is also the supplierId
		// sent by commit().
		object.put("companyId", allOffersBean.getCompanyId());
		object.put("version", Version.getVersionCode(THIS));
		object.put("language", getLanguage());
		object.put("deviceType", 4);
		doPost(Urls.getCompany(), object.toString(), new HttpRequestInterface()
		{
			
			@Override
			public void requestSuccess(String response, int what)
			{
				CompanyBean companyBean = JSON.parseObject(response, CompanyBean.class);
				// A missing company leaves the supplier labels as bare prefixes.
				if(companyBean==null||companyBean.getCompany()==null)
				{
					return;
				}
				supplyCompany = companyBean.getCompany();
				// Shows the local name when getLanguage() returns 1, otherwise the English name.
				supply_nameTv.setText(getString("supplier")+
						(getLanguage()==1?supplyCompany.getName():
							supplyCompany.getEnName()));
				
				// Province, city and district codes are turned into text by AddressUtil, then the
				// street is appended.
				supply_addressTv.setText(getString("address2_m")+
						new AddressUtil(THIS).getAddressByCode(supplyCompany.getProvince(), 
								supplyCompany.getCity(), supplyCompany.getDistrict())+supplyCompany.getStreet());
				supply_phoneTv.setText(getString("contact_m")+supplyCompany.getPhone());
			
				DataUtils.stringValueColor("#333333", "#999999", supply_addressTv, supply_phoneTv);
			}
			
			@Override
			public void requestFailed(String response, int what)
			{
				showToast(response);
			}
		});
	}
	
	/**
	 * 获取个人基本信息
	 */
	private void getPersonalInfo()
	{
		JSONObject object = new JSONObject();
		object.put("userId", Constant.UserId);
		object.put("version", Version.getVersionCode(THIS));
		object.put("language", getLanguage());
		object.put("deviceType", 4);
		doPost(Urls.getContactPersonInfo(), object.toString(), new HttpRequestInterface()
		{
			
			@Override
			public void requestSuccess(String response, int what)
			{
				ContactPerson contactPerson = JSON.parseObject(response, ContactPerson.class);
				buyer_nameTv.setText(getString("buyer_m")+contactPerson.getNickName());
				buyer_contactTv.setText(getString("contact_m")+contactPerson.getMobile());
				// The profile address is split on ";", and only its first two parts are passed on.
				// With fewer than two parts, the address label keeps its bare prefix.
				if(!TextUtils.isEmpty(contactPerson.address))
				{
					String[] str = contactPerson.address.split(";");
					if(str!=null&&str.length>1)
					{
						buyer_addressTv.setText(getString("address2_m")+AddressUtil.getAddressProvinceCity(str[0], str[1], THIS));
					}
				}
				// The company list comes from shared preferences, not from this response; only the
				// first entry is used.
				List<Company> companyList = JSON.parseArray(THIS.sharedPreferences.getString(LoginResponse.COMPANYS, ""), Company.class);
				// With status 0, the name gets the "is_what_company_m" prefix; with any other
				// status, only the name is shown.
				if(companyList!=null&&companyList.size()>0&&companyList.get(0).status==0)
				{
					buyer_companyTv.setText(getString("is_what_company_m")+companyList.get(0).comName);
				}
				else if(companyList!=null&&companyList.size()>0)
				{
					buyer_companyTv.setText(companyList.get(0).comName);
				}
				
				DataUtils.stringValueColor("#333333", "#999999", buyer_companyTv,
						buyer_nameTv, buyer_contactTv, buyer_addressTv);
			}
			
			@Override
			public void requestFailed(String response, int what)
			{
				showToast(response);
			}
		});
	}
	
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.order_add_AddressLy:
				// Maps the role tag to the type extra: receiver gives 1, buyer 2, follower 3, and
				// anything else keeps 2. The tag is always set whenever the row is visible, since
				// resetAddressButton() sets it together with VISIBLE.
				int type = 2;
				if (add_AddressLy.getTag(R.id.address_type).toString().equals(BUYER))
				{
					type = 2;
				}
				else if (add_AddressLy.getTag(R.id.address_type).toString().equals(RECEIVER))
				{
					type = 1;
				}
				else if (add_AddressLy.getTag(R.id.address_type).toString().equals(FOLLOWER))
				{
					type = 3;
				}
				Intent intent = new Intent(THIS, AddressListActivity2.class);
				intent.putExtra("type", type);
				startActivity(intent);
				break;
				
			case R.id.order_commitBt:
				commit();
				break;
		}
	}

	private void commit()
	{
		// Without a supplier id (for example, the empty fallback bean gives 0 or less), this
		// returns without a message.
		if(allOffersBean==null||allOffersBean.getCompanyId()<=0)
		{
			return;
		}
		
		// Each role key exists only when showAddress() has set the matching buyer, receiver or
		// follower field. Passing these three checks is what keeps the field reads below from
		// hitting null.
		if(!usersInfoMap.containsKey(BUYER))
		{
			showToast(getString("please_add_buyer_info"));
			return;
		}
		if(!usersInfoMap.containsKey(RECEIVER))
		{
			showToast(getString("please_add_receiver_info"));
			return;
		}
		if(!usersInfoMap.containsKey(FOLLOWER))
		{
			showToast(getString("please_add_follower_info"));
			return;
		}
		
		// Collects the tags of the checked boxes as a comma list. For example, tags 7 and 9 give
		// "7,9,", and cutting at the last comma leaves "7,9".
		StringBuilder stringBuilder = new StringBuilder();
		for (CheckBox checkBox : checkBoxs)
		{
			if(checkBox.isChecked())
			{
				stringBuilder.append(checkBox.getTag().toString()).append(",");
			}
		}
		String reqQuoIds = stringBuilder.toString();
		if(TextUtils.isEmpty(reqQuoIds))
		{
			showToast(getString("please_select_spec"));
			return;
		}
		reqQuoIds = reqQuoIds.substring(0, reqQuoIds.lastIndexOf(","));

		
		showDialog();
		JSONObject object = new JSONObject();
		object.put("userId", Constant.UserId);
		// The order details are serialized to a JSON string and nested as the single "orderStr"
		// field of the outer request.
		Map<String, Object> orderStr = new HashMap<>();
		orderStr.put("supplierId", allOffersBean.getCompanyId());
		// finalAddress is the decoded province/city/district text plus the detail address, set in
		// showAddress().
		orderStr.put("followerAddress", follower.getFinalAddress());
		orderStr.put("receiverName", receiver.getConsignee());
		orderStr.put("proposer", applierEt.getText().toString());
		orderStr.put("remark", buyer_remarkEt.getText().toString());
		orderStr.put("buyerName", buyer.getConsignee());
		orderStr.put("receiverAddress", receiver.getFinalAddress());
		orderStr.put("followerPhone", follower.getMobile());
		orderStr.put("followerName", follower.getConsignee());
		orderStr.put("buyerAddress", buyer.getFinalAddress());
		orderStr.put("receiverPhone", receiver.getMobile());
		orderStr.put("buyerPhone", buyer.getMobile());
		
		orderStr.put("cas", cas);
		orderStr.put("beanCartId", beanCartId);
		orderStr.put("requirementId", requirementId);
		orderStr.put("reqQuoIds", reqQuoIds);
		
		object.put("orderStr", JSON.toJSONString(orderStr));
		
		object.put("version", Version.getVersionCode(THIS));
		object.put("language", getLanguage());
		object.put("deviceType", 4);
		doPost(Urls.newOrder(), object.toString(), new HttpRequestInterface()
		{
			
			@Override
			public void requestSuccess(String response, int what)
			{
				// On success, the dialog is closed, the order list opens with role 0, and this
				// screen finishes so it cannot be submitted again by going back.
				closeDialog();
				showToast(getString("create_order_sucess"));
				Intent intent = new Intent(THIS, BCOrderListActivity.class);
				intent.putExtra("role", 0);
				startActivity(intent);
				finish();
			}
			
			@Override
			public void requestFailed(String response, int what)
			{
				closeDialog();
				showToast(response);
			}
		});
	}
	
	/**
	 * 获取收货地址列表
	 */
	private void getAddressList()
	{
		JSONObject object = new JSONObject();
		object.put("userId", Constant.UserId);
		object.put("version", Version.getVersionCode(THIS));
		object.put("language", getLanguage());
		object.put("deviceType", 4);
		doPost(Urls.getAddressesV1(), object.toString(), new HttpRequestInterface()
		{
			
			@Override
			public void requestSuccess(String response, int what)
			{
				// Every role and displayed card is reset before parsing, so roles from an older
				// response can never satisfy commit().
				addresses.clear();
				usersInfoMap.clear();
				buyer = null;
				receiver = null;
				follower = null;
				
				addressLy.removeAllViews();
				ListBaseRes<Address> addressBaseRes = new Gson().fromJson(response, 
						new TypeToken<ListBaseRes<Address>>(){}.getType());
				// A null list is handled by setAddress(), which then just shows the add-address
				// prompt.
				addresses = addressBaseRes.getList();
				setAddress();
			}

			@Override
			public void requestFailed(String response, int what)
			{
				showToast(response);
			}
		});
	}
	
	private void setAddress()
	{
		if (addresses == null || addresses.size() == 0)
		{
			resetAddressButton();
			return;
		}
		
		List<Address> finalAddressList = new ArrayList<>();
		// An address flagged for several roles is cloned once per role, with the other flags
		// cleared. For example, one address with receiver=1 and buyer=1 yields two entries, one
		// receiver-only and one buyer-only. If several addresses share a role, the field keeps the
		// last one, but each gets its own entry.
		for (final Address address : addresses)
		{
			if (address.getReceiver() == 1)
			{
				receiver = address.clone();
				receiver.setBuyer(0);
				receiver.setFollower(0);
				finalAddressList.add(receiver);
			}
			if (address.getBuyer() == 1)
			{
				buyer = address.clone();
				buyer.setReceiver(0);
				buyer.setFollower(0);
				finalAddressList.add(buyer);
			}
			if (address.getFollower() == 1)
			{
				follower = address.clone();
				follower.setReceiver(0);
				follower.setBuyer(0);
				finalAddressList.add(follower);
			}
		}
		
		showAddress(finalAddressList);
	}

	private void showAddress(List<Address> finalAddressList)
	{
		// Each entry carries exactly one role flag after setAddress(), so this if/else chain
		// chooses the card title, the map key and the type value 1, 2 or 3.
		for (final Address address : finalAddressList)
		{
			int type = 2;
			View view = LayoutInflater.from(THIS).inflate(R.layout.item_goods_address, null);
			TextView titleTv = (TextView) view.findViewById(R.id.item_address_titleTv);
			TextView nameTv = (TextView) view.findViewById(R.id.item_address_nameTv);
			TextView phoneTv = (TextView) view.findViewById(R.id.item_address_phoneTv);
			TextView addressTv = (TextView) view.findViewById(R.id.item_address_addressTv);

			addressTv.setText(getString("address2_m")+new AddressUtil(THIS).getAddressByCode(address.getProvince(), address.getCity(), address.getDistrict())
					+ address.getDetailAddr());
			phoneTv.setText(address.getMobile());
			if (address.getReceiver() == 1)
			{
				type = 1;
				usersInfoMap.put(RECEIVER, RECEIVER);
				titleTv.setText(getString("receiver_info"));
				nameTv.setText(getString("receiver_info_m")+address.getConsignee());
				// This sets the text on the role field, which commit() sends, rather than on the
				// loop variable. The two are the same object only when this is the last address
				// with that role.
				receiver.setFinalAddress(new AddressUtil(THIS).getAddressByCode(address.getProvince(), address.getCity(), address.getDistrict())
				+ address.getDetailAddr());
				addressLy.addView(view);
			}
			else if (address.getBuyer() == 1)
			{
				type = 2;
				usersInfoMap.put(BUYER, BUYER);
				titleTv.setText(getString("buyer_info"));
				nameTv.setText(getString("buyer_info_m")+address.getConsignee());
				buyer.setFinalAddress(new AddressUtil(THIS).getAddressByCode(address.getProvince(), address.getCity(), address.getDistrict())
				+ address.getDetailAddr());
				addressLy.addView(view);
			}
			else if (address.getFollower() == 1)
			{
				type = 3;
				usersInfoMap.put(FOLLOWER, FOLLOWER);
				titleTv.setText(getString("follower_info"));
				nameTv.setText(getString("follower_info_m")+address.getConsignee());
				follower.setFinalAddress(new AddressUtil(THIS).getAddressByCode(address.getProvince(), address.getCity(), address.getDistrict())
				+ address.getDetailAddr());
				addressLy.addView(view);
			}
			else
			{
				// This is reached only for entries with no role flag; setAddress() adds none of
				// those, and such entries get no view or listener.
				continue;
			}

			// Cards are stacked full width with a 5dp top margin.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.setMargins(0, ScreenUtils.dp2px(THIS, 5), 0, 0);
			view.setLayoutParams(param);

			final int finalType = type;
			view.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					Intent intent = new Intent(THIS, BCNewAddressActivity.class);
					intent.putExtra("isNew", false);
					// Before the address is serialized, consignee, mobile and detailAddr are
					// copied into name, phone and address on the clone. BCNewAddressActivity then
					// receives it as an existing address (isNew false) with its role type and
					// needChange set.
					address.setName(address.getConsignee());
					address.setPhone(address.getMobile());
					address.setAddress(address.getDetailAddr());
					intent.putExtra("address", JSON.toJSONString(address));
					intent.putExtra("type", finalType);
					intent.putExtra("needChange", true);
					startActivity(intent);
				}
			});
		}
		// Runs after every card is added, so the prompt reflects all roles found in this response.
		resetAddressButton();
	}

	private void resetAddressButton()
	{
		// 如果三个信息有一个没有
		if (!usersInfoMap.containsKey(RECEIVER))
		{
			add_AddressLy.setVisibility(View.VISIBLE);
			add_AddressTv.setText(getString("please_add_receiver_info"));
			add_AddressLy.setTag(R.id.address_type, RECEIVER);
		}
		else if (!usersInfoMap.containsKey(BUYER))
		{
			add_AddressLy.setVisibility(View.VISIBLE);
			add_AddressTv.setText(getString("please_add_buyer_info"));
			add_AddressLy.setTag(R.id.address_type, BUYER);
		}
		else if (!usersInfoMap.containsKey(FOLLOWER))
		{
			add_AddressLy.setVisibility(View.VISIBLE);
			add_AddressTv.setText(getString("please_add_follower_info"));
			add_AddressLy.setTag(R.id.address_type, FOLLOWER);
		}
		else
		{
			add_AddressLy.setVisibility(View.GONE);
		}
	}
	
	public void refreshAddress()
	{
		// Fetches the address list again. Its success callback clears all role state and rebuilds
		// the cards and the add-address prompt.
		getAddressList();
	}
}

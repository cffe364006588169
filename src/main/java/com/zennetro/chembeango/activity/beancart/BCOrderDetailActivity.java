/*
 * Shows one order's details and, depending on an edit mode passed in the intent, lets the user
 * change the order total or enter a shipping company and tracking number. onCreate reads the
 * intent extras, finds and labels the views, then posts a detail request. Its response is parsed
 * into an OrderDetailBean that setData spreads over the views. In modes 1 and 2 a title-bar commit
 * button posts the edited fields to the matching endpoint, refreshes the order list through
 * ActivityManager and closes the screen. Tapping the company field opens a popup list placed above
 * it.
 */
package com.zennetro.chembeango.activity.beancart;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zennetro.chembeango.ActivityManager;
import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.ChemicalDetailNew;
import com.zennetro.chembeango.dto.OrderDetailBean;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.dto.ReqSpecs;
import com.zennetro.chembeango.request.HttpRequestInterface;
import com.zennetro.chembeango.util.AddressUtil;
import com.zennetro.chembeango.util.Constant;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ScreenUtils;
import com.zennetro.chembeango.util.Urls;
import com.zennetro.chembeango.util.Version;

import java.util.List;

public class BCOrderDetailActivity extends BaseActivity2 {

	private LinearLayout addressLy;
	private LinearLayout expressLy;

	/**
	 * Views ending in _mTv hold fixed labels set from string keys in initView; their partners
	 * without _m receive the order values in setData.
	 */
	private TextView product_name_mTv;
	private TextView product_formula_mTv;
	private TextView product_cas_mTv;
	private TextView purity_mTv;
	private TextView productInfoTv;
	private TextView orderId_mTv;
	private TextView spec_mTv;
	private TextView total_mTv;
	private TextView packageTv;
	private TextView buyerTv;
	private TextView buyer_mTv;
	private TextView buyer_company_mTv;
	private TextView supplyTv;
	private TextView supply_company_mTv;
	private TextView supply_phone_mTv;
	private TextView supply_address_mTv;
	private TextView supply_sellerName_mTv;
	private TextView remark_mTv;
	private TextView express_mTv;
	private TextView express_company_mTv;
	private TextView expressTv;

	private TextView product_nameTv;
	private TextView product_formulaTv;
	private TextView product_casTv;
	private TextView product_purityTv;
	private TextView orderIdTv;
	private TextView specTv;
	private EditText totalEt;
	private TextView buyer_nameTv;
	private TextView buyer_companyTv;

	private TextView supply_companyTv;
	private TextView supply_phoneTv;
	private TextView supply_addressTv;
	private TextView supply_sellerNameTv;
	private TextView remarkTv;
	private EditText expressEt;
	private TextView express_companyTv;

	/**
	 * Sent as orderId in both the detail and the commit request.
	 */
	private int id;
	private int role;
	private int beanType;
	private int editType;// 1：更新总金额，2：更新物流公司、物流单号

	/**
	 * Null until the detail request succeeds; setData reads it without a null check, so setData
	 * must only run after it is assigned.
	 */
	private OrderDetailBean bean;
	/**
	 * Rebuilt on every selectShip call; kept so a second tap while it is showing is ignored and
	 * the item listener can dismiss it.
	 */
	private PopupWindow popupWindow;
	/**
	 * Measured in selectShip and read by showUp to place the popup, so they must be set before
	 * showUp runs.
	 */
	int popupWidth, popupHeight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initView branches on editType read by initData, and the response handler
		// writes into views that initView finds.
		initData();
		initView();
		getData();
	}

	@Override
	protected void initData() {
		// Missing extras become 0, except editType, which becomes -1.
		id = getIntent().getIntExtra("id", 0);
		role = getIntent().getIntExtra("role", 0);
		beanType = getIntent().getIntExtra("beanType", 0);
		editType = getIntent().getIntExtra("editType", -1);
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_bc_order_detail);
		setTitleText(getString("order_detail"));
		setSimpleFinish();

		productInfoTv = (TextView) findViewById(R.id.order_detail_productInfoTv);
		product_name_mTv = (TextView) findViewById(R.id.order_detail_product_name_mTv);
		product_formula_mTv = (TextView) findViewById(R.id.order_detail_product_formula_mTv);
		product_nameTv = (TextView) findViewById(R.id.order_detail_product_nameTv);
		product_formulaTv = (TextView) findViewById(R.id.order_detail_product_formulaTv);
		product_cas_mTv = (TextView) findViewById(R.id.order_detail_product_cas_mTv);
		product_casTv = (TextView) findViewById(R.id.order_detail_product_casTv);
		purity_mTv = (TextView) findViewById(R.id.order_detail_product_purity_mTv);
		product_purityTv = (TextView) findViewById(R.id.order_detail_product_purityTv);
		orderId_mTv = (TextView) findViewById(R.id.order_detail_orderId_mTv);
		orderIdTv = (TextView) findViewById(R.id.order_detail_orderIdTv);
		spec_mTv = (TextView) findViewById(R.id.order_detail_spec_mTv);
		specTv = (TextView) findViewById(R.id.order_detail_specTv);
		total_mTv = (TextView) findViewById(R.id.order_detail_total_mTv);
		totalEt = (EditText) findViewById(R.id.order_detail_totalEt);
		packageTv = (TextView) findViewById(R.id.order_detail_packageTv);
		buyerTv = (TextView) findViewById(R.id.order_detail_buyerTv);
		buyer_mTv = (TextView) findViewById(R.id.order_detail_buyer_mTv);
		buyer_nameTv = (TextView) findViewById(R.id.order_detail_buyer_nameTv);
		buyer_company_mTv = (TextView) findViewById(R.id.order_detail_buyer_company_mTv);
		buyer_companyTv = (TextView) findViewById(R.id.order_detail_buyer_companyTv);
		addressLy = (LinearLayout) findViewById(R.id.order_detail_addressLy);
		supplyTv = (TextView) findViewById(R.id.order_detail_supplyTv);
		supply_company_mTv = (TextView) findViewById(R.id.order_detail_supply_company_mTv);
		supply_companyTv = (TextView) findViewById(R.id.order_detail_supply_companyTv);
		supply_phone_mTv = (TextView) findViewById(R.id.order_detail_supply_phone_mTv);
		supply_phoneTv = (TextView) findViewById(R.id.order_detail_supply_phoneTv);
		supply_address_mTv = (TextView) findViewById(R.id.order_detail_supply_address_mTv);
		supply_addressTv = (TextView) findViewById(R.id.order_detail_supply_addressTv);
		supply_sellerName_mTv = (TextView) findViewById(R.id.order_detail_supply_sellerName_mTv);
		supply_sellerNameTv = (TextView) findViewById(R.id.order_detail_supply_sellerNameTv);
		remark_mTv = (TextView) findViewById(R.id.order_detail_remark_mTv);
		remarkTv = (TextView) findViewById(R.id.order_detail_remarkTv);
		expressTv = (TextView) findViewById(R.id.order_detail_expressTv);
		express_mTv = (TextView) findViewById(R.id.order_detail_express_mTv);
		expressEt = (EditText) findViewById(R.id.order_detail_expressEt);
		express_company_mTv = (TextView) findViewById(R.id.order_detail_express_company_mTv);
		express_companyTv = (TextView) findViewById(R.id.order_detail_express_companyTv);
		expressLy = (LinearLayout) findViewById(R.id.order_detail_expressLy);

		productInfoTv.setText(getString("productInfo"));
		product_name_mTv.setText(getString("name_m"));
		product_formula_mTv.setText(getString("formula_m"));
		product_cas_mTv.setText(getString("cas_m"));
		purity_mTv.setText(getString("purity"));
		orderId_mTv.setText(getString("order_id_m"));
		spec_mTv.setText(getString("Package_m"));
		total_mTv.setText(getString("order_total_shuihou_m"));
		packageTv.setText(getString("Package2"));
		buyerTv.setText(getString("buyer2"));
		buyer_mTv.setText(getString("buyer_m"));
		buyer_company_mTv.setText(getString("is_what_company_m"));
		supplyTv.setText(getString("supplier2"));
		supply_company_mTv.setText(getString("company_m"));
		supply_phone_mTv.setText(getString("phone_m"));
		supply_address_mTv.setText(getString("address2_m"));
		supply_sellerName_mTv.setText(getString("sales_m"));
		remark_mTv.setText(getString("remark_m"));
		expressTv.setText(getString("express_code"));
		express_mTv.setText(getString("express_code_m"));
		expressEt.setHint(getString("please_input"));
		express_company_mTv.setText(getString("express_company_m"));
		express_companyTv.setHint(getString("please_select"));

		// Mode 1 unlocks the total and hides the shipping block; mode 2 locks the total and shows
		// the shipping block for input; both add the commit button.
		if (editType == 1) {
			totalEt.setEnabled(true);
			expressLy.setVisibility(View.GONE);
			showTitleRight();
		} else if (editType == 2) {
			totalEt.setEnabled(false);
			expressLy.setVisibility(View.VISIBLE);
			showTitleRight();
		} else {
			totalEt.setEnabled(false);
			expressLy.setEnabled(true);
			expressLy.setVisibility(View.VISIBLE);
			expressEt.setEnabled(false);
			expressEt.setHint("");
			express_companyTv.setEnabled(false);
			express_companyTv.setHint("");
		}

		// Disabled views do not deliver clicks, so this listener only fires in mode 2, where the
		// field is enabled and visible.
		express_companyTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectShip();
			}
		});
	}

	/**
	 * Only called for modes 1 and 2; labels the title bar's right text and routes its taps to
	 * commit.
	 */
	private void showTitleRight() {
		setTitleRightText(getString("commit"));
		setTitleRightTextOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commit();
			}
		});
	}

	private void getData() {
		JSONObject json = new JSONObject();
		json.put("userId", Constant.UserId);
		json.put("orderId", id);
		// Role 1 asks for type 1; any other role, including the default 0, sends type 0.
		if (role == 1)
			json.put("type", 1);
		else
			json.put("type", 0);
		json.put("beanType", beanType);
		json.put("version", Version.getVersionCode(this));
		json.put("language", getLanguage());
		json.put("deviceType", 4);
		doPost(Urls.getOrderDetail(), json.toString(), new HttpRequestInterface() {

			@Override
			public void requestSuccess(String result, int state) {
				// The parsed bean is stored before setData, which reads it.
				bean = JSON.parseObject(result, OrderDetailBean.class);
				setData();
			}

			@Override
			public void requestFailed(String code, int state) {
				showToast(code);
			}
		});
	}

	private void setData() {
		product_purityTv.setText(bean.getPurity());
		ChemicalDetailNew chemicalDetailNew = bean.getChemical();
		if (chemicalDetailNew != null) {
			// The English name alone is shown unless the language code is 1 and getChName is
			// non-empty; then the second name follows in parentheses, e.g. "Ethanol" and "A" give
			// "Ethanol(A)".
			if (TextUtils.isEmpty(chemicalDetailNew.getChName())
					|| getLanguage() != 1)
				product_nameTv.setText(chemicalDetailNew.getEnName());
			else
				product_nameTv.setText(chemicalDetailNew.getEnName() + "("
						+ chemicalDetailNew.getChName() + ")");
			product_formulaTv.setText(chemicalDetailNew.getMoleFormula());
			product_casTv.setText(chemicalDetailNew.getCas());
		}

		OrderDetailBean.BuyerCompany buyerCompany = bean.getBuyerCompany();
		// Language code 1 shows the company's name field; any other code shows enName.
		if (buyerCompany != null)
			buyer_companyTv.setText(getLanguage() == 1 ? buyerCompany.name
					: buyerCompany.enName);

		OrderDetailBean.Order order = bean.getOrder();
		if (order != null) {
			orderIdTv.setText(order.orderCode);
			// Prefills the total field; in mode 1 the user edits this text and commit sends it as
			// typed.
			totalEt.setText(order.total + "");
			remarkTv.setText(order.remark);

			OrderDetailBean.User user = order.user;
			if (user != null) {
				buyer_nameTv.setText(user.nickname);
			}
			// reqQuo holds JSON array text parsed by Gson into ReqSpecs, and each entry becomes
			// weight and unit, a slash, then price, joined by commas, e.g. weights 5 and 25 in kg
			// priced 100 and 400 give "5kg/100,25kg/400".
			Gson g = new Gson();
			List<ReqSpecs> specs2 = g.fromJson(bean.getOrder().reqQuo,
					new TypeToken<List<ReqSpecs>>() {
					}.getType());
			if (specs2 != null && specs2.size() > 0) {
				StringBuilder sb = new StringBuilder();
				for (ReqSpecs reqSpecs : specs2) {
					sb.append(reqSpecs.getWeight() + reqSpecs.getUnit() + "/"
							+ reqSpecs.getPrice() + ",");
				}
				String s = sb.toString();
				// Drops the comma written after the last entry; the size check guarantees at least
				// one comma, so lastIndexOf cannot return -1 here.
				s = s.substring(0, s.lastIndexOf(","));
				specTv.setText(s);
			}
			// Each call appends a new card to addressLy, buyer first, then receiver, then
			// follower; running setData twice would append the three cards again.
			addAddress(0, order.buyerName, order.buyerPhone, order.buyerAddress);
			addAddress(1, order.receiverName, order.receiverPhone,
					order.receiverAddress);
			addAddress(2, order.followerName, order.followerPhone,
					order.followerAddress);
		}

		OrderDetailBean.SellerCompany sellerCompany = bean.getSellerCompany();
		if (sellerCompany != null) {
			supply_companyTv
					.setText(getLanguage() == 1 ? sellerCompany.name
							: sellerCompany.enName);
			supply_phoneTv.setText(sellerCompany.phone);
			// The province, city and district codes are turned into text, and the street is
			// appended with no separator.
			AddressUtil util = new AddressUtil(this);
			String add = util.getAddressByCode(sellerCompany.province,
					sellerCompany.city, sellerCompany.district)
					+ sellerCompany.street;
			supply_addressTv.setText(add);
		}

		OrderDetailBean.Seller seller = bean.getSeller();
		if (seller != null) {
			supply_sellerNameTv.setText(seller.nickname);
		}

	}

	/**
	 * Builds one contact card; type 0, 1 and 2 choose the title and the name prefix, and any other
	 * type leaves both unset.
	 */
	private void addAddress(int type, String name, String phone, String address) {
		// Inflating with a null parent drops the item layout's own layout params, which is why
		// params are set explicitly after the view is added.
		View view = LayoutInflater.from(this).inflate(
				R.layout.item_goods_address, null);
		TextView titleTv = (TextView) view.findViewById(R.id.item_address_titleTv);
		TextView nameTv = (TextView) view.findViewById(R.id.item_address_nameTv);
		TextView phoneTv = (TextView) view.findViewById(R.id.item_address_phoneTv);
		TextView addressTv = (TextView) view
				.findViewById(R.id.item_address_addressTv);
		ImageView rightIv = (ImageView) view
				.findViewById(R.id.item_address_rightIv);
		// The arrow is hidden because these cards are display-only.
		rightIv.setVisibility(View.GONE);

		phoneTv.setText(phone);
		addressTv.setText(address);

		if (type == 0) {
			titleTv.setText(getString("buyer_info"));
			nameTv.setText(getString("buyer_info_m") + name);
		} else if (type == 1) {
			titleTv.setText(getString("receiver_info"));
			nameTv.setText(getString("receiver_info_m") + name);
		} else if (type == 2) {
			titleTv.setText(getString("follower_info"));
			nameTv.setText(getString("follower_info_m") + name);
		}

		addressLy.addView(view);
		// Full width, content height, with a top margin only.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, ScreenUtils.dp2px(this, 5), 0, 0);
		view.setLayoutParams(params);
	}

	/**
	 * Builds the update request for the current edit mode.
	 */
	private void commit() {
		JSONObject json = new JSONObject();
		json.put("userId", Constant.UserId);
		json.put("orderId", id);
		// The account comes from the saved login name, or an empty string if none is stored.
		json.put("account", sharedPreferences.getString("login_name", ""));
		json.put("orderId", id);

		// In mode 1 an empty total stops the commit with a toast before any dialog opens; the
		// total is sent as text.
		if (editType == 1) {
			if (TextUtils.isEmpty(totalEt.getText().toString())) {
				showToast(getString("price_cannot_null"));
				return;
			}
			json.put("total", totalEt.getText().toString());
		} else if (editType == 2) {
			json.put("kdNo", expressEt.getText().toString());
			json.put("kdCompany", express_companyTv.getText().toString());
		}

		json.put("beanType", beanType);
		json.put("version", Version.getVersionCode(this));
		json.put("language", getLanguage());
		json.put("deviceType", 4);
		// The progress dialog opened here is closed by both callbacks, so each result path must
		// keep its closeDialog call.
		showDialog();
		HttpRequestInterface request = new HttpRequestInterface() {

			@Override
			public void requestSuccess(String result, int state) {
				closeDialog();
				showToast(getString("commitSuccess"));
				// Refreshes the order list before finishing so the screen underneath shows the
				// update.
				ActivityManager.getInstance().refreshBCOrderList();
				BCOrderDetailActivity.this.finish();
			}

			@Override
			public void requestFailed(String code, int state) {
				closeDialog();
				showToast(code);
			}
		};
		// Mode 1 posts to the price-update URL and mode 2 to the shipping URL.
		String url = editType == 1?Urls.updatePrice():(editType == 2?Urls.shipping():"");
		doPost(url, json.toString(), request);
	}

	/**
	 * Returns early if the popup is already showing; otherwise builds a new popup listing the
	 * items from DataUtils.getShips.
	 */
	private void selectShip() {
		if (popupWindow != null && popupWindow.isShowing())
			return;
		View popView = LayoutInflater.from(this).inflate(
				R.layout.pop_listview, null);
		popupWindow = new PopupWindow();
		// On Android, a non-null background together with outside touch lets a tap outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setContentView(popView);
		// Fixed width of 100dp; height wraps the list.
		popupWindow.setWidth(ScreenUtils.dp2px(this, 100));
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

		ListView listView = (ListView) popView.findViewById(R.id.pop_listView);
		final List<PopListItem> items = DataUtils.getShips();
		listView.setAdapter(new PopListItemAdapter(items, this));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The picked item's value becomes the company text that commit sends as kdCompany.
				express_companyTv.setText(items.get(position).getValue());
				popupWindow.dismiss();
			}
		});

		// measure(0, 0) measures with unspecified size, giving the content's natural width; the
		// height comes from measuring the list itself.
		popView.measure(0, 0);
		popupHeight = measureListViewHeight(listView);
		popupWidth = popView.getMeasuredWidth();

		showUp(express_companyTv);
	}

	// Shows the popup right-aligned to the screen, directly above the given view
	public void showUp(View view) {
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		// Left edge sits at screen width minus popup width and top edge at the view's top minus
		// popup height, e.g. a 1080px screen and 300px popup give x 780, and a view top at 1500
		// with a 400px popup gives y 1100.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY,
				ScreenUtils.getScreenWidth(this) - popupWidth, location[1]
						- popupHeight);
	}

}

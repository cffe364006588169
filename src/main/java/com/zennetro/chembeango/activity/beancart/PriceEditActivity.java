/*
 * Screen for editing a price quote. It builds three offer rows, each with a size label, a price
 * field and a ready-in field, and lets the user pick a payment term from a popup under the payment
 * row. The title and the right-hand title text are fixed strings, and the picked term only changes
 * paymentTv.
 */
package com.zennetro.chembeango.activity.beancart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.adapter.PopListItemAdapter;
import com.zennetro.chembeango.base.BaseActivity2;
import com.zennetro.chembeango.dto.PopListItem;
import com.zennetro.chembeango.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

public class PriceEditActivity extends BaseActivity2 implements View.OnClickListener {
	private LinearLayout paymentLy;
	private TextView paymentTv;
	private PopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	@Override
	protected void initView() {
		addContentView(R.layout.activity_price_edit);
		setTitleText("报价编辑");
		setSimpleFinish();
		setTitleRightText("发送");
		paymentLy = (LinearLayout) findViewById(R.id.paymentLy);
		paymentTv = (TextView) findViewById(R.id.paymentTv);
		// Must be looked up before setOffers runs, because setOffers adds its rows into this
		// layout.
		item_price_editLy = (LinearLayout) findViewById(R.id.item_price_editLy);
		paymentLy.setOnClickListener(this);
		setOffers();
	}

	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		// Only the payment row is wired to this listener, so other ids fall through with no
		// action.
		if(v.getId() == R.id.paymentLy){
			selectPayment(paymentTv);
		}
		
	}
	/**
	 * A second tap while the popup is showing returns early instead of opening another. The three
	 * terms use the same string as key and value, and the chosen value goes straight into tv.
	 */
	private void selectPayment(final TextView tv) {
		if (popupWindow != null && popupWindow.isShowing()) {
			return;
		}
		View inflate = LayoutInflater.from(THIS).inflate(R.layout.pop_listview,
				null);
		popupWindow = new PopupWindow();
		popupWindow.setContentView(inflate);
		popupWindow.setWidth(ScreenUtils.dp2px(THIS, 100));
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		
		ListView listV = (ListView) inflate.findViewById(R.id.pop_listView);
		final List<PopListItem> items = new ArrayList<PopListItem>();
		items.add(new PopListItem("款到发货", "款到发货"));
		items.add(new PopListItem("typ1", "typ1"));
		items.add(new PopListItem("typ2", "typ2"));
		listV.setAdapter(new PopListItemAdapter(items,THIS));
		listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				tv.setText(items.get(arg2).getValue());
				popupWindow.dismiss();
			}
		});
		// Anchored under the whole payment row rather than under the text view.
		popupWindow.showAsDropDown(paymentLy);
	}
	private LinearLayout item_price_editLy;
	private void setOffers() {
		//添加三个报价
		for(int i=0;i<3;i++){
			View inflate = LayoutInflater.from(THIS).inflate(R.layout.item_price_edit_payment, null);
			item_price_editLy.addView(inflate);
			TextView sizeTv = (TextView) inflate.findViewById(R.id.item_payment_sizeTv);
			EditText priceEt = (EditText) inflate.findViewById(R.id.item_payment_priceEt);
			EditText readyInEt = (EditText) inflate.findViewById(R.id.item_payment_readyInEt);
			// Labels come from the loop index, so the rows read 0g, 1g and 2g in the order they
			// were added.
			sizeTv.setText(i+"g");
		}
	}
	
}

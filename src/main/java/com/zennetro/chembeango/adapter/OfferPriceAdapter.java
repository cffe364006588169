/*
 * Adapter for a list where each row shows a company and its quoted specs and prices. getView
 * builds one child row inside offersLy for each quote of the bean, or a placeholder row when there
 * are none, and shows the action text only when quotes exist. Tapping that text passes the row's
 * bean to the listener set through setOfferPriceAdapterI. The button wording depends on the aim
 * string, which must be set with setAim before rows are drawn.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.AllOffersBean;
import com.zennetro.chembeango.dto.ReqSpecs;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ScreenUtils;

import io.rong.imkit.widget.AsyncImageView;

import java.util.List;

public class OfferPriceAdapter extends BaseAdapter{
	private List<AllOffersBean> list;
	private Context context;
	private String aim;
	private OfferPriceAdapterI offerPriceAdapterI;
	
	/**
	 * Callback the host sets to receive the bean of the row whose action text was tapped.
	 */
	public interface OfferPriceAdapterI {
		void commmitPrice(AllOffersBean bean);//去报价
	}
	
	public OfferPriceAdapter(List<AllOffersBean> list, Context context) {
		super();
		this.list = list;
		this.context = context;
	}
	


	public void setAim(String aim) {
		this.aim = aim;
	}
	
	public void setOfferPriceAdapterI(OfferPriceAdapterI offerPriceAdapterI) {
		this.offerPriceAdapterI = offerPriceAdapterI;
	}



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
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder;
		if (v == null) {
			holder = new Holder();
			v = LayoutInflater.from(context).inflate(R.layout.item_offer_price, null);
			holder.offersLy = (LinearLayout) v.findViewById(R.id.offersLy);
			holder.companyNameTv = (TextView) v.findViewById(R.id.item_offer_price_companyNameTv);
			holder.privateIv = (AsyncImageView) v.findViewById(R.id.privateIv);
			holder.commitPriceTv = (TextView) v.findViewById(R.id.commitPriceTv);
			holder.specKeyTv = (TextView) v.findViewById(R.id.specKeyTv);
			holder.priceKeyTv = (TextView) v.findViewById(R.id.priceKeyTv);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
			// A reused row still holds the quote views added for its previous item, so they are
			// cleared before new ones are added.
			holder.offersLy.removeAllViews();
		}
		final AllOffersBean bean = list.get(position);
		
		holder.companyNameTv.setText(bean.getCompanyName());
		holder.specKeyTv.setText(DataUtils.getInstance().getString("spec2"));
		holder.priceKeyTv.setText(DataUtils.getInstance().getString("baojia"));
		
		List<ReqSpecs> list = bean.getQuos();
		if (list!=null&&list.size()>0) {//有报价
			// One child view is inflated per quote; with three quotes the row gets three
			// spec/price lines stacked in offersLy.
			for (ReqSpecs reqSpecs : list) {
				View view = LayoutInflater.from(context).inflate(R.layout.item_offer_price_offers, null);
				TextView specTv = (TextView) view.findViewById(R.id.specTv);
				TextView priceTv = (TextView) view.findViewById(R.id.priceTv);
				// Amount and unit are joined with no separator, so a weight of 25 with unit kg
				// shows as 25kg.
				specTv.setText(reqSpecs.getWeight()+reqSpecs.getUnit());
				priceTv.setText(reqSpecs.getPrice()+reqSpecs.getPriceUnit());
				holder.offersLy.addView(view);
			}
			holder.commitPriceTv.setVisibility(View.VISIBLE);
			holder.commitPriceTv.setText(DataUtils.getInstance().getEnquire(aim));
			// aim "0" or "1" shows the i_want_offer text, "2" or "3" shows confirm_price, and any
			// other value leaves the text empty.
			if (aim.equals("1")||aim.equals("0")) {
				holder.commitPriceTv.setText(DataUtils.getInstance().getString("i_want_offer"));
			}else if (aim.equals("2")||aim.equals("3")) {
				holder.commitPriceTv.setText(DataUtils.getInstance().getString("confirm_price"));
			}else {
				holder.commitPriceTv.setText("");
			}
		}else {//无报价
			// With no quotes, a fixed 50dp placeholder row takes the list's place and the action
			// text is removed from the layout.
			int imgH = ScreenUtils.dp2px(context, 50.0F);
			View textView  = LayoutInflater.from(context).inflate(R.layout.view_textview, null);
			holder.offersLy.addView(textView,ViewGroup.LayoutParams.MATCH_PARENT,imgH);
			holder.commitPriceTv.setVisibility(View.GONE);
		}
		
		// The listener is replaced on every bind so it captures the bean of the current position,
		// not of the item the recycled view last showed; without a callback set, taps do nothing.
		holder.commitPriceTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (offerPriceAdapterI!=null) {
					offerPriceAdapterI.commmitPrice(bean);
				}
			}
		});
		return v;
	}

	class Holder {
		TextView companyNameTv;
		AsyncImageView privateIv;
		LinearLayout offersLy;
		TextView commitPriceTv;
		TextView specKeyTv;
		TextView priceKeyTv;
	}
}

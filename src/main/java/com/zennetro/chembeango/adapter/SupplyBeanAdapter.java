/*
 * Lists a supplier's products, one row per SupplyBean, with every label text looked up at bind
 * time through CommonUtils.getStringResId using the language code given to the constructor. Purity
 * and stock come from the single Supplier, so each row shows the same values for them.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.Supplier;
import com.zennetro.chembeango.dto.SupplyBean;
import com.zennetro.chembeango.util.CommonUtils;

import java.util.List;

/**
 * 供应商产品
 */
public class SupplyBeanAdapter extends BaseAdapter{


	private List<SupplyBean> dataList;
	private Context context;
	/**
	 * Passed to CommonUtils.getStringResId with each label key to choose the string resource for
	 * that language.
	 */
	private String language;// 引用语言
	
	/**
	 * One supplier shared by all rows; it supplies only the purity and stock text.
	 */
	private Supplier supplier;
	
	public SupplyBeanAdapter(Context context, List<SupplyBean> list,String language,Supplier supplier) {
		this.context = context;
		this.dataList = list;
		this.language = language;
		this.supplier = supplier;
		
	}
	
	public int getCount() {
		return dataList.size();
	}
	
	public Object getItem(int position) {
		return dataList.get(position);
	}
	
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			
			holder = new ViewHolder();
			
			// Inflates against the parent without attaching, so the row gets the list's layout
			// parameters and the ListView adds it itself.
			convertView = ((LayoutInflater)context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.listitem_supplybean_contentview, parent, false);
			 holder.artNumberText = (TextView)convertView.findViewById(R.id.artNumber);
			 holder.PackageText = (TextView)convertView.findViewById(R.id.Package);
			 holder.priceText = (TextView)convertView.findViewById(R.id.price);
			 holder.soldText = (TextView)convertView.findViewById(R.id.tv_sold);
			 holder.readyInText = (TextView)convertView.findViewById(R.id.readyIn);
			 holder.purity = (TextView)convertView.findViewById(R.id.purity);
			 holder.stock = (TextView)convertView.findViewById(R.id.stock);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
			
		}
		
		// Every label is resolved by name for each bind, so changing the language field would
		// change the text of rows bound afterwards.
		SupplyBean bean = (SupplyBean)getItem(position);
		holder.artNumberText.setText(context.getString(CommonUtils.getStringResId(context, "artNumber", language)) + bean.getArtNo());		
		holder.PackageText.setText(context.getString(CommonUtils.getStringResId(context, "Package", language)) + bean.getPackages());
		// A price string containing "-1.0" anywhere is replaced by the "enqiury" label text
		// instead of showing a number.
		if(bean.getPrice().contains("-1.0")){
			holder.priceText.setText(context.getString(CommonUtils.getStringResId(context, "enqiury", language)));
		}else{
			holder.priceText.setText(bean.getPrice());
		}
		holder.soldText.setText(context.getString(CommonUtils.getStringResId(context, "sold", language))  + bean.getSold());
		// A negative readyIn value shows the "unknow" label text after the ready-in label. Zero
		// and above are shown as the number itself.
		if(bean.getReadyIn() < 0){
			holder.readyInText.setText(context.getString(CommonUtils.getStringResId(context, "readyIn", language)) + context.getString(CommonUtils.getStringResId(context, "unknow", language)));
		}else{
			holder.readyInText.setText(context.getString(CommonUtils.getStringResId(context, "readyIn", language)) + bean.getReadyIn());				
		}
		holder.purity.setText(context.getString(CommonUtils.getStringResId(context, "purity", language)) + supplier.getPurity());
		holder.stock.setText(context.getString(CommonUtils.getStringResId(context, "stock", language)) + supplier.getStock());
		return convertView;
	}

	/**
	 * Row view cache stored on the row's tag so each text view is looked up only once per inflated
	 * row.
	 */
	class ViewHolder {
		TextView artNumberText;		//产品编号
		TextView PackageText;		
		TextView priceText;		
		TextView soldText;			//已售
		TextView readyInText; 		//交期
		TextView purity;
		TextView stock;
		
	}

	
}

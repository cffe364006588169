/*
 * Shows the group-buy tiers of one shop item. Each ShopGoods.ShopGroup becomes one text row giving
 * the quantity at which a group forms and the group price. Recycled row views keep their TextView
 * in a Holder on the view tag.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.shop.ShopGoods;
import com.zennetro.chembeango.util.StringUtil;

import java.util.List;

public class ShopDetailGroupAdapter extends BaseAdapter{
	private List<ShopGoods.ShopGroup> list;
	private Context context;

	public ShopDetailGroupAdapter(List<ShopGoods.ShopGroup> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int i) {
		return list.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		Holder holder;
		if (view == null){
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(R.layout.item_shop_goods_group,null);
			holder.content = (TextView) view.findViewById(R.id.goods_group_contentTv);
			view.setTag(holder);
		}else {
			holder = (Holder) view.getTag();
		}
		ShopGoods.ShopGroup shopGroup = list.get(i);
		// The price is stored in hundredths, so 2550 becomes 25.5 before
		// StringUtil.getDefaultNumberDigits formats it after the ¥ sign.
		holder.content.setText("满"+shopGroup.goodsTotal+"件成团，成团价格为:" +
				"¥"+ StringUtil.getDefaultNumberDigits(shopGroup.price / 100d));
		return view;
	}

	class Holder{
		TextView content;
	}
}

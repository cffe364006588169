/*
 * Binds group-buy product rows. Each ShopGoodsListBean fills one recycled row with its image,
 * name, spec, group price and original price. A status line says either how many more units are
 * needed to form the group or that it has formed. Child views are found once per inflated row and
 * cached in a Holder on the view tag. The list passed to the constructor is read directly on every
 * call.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.shop.ShopGoodsListBean;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.util.StringUtil;

import java.util.List;

public class ShopGroupListAdapter extends BaseAdapter {

    private Context context;
    private List<ShopGoodsListBean> list;

    public ShopGroupListAdapter(List<ShopGoodsListBean> list,Context context){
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
        return i ;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
		Holder holder;
		if (view == null){
			holder = new Holder();
			view = LayoutInflater.from(context).inflate(R.layout.item_shop_group_list,null);
			holder.nameTv = (TextView) view.findViewById(R.id.group_list_nameTv);
			holder.specTv = (TextView) view.findViewById(R.id.goods_list_sepcTv);
			holder.contentTv = (TextView) view.findViewById(R.id.goods_list_contentTv);
			holder.nowPriceTv = (TextView) view.findViewById(R.id.goods_list_nowPriceTv);
			holder.originalTv = (TextView) view.findViewById(R.id.goods_list_originalPriceTv);
			holder.imgIv = (ImageView) view.findViewById(R.id.group_list_imgIv);
			view.setTag(holder);
		}else {
			holder = (Holder) view.getTag();
		}
		ShopGoodsListBean bean = list.get(i);
		ImageLoderUtil.displayImage(bean.getImgUrl(),holder.imgIv);
		holder.nameTv.setText(bean.getName());
		holder.specTv.setText(bean.getSpec());
		// Both prices are stored in hundredths, so 9900 becomes 99.0 before
		// StringUtil.getDefaultNumberDigits formats it.
		holder.nowPriceTv.setText("¥"+ StringUtil.getDefaultNumberDigits(bean.getGroupPrcie() / 100d));
		holder.originalTv.setText("¥"+ StringUtil.getDefaultNumberDigits(bean.getOriginalPrice() / 100d));
		// Units sold is goodsTotal minus leftNum, and the target is goodsNum when minNum is 0,
		// otherwise minNum. With goodsTotal 100, leftNum 95 and goodsNum 10, five are sold and the
		// row reads five more needed. A leftNum of 0 shows the group as formed whatever the count.
		if (bean.getMinNum() == 0){
			if (bean.getGoodsTotal() - bean.getLeftNum() < bean.getGoodsNum()&& bean.getLeftNum() != 0){
				holder.contentTv.setText("还差"+ (bean.getGoodsNum() - (bean.getGoodsTotal() - bean.getLeftNum()))+"件成团");
			}else {
				holder.contentTv.setText("已成团") ;
			}
		}else {
			if (bean.getMinNum() > (bean.getGoodsTotal() - bean.getLeftNum())&& bean.getLeftNum() != 0){
				holder.contentTv.setText("还差"+ (bean.getMinNum()-(bean.getGoodsTotal() - bean.getLeftNum()))+"件成团");
			}else {
				holder.contentTv.setText("已成团") ;
			}
		}
		// setFlags replaces every paint flag with just strike-through and anti-alias, so the
		// original price is drawn struck out.
		holder.originalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		return view;
    }

    class Holder{
		TextView nameTv;
		TextView specTv;
		TextView contentTv;
		TextView nowPriceTv;
		TextView originalTv;
		ImageView imgIv;
	}
}

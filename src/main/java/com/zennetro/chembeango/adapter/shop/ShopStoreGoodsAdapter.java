/*
 * Lists goods as rows showing an image, name, price, sell count and a deliver-type label, and
 * reuses inflated rows through a Holder kept in the view tag. Prices arrive as integers that are
 * divided by 100 before display, and the label's visibility depends on the deliver type.
 */
package com.zennetro.chembeango.adapter.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.shop.ShopGoodsListBean;
import com.zennetro.chembeango.util.ImageLoderUtil;
import com.zennetro.chembeango.widget.MoneyView;

import java.util.List;

public class ShopStoreGoodsAdapter extends BaseAdapter {

    private List<ShopGoodsListBean> list;
    private Context context;

    public ShopStoreGoodsAdapter(List<ShopGoodsListBean> list, Context context) {
        this.list = list;
        this.context = context;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Views are looked up only when a row is first inflated; later binds take them from the
        // tag and must overwrite every value that varies per item.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_goods, null);
            holder.imgIv = (ImageView) convertView.findViewById(R.id.goods_list_imgIv);
            holder.nameTv = (TextView) convertView.findViewById(R.id.goods_list_nameTv);
            holder.moneyTv = (MoneyView) convertView.findViewById(R.id.goods_list_moneyTv);
            holder.sellCountTv = (TextView) convertView.findViewById(R.id.goods_list_sellCountTv);
            holder.storeNameTv = (TextView) convertView.findViewById(R.id.goods_list_storeNameTv);
            holder.deliverTypeTv = (TextView) convertView.findViewById(R.id.goods_list_deliverTypeTv);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        ShopGoodsListBean bean = list.get(position);
        ImageLoderUtil.displayImage(bean.getImgUrl(), holder.imgIv);
        holder.nameTv.setText(bean.getName());
        // Division by 100d yields a double, which is turned into text by string concatenation; for
        // example, 1990 gives "19.9" and 2000 gives "20.0", which MoneyView.setMoneyText receives
        // as is.
        holder.moneyTv.setMoneyText(bean.getPrice() / 100d + "");
        // The sell count is followed by a fixed text suffix.
        holder.sellCountTv.setText(bean.getSellCount() + "人付款");
        // A deliverType of 0 shows the label. Any other value uses INVISIBLE, which keeps the
        // label's space in the row, unlike GONE, so the rest of the layout does not shift.
        if (bean.getDeliverType() == 0) {
            holder.deliverTypeTv.setVisibility(View.VISIBLE);
        } else {
            holder.deliverTypeTv.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class Holder {
        ImageView imgIv;
        TextView nameTv, storeNameTv, deliverTypeTv, sellCountTv;
        MoneyView moneyTv;
    }

}

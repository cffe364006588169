/*
 * Feeds a list view with one row per supplier offer, showing the company name and one child view
 * per quoted specification. Rows are recycled through a Holder kept in the view tag. The container
 * of price lines is emptied before it is refilled on each bind.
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
import com.zennetro.chembeango.util.ScreenUtils;

import io.rong.imkit.widget.AsyncImageView;

import java.util.List;

public class BCSupplyPriceListAdapter extends BaseAdapter {

    private List<AllOffersBean> list;
    private Context context;

    public BCSupplyPriceListAdapter(List<AllOffersBean> list, Context context){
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
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_bc_supply_price, null);
            holder.offersLy = view.findViewById(R.id.offersLy);
            holder.companyNameTv = view.findViewById(R.id.item_offer_price_companyNameTv);
            holder.privateIv = view.findViewById(R.id.privateIv);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
            // A recycled row still holds the price lines of the position it showed before, and
            // without this call the new lines would be appended after them.
            holder.offersLy.removeAllViews();
        }

        AllOffersBean bean = list.get(i);

        holder.companyNameTv.setText(bean.getCompanyName());

        List<ReqSpecs> quos = bean.getQuos();
        if (quos!=null&&quos.size()>0){
            for (ReqSpecs specs:quos){
                View offerView = LayoutInflater.from(context).inflate(R.layout.item_offer_price_offers, null);
                TextView specTv = offerView.findViewById(R.id.specTv);
                TextView priceTv = offerView.findViewById(R.id.priceTv);
                // The values are joined with no separator, so weight 5 and unit kg show as 5kg.
                // The price line is built the same way.
                specTv.setText(specs.getWeight()+specs.getUnit());
                priceTv.setText(specs.getPrice()+specs.getPriceUnit());
                holder.offersLy.addView(offerView);
            }
        }else {
            // With a null or empty quote list, a single placeholder view fills the container at
            // full width and 50 dp high, converted to pixels for the current screen.
            View offerView = LayoutInflater.from(context).inflate(R.layout.view_textview, null);
            holder.offersLy.addView(offerView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context,50));
        }
        return view;
    }

    /**
     * Holds the cached child views of one row in the row's tag, so findViewById runs only when a
     * row is first inflated.
     */
    class Holder {
        LinearLayout offersLy;
        TextView companyNameTv;
        AsyncImageView privateIv;
    }
}

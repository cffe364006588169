/*
 * Backs a list of red packet claims, one row per ClaimPacketItemBean, showing the avatar, name,
 * amount with a unit label in the current language, and the receive time. The language comes from
 * the "language" entry of the "chembean" preferences, defaulting to "en", and
 * CommonUtils.getStringResId turns a key plus that language into a string resource. The "luckiest"
 * label appears only when the item is flagged luckiest and setType has set type to 2. Rows are
 * recycled through a Holder stored as the view's tag.
 */
package com.zennetro.chembeango.redpacket.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.redpacket.bean.ClaimPacketItemBean;
import com.zennetro.chembeango.util.CommonUtils;

import io.rong.imkit.widget.AsyncImageView;

import java.util.List;

public class RedPacketDetailAdapter extends BaseAdapter {

    private Context context;
    private List<ClaimPacketItemBean> list;
    /**
     * Starts at 0, so the luckiest label stays hidden until setType(2) is called.
     */
    private int type;

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    class Holder{
        AsyncImageView privateIv;
        TextView nameTv,isTopTv,moneyTv,timeTv;
    }

    public RedPacketDetailAdapter(List<ClaimPacketItemBean> list, Context context) {
        super();
        this.list = list;
        this.context = context;
        // Opened once here, but "language" is read again on every getView, so a language change
        // shows on the next redraw.
        sharedPreferences=context.getSharedPreferences("chembean",Context.MODE_PRIVATE);
    }

    /**
     * Rows already drawn keep their label state until the adapter redraws them.
     */
    public void setType(int type) {
        this.type = type;
    }

    public SharedPreferences sharedPreferences;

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
        // Ids are list positions, so they shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView==null){
            holder=new Holder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_redpacket_detail,null);
            holder.privateIv= (AsyncImageView) convertView.findViewById(R.id.privateIv);
            holder.nameTv= (TextView) convertView.findViewById(R.id.detail_nameTv);
            holder.timeTv= (TextView) convertView.findViewById(R.id.detail_timeTv);
            holder.moneyTv= (TextView) convertView.findViewById(R.id.detail_moneyTv);
            holder.isTopTv= (TextView) convertView.findViewById(R.id.detail_isTopTv);
            convertView.setTag(holder);
        }else{
            // The tag was set when this row was first inflated, so a recycled view always carries
            // a Holder.
            holder= (Holder) convertView.getTag();
        }
        holder.privateIv.setAvatar(list.get(position).getAvatar(), R.mipmap.ic_launcher);
        holder.nameTv.setText(list.get(position).getUserName());
        // The amount is followed by one space and the unit string for the current language.
        holder.moneyTv.setText(list.get(position).getAmount() + " " + context.getString(CommonUtils.getStringResId(context, "amount_unit", sharedPreferences.getString("language", "en"))));
        holder.timeTv.setText(list.get(position).getReceiveTime());
        if(list.get(position).isLuckiest() && type == 2) {
            holder.isTopTv.setVisibility(View.VISIBLE);
            // setText with an int treats it as a resource id, so the label text is looked up in
            // resources.
            holder.isTopTv.setText(CommonUtils.getStringResId(context,"red_most",sharedPreferences.getString("language","en")));
        } else {
            // INVISIBLE keeps the label's space so rows stay aligned, and it resets a recycled row
            // that had shown the label.
            holder.isTopTv.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}

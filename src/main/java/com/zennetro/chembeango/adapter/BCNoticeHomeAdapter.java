/*
 * Binds a list of BCNotice items to a list widget. It inflates item_bc_notice_list2 rows and
 * reuses them through a Holder kept as each row's tag. getView fills the time, the title and the
 * image, then label-plus-value lines for name, purity, joined specs, CAS and aim. It then picks
 * the button's text, colours and click target from the notice's status and res. Clicks go through
 * setAccept to the optional BCNoticeHomeAdapterI callback. The list is kept by reference, so the
 * caller's changes to it are seen by later getCount and getView calls.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.BCNotice;
import com.zennetro.chembeango.dto.ReqSpecs;
import com.zennetro.chembeango.util.DataUtils;
import com.zennetro.chembeango.util.ImageLoderUtil;

import java.util.List;

/**
 * 消息列表主页adapter
 */

public class BCNoticeHomeAdapter extends BaseAdapter {

    private List<BCNotice> list;
    private Context context;
    /**
     * Null until setBcNoticeHomeAdapterI is called. Because setAccept reads it only when a click
     * happens, a callback set after rows are bound still takes effect, and clicks before that do
     * nothing.
     */
    private BCNoticeHomeAdapterI bcNoticeHomeAdapterI;

    public BCNoticeHomeAdapter(List<BCNotice> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setBcNoticeHomeAdapterI(BCNoticeHomeAdapterI bcNoticeHomeAdapterI) {
        this.bcNoticeHomeAdapterI = bcNoticeHomeAdapterI;
    }

    @Override
    public int getCount() {
        // Assumes the list passed to the constructor is not null, since it is used without a
        // check.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null parent, so the row root's own layout parameters from the XML
            // are not applied against the list.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_bc_notice_list2, null);
            holder.timeTv=(TextView)convertView.findViewById(R.id.item_bc_notice_timeTv);
            holder.titleTv=(TextView)convertView.findViewById(R.id.item_bc_notice_titleTv);
            holder.chemicalIv=(ImageView)convertView.findViewById(R.id.item_bc_notice_chemicalIv);
            holder.productNameTv=(TextView)convertView.findViewById(R.id.item_bc_notice_productNameTv);
            holder.purityTv=(TextView)convertView.findViewById(R.id.item_bc_notice_purityTv);
            holder.specsTv=(TextView)convertView.findViewById(R.id.item_bc_notice_specsTv);
            holder.casTv=(TextView)convertView.findViewById(R.id.item_bc_notice_casTv);
            holder.aimTv=(TextView)convertView.findViewById(R.id.item_bc_notice_aimTv);
            holder.acceptBCBt=(TextView)convertView.findViewById(R.id.item_bc_notice_acceptBCBt);
            convertView.setTag(holder);
        } else {
            // A recycled row still carries the previous item's image and listeners. They are
            // cleared here because the res == 2 branch below sets no listener, and a stale handler
            // would otherwise report the old notice.
            holder = (Holder) convertView.getTag();
            holder.chemicalIv.setImageBitmap(null);
            convertView.setOnClickListener(null);
            holder.acceptBCBt.setOnClickListener(null);
        }

        final BCNotice bcNotice = list.get(position);



        holder.timeTv.setText(bcNotice.getTime());
        // The title is the bracketed tag, the sender's name and a localized text fetched by key
        // from DataUtils.
        holder.titleTv.setText("【Bean Cart】 "+bcNotice.getFromName()+" "+DataUtils.getInstance().getString("send_enquire_msg"));
        // Passes two colours and the '】' marker to DataUtils.stringValueColor, which styles the
        // title text around that marker.
        DataUtils.stringValueColor("#1C94EA", "#333333", "】",holder.titleTv);
        ImageLoderUtil.displayImage(bcNotice.getImg(),holder.chemicalIv);;
        holder.productNameTv.setText(DataUtils.getInstance().getString("chemical_name_m")+bcNotice.getProductName());
        holder.purityTv.setText(DataUtils.getInstance().getString("purity")+bcNotice.getPurity());
        // Each spec entry appends spec + unit + "/", and the text is then cut at the last "/". For
        // example, entries 5 g and 25 g give "5g/25g/" and then "5g/25g". A null or empty list
        // leaves the spec text empty.
        String specStr = "";
        List<ReqSpecs> specsList = bcNotice.getReqSpecs();
        if (specsList!=null&&specsList.size()>0){
            StringBuilder specBuilder = new StringBuilder();
            for (ReqSpecs reqSpecs : specsList){
                specBuilder.append(reqSpecs.getSpec()+reqSpecs.getUnit()+"/");
            }
            specStr = specBuilder.toString();
            specStr = specStr.substring(0,specStr.lastIndexOf("/"));
        }
        holder.specsTv.setText(DataUtils.getInstance().getString("spec_m")+specStr);
        holder.casTv.setText(DataUtils.getInstance().getString("cas_m")+bcNotice.getCas());

        // Aim codes 1, 2 and 3 each select a text key. Any other code leaves only the label with
        // nothing after it.
        String aStr = "";
        if (bcNotice.getAim()==1){
            aStr = DataUtils.getInstance().getString("i_want_bye");
        } else if (bcNotice.getAim()==2){
            aStr = DataUtils.getInstance().getString("i_want_bijia");
        } else if (bcNotice.getAim()==3){
            aStr =  DataUtils.getInstance().getString("hesuan_price");
        }
        holder.aimTv.setText(DataUtils.getInstance().getString("enquire_dir_m")+aStr);
        DataUtils.stringValueColor("#333333","#999999",holder.productNameTv,holder.purityTv,holder.specsTv,holder.casTv,holder.aimTv);

        // A status of 0 always shows the blue accept button bound to this notice. Otherwise res
        // decides. With 1 the accepted text shows and the whole row is bound. With -1 the accept
        // button shows again. With 2 the company text shows and no handler is set. Any other value
        // blanks the button and binds the row.
        int status = bcNotice.getStatus();
        final int res = bcNotice.getRes();
        if (status==0){
            holder.acceptBCBt.setText(DataUtils.getInstance().getString("accept"));
            holder.acceptBCBt.setBackgroundResource(R.drawable.bg_button_blue);
            holder.acceptBCBt.setTextColor(Color.parseColor("#ffffff"));
            setAccept(holder.acceptBCBt,bcNotice);
        } else {
            if (res==1){
                holder.acceptBCBt.setText(DataUtils.getInstance().getString("has_accept"));
                holder.acceptBCBt.setBackgroundColor(Color.parseColor("#00000000"));
                holder.acceptBCBt.setTextColor(Color.parseColor("#666666"));
                // The row view is bound rather than the button, so tapping anywhere on the item
                // reports this notice.
                setAccept(convertView,bcNotice);
            } else if (res==-1){
                holder.acceptBCBt.setText(DataUtils.getInstance().getString("accept"));
                holder.acceptBCBt.setBackgroundResource(R.drawable.bg_button_blue);
                holder.acceptBCBt.setTextColor(Color.parseColor("#ffffff"));
                setAccept(holder.acceptBCBt, bcNotice);
            } else if (res==2){
                holder.acceptBCBt.setText(DataUtils.getInstance().getString("your_company_has_user_price"));
                holder.acceptBCBt.setBackgroundColor(Color.parseColor("#00000000"));
                holder.acceptBCBt.setTextColor(Color.parseColor("#666666"));
            } else {
                holder.acceptBCBt.setText("");
                holder.acceptBCBt.setBackgroundColor(Color.parseColor("#00000000"));
                setAccept(convertView,bcNotice);
            }

        }

        return convertView;
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    class Holder {
        TextView timeTv;
        TextView titleTv;
        ImageView chemicalIv;
        TextView productNameTv;
        TextView purityTv;
        TextView specsTv;
        TextView casTv;
        TextView aimTv;
        TextView acceptBCBt;
    }

    /**
     * The listener captures this notice, and the callback field is read at click time, not when
     * the listener is installed.
     */
    private void setAccept(View view,final BCNotice bean){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bcNoticeHomeAdapterI!=null){
                    bcNoticeHomeAdapterI.accept(bean);
                }
            }
        });

    }

    /**
     * Implemented by the owner to handle a tapped notice. Button taps and whole-row taps both call
     * accept with only the notice, so the callback cannot tell them apart.
     */
    public interface BCNoticeHomeAdapterI {
        void accept(BCNotice bean);
    }

}

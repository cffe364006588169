/*
 * Binds a list of BCNotice items to a list widget using item_bc_notice_list_inquiry rows, reusing
 * them through a Holder stored as the view tag. getView loads the sender's avatar and the product
 * image through AsyncImageView. It fills the sender, time, name, purity, aim, CAS and joined
 * specs, and writes the key labels into separate views. The button's text, colours and click
 * target come from status and res. Row taps go to the mainLy layout. Clicks reach the optional
 * BCNoticeListInquiryAdapterI only through setAccept.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.BCNotice;
import com.zennetro.chembeango.dto.ReqSpecs;
import com.zennetro.chembeango.util.DataUtils;

import io.rong.imkit.widget.AsyncImageView;

import java.util.List;

/**
 * 消息列表adapter
 */

public class BCNoticeListInquiryAdapter extends BaseAdapter {

    private List<BCNotice> list;
    private Context context;
    /**
     * Null until setBcNoticeListInquiryAdapterI is called. setAccept checks it at click time, so
     * taps made before it is set are ignored.
     */
    private BCNoticeListInquiryAdapterI bcNoticeListInquiryAdapterI;

    public BCNoticeListInquiryAdapter(List<BCNotice> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setBcNoticeListInquiryAdapterI(BCNoticeListInquiryAdapterI bcNoticeListInquiryAdapterI) {
        this.bcNoticeListInquiryAdapterI = bcNoticeListInquiryAdapterI;
    }

    @Override
    public int getCount() {
        // Uses the list given to the constructor without a null check. Because it is held by
        // reference, the caller's later changes show up here.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null parent, so the row root's XML layout parameters are not applied
            // against the list.
            convertView = LayoutInflater.from(this.context).inflate(R.layout.item_bc_notice_list_inquiry, null);
            holder.avatarIv=(AsyncImageView) convertView.findViewById(R.id.avatarIv);
            holder.nameTv=(TextView)convertView.findViewById(R.id.inquiry_nameTv);
            holder.timeTv=(TextView)convertView.findViewById(R.id.inquiry_timeTv);
            holder.acceptBCBt=(TextView)convertView.findViewById(R.id.acceptBCBt);
            holder.productNameTv=(TextView)convertView.findViewById(R.id.inquiry_productNameTv);
            holder.purityTv=(TextView)convertView.findViewById(R.id.inquiry_purityTv);
            holder.aimTv=(TextView)convertView.findViewById(R.id.inquiry_aimTv);
            holder.specsTv=(TextView)convertView.findViewById(R.id.inquiry_specsTv);
            holder.casTv=(TextView)convertView.findViewById(R.id.inquiry_casTv);
            holder.imgIv=(AsyncImageView)convertView.findViewById(R.id.inquiry_imgIv);
            holder.mainLy=(LinearLayout)convertView.findViewById(R.id.item_inquiry_mainLy);
            holder.sendEnquireTv=(TextView)convertView.findViewById(R.id.notice_inquire_sendEnquireTv);

            // These views show only label text. They are cached with the others so every bind can
            // set them without a lookup.
            holder.purity_keyTv=(TextView)convertView.findViewById(R.id.inquiry_purity_keyTv);
            holder.aim_keyTv=(TextView)convertView.findViewById(R.id.inquiry_aim_keyTv);
            holder.specs_keyTv=(TextView)convertView.findViewById(R.id.inquiry_specs_keyTv);
            holder.cas_keyTv=(TextView)convertView.findViewById(R.id.inquiry_cas_keyTv);

            convertView.setTag(holder);
        } else {
            // Only the two views that may carry a listener are cleared. The res == 2 branch binds
            // neither, so without this a reused row would keep the previous notice's handler.
            holder = (Holder) convertView.getTag();
            holder.mainLy.setOnClickListener(null);
            holder.acceptBCBt.setOnClickListener(null);
        }

        BCNotice bcNotice = list.get(position);
        // Both image views get their path plus R.mipmap.ic_launcher through setAvatar, so image
        // loading is left to that widget.
        holder.avatarIv.setAvatar(bcNotice.getAvatar(),R.mipmap.ic_launcher);
        holder.nameTv.setText(bcNotice.getFromName());
        holder.timeTv.setText(bcNotice.getTime());

        holder.productNameTv.setText(DataUtils.getInstance().getString("name_m")+bcNotice.getProductName());
        // Purity and CAS are shown as bare values here, because their labels go into the separate
        // key views set at the end.
        holder.purityTv.setText(bcNotice.getPurity());
        // The explicit empty text for unknown aim codes matters on reused rows: without it, the
        // previous item's aim text would stay visible.
        if (bcNotice.getAim()==1){
            holder.aimTv.setText(DataUtils.getInstance().getString("i_want_bye"));
        } else if (bcNotice.getAim()==2){
            holder.aimTv.setText(DataUtils.getInstance().getString("i_want_bijia"));
        } else if (bcNotice.getAim()==3){
            holder.aimTv.setText(DataUtils.getInstance().getString("hesuan_price"));
        } else {
            holder.aimTv.setText("");
        }
        holder.casTv.setText(bcNotice.getCas());
        holder.imgIv.setAvatar(bcNotice.getImg(),R.mipmap.ic_launcher);
        // Each spec entry appends spec + unit + "/", and the text is then cut at the last "/". For
        // example, entries 100 mL and 500 mL give "100mL/500mL". A null or empty list shows
        // nothing.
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
        holder.specsTv.setText(specStr);

        // A status of 0 always shows the blue accept button bound to this notice. Otherwise res
        // decides. With 1 the accepted text shows and mainLy is bound. With -1 the accept button
        // returns. With 2 the company text shows and nothing is bound. Any other value blanks the
        // button and binds mainLy.
        int status = bcNotice.getStatus();
        int res = bcNotice.getRes();
        if (status==0){
            holder.acceptBCBt.setText(DataUtils.getInstance().getString("accept"));
            holder.acceptBCBt.setBackgroundResource(R.drawable.bg_button_blue);
            holder.acceptBCBt.setTextColor(Color.parseColor("#ffffff"));
            setAccept(holder.acceptBCBt,bcNotice);
        }else {
            if (res==1){
                holder.acceptBCBt.setText(DataUtils.getInstance().getString("has_accept"));
                holder.acceptBCBt.setBackgroundColor(Color.parseColor("#00000000"));
                holder.acceptBCBt.setTextColor(Color.parseColor("#666666"));
                // Binding mainLy instead of the button lets a tap on the row body report the
                // notice once it has been handled.
                setAccept(holder.mainLy, bcNotice);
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
                setAccept(holder.mainLy, bcNotice);
            }
        }

        // These texts come from DataUtils by key and do not depend on the notice, so every row
        // shows the same labels.
        holder.sendEnquireTv.setText(DataUtils.getInstance().getString("send_enquire_msg"));
        holder.purity_keyTv.setText(DataUtils.getInstance().getString("purity"));
        holder.aim_keyTv.setText(DataUtils.getInstance().getString("enquire_dir"));
        holder.specs_keyTv.setText(DataUtils.getInstance().getString("spec_m"));
        holder.cas_keyTv.setText(DataUtils.getInstance().getString("cas_m"));
        return convertView;
    }

    /**
     * The listener captures this notice, and the callback field is read only when the click
     * happens.
     */
    private void setAccept(View view,final BCNotice bean){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bcNoticeListInquiryAdapterI!=null){
                    bcNoticeListInquiryAdapterI.accept(bean);
                }
            }
        });

    }

    /**
     * Caches the row's child views so that findViewById runs only on first inflation. mainLy is
     * kept because it is the row-tap target for setAccept.
     */
    class Holder {
        AsyncImageView avatarIv;
        TextView nameTv;
        TextView timeTv;
        TextView acceptBCBt;
        TextView productNameTv;
        TextView purityTv;
        TextView aimTv;
        TextView specsTv;
        TextView casTv;
        AsyncImageView imgIv;
        TextView sendEnquireTv;
        TextView purity_keyTv;
        TextView aim_keyTv;
        TextView specs_keyTv;
        TextView cas_keyTv;

        LinearLayout mainLy;
    }

    /**
     * Implemented by the owner to act on a notice. Button taps and mainLy taps both call accept
     * with only the notice, so the two cannot be told apart.
     */
    public interface BCNoticeListInquiryAdapterI {
        void accept(BCNotice bean);
    }

}

/*
 * Lists ShareItemBean contacts for selection, each with a name, an avatar and a
 * selected/unselected marker, and a letter heading above the first contact of each sort-letter
 * group. Sections are the character codes of each item's first sort letter. getView shows the
 * heading only where the row's position equals the first position of its section. Taps on a row's
 * selection area go to the registered ContactSelectAdapterI, and refresh and resetSelect let the
 * owner replace the list or change selection flags.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.ShareItemBean;

import io.rong.imkit.widget.AsyncImageView;

import java.util.List;

public class ContactSelectAdapter extends BaseAdapter implements SectionIndexer {

    private List<ShareItemBean> list = null;
    private Context context;
    /**
     * Optional; when null, taps on the selection area do nothing.
     */
    private ContactSelectAdapterI contactSelectAdapterI;

    public interface ContactSelectAdapterI {
        void onItemClick(ShareItemBean itemBean);

    }

    public void setContactSelectAdapterI(ContactSelectAdapterI contactSelectAdapterI) {
        this.contactSelectAdapterI = contactSelectAdapterI;
    }

    public ContactSelectAdapter(List<ShareItemBean> list, Context context) {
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
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_contact_select, null);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.privateIv = (AsyncImageView) convertView.findViewById(R.id.privateIv);
            holder.selectedIv = (ImageView) convertView.findViewById(R.id.selectedIv);
            holder.selectedLy = (LinearLayout) convertView.findViewById(R.id.selectedLy);
            convertView.setTag(holder);

        } else {
            holder = (Holder) convertView.getTag();
        }
        final ShareItemBean bean = list.get(position);

        // With sort letters A, A, B, position 1 has section 65 but getPositionForSection(65) is 0,
        // so its heading is hidden, while position 2 is the first with 66 and shows B. This needs
        // the list sorted so that each letter's items are contiguous.
        int section = getSectionForPosition(position);
        if(position == getPositionForSection(section)){
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(bean.getSortLetters());
        }else{
            holder.tvLetter.setVisibility(View.GONE);
        }



        holder.nameTv.setText(bean.getTitle());
        holder.privateIv.setAvatar(bean.getAvatar(), R.mipmap.ic_launcher);
        holder.selectedIv.setBackgroundResource(bean.isSelect() ? R.mipmap.select_yes : R.mipmap.select_no);
        // A new listener is set on each bind so it captures the bean now shown in this recycled
        // row.
        holder.selectedLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(contactSelectAdapterI!=null){
                    contactSelectAdapterI.onItemClick(bean);
                }
            }
        });

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans in order for the first item whose upper-cased first sort letter equals the section
        // code, returning -1 when none matches. Each sort letter must be non-empty, or charAt(0)
        // throws.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getSortLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section number is the char value of the first sort letter, not upper-cased; for
        // example, 'B' gives 66.
        return list.get(position).getSortLetters().charAt(0);
    }


    public void refresh(List<ShareItemBean> dataBeanList) {
        this.list = dataBeanList;
        notifyDataSetChanged();
    }

    /**
     * Sets the flag on every item with an equal target id. No notifyDataSetChanged is issued here,
     * so the new marker appears on the next redraw.
     */
    public void resetSelect(String targetId, boolean isSelect){
        for(ShareItemBean itemBean : list){
            if(itemBean.getTargetId().equals(targetId)){
                itemBean.setSelect(isSelect);
            }
        }
    }

    class Holder {
        TextView tvLetter;
        TextView nameTv;
        private AsyncImageView privateIv;
        private ImageView selectedIv;
        private LinearLayout selectedLy;
    }
}

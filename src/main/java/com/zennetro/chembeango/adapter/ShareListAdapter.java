/*
 * Binds a list of ShareItemBean to rows showing an avatar, a title and a selection icon, and
 * reuses row views through a Holder kept in each view's tag. A tap on a row's selection area is
 * passed to the optional ShareListAdapterI set through setShareListAdapterI. The adapter never
 * changes a bean's selection itself, so the icon shows a new isSelect value only after getView
 * runs again for that row.
 */
package com.zennetro.chembeango.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.dto.ShareItemBean;

import io.rong.imkit.widget.AsyncImageView;

import java.util.List;

public class ShareListAdapter extends BaseAdapter {
    /**
     * Kept by reference and read on every call, so outside changes appear after the list is
     * refreshed.
     */
    private List<ShareItemBean> list;
    private Context context;
    /**
     * May be null, in which case taps on the selection area do nothing.
     */
    private ShareListAdapterI shareListAdapterI;

    public ShareListAdapter(List<ShareItemBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setShareListAdapterI(ShareListAdapterI shareListAdapterI) {
        this.shareListAdapterI = shareListAdapterI;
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
        // The position serves as the id, so ids are not stable when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Holder holder;
        if (view == null) {
            holder = new Holder();
            view = LayoutInflater.from(context).inflate(R.layout.item_share_list, null);
            holder.privateIv = (AsyncImageView) view.findViewById(R.id.privateIv);
            holder.nameTv = (TextView) view.findViewById(R.id.nameTv);
            holder.selectedLy = (LinearLayout) view.findViewById(R.id.selectedLy);
            holder.selectedIv = (ImageView) view.findViewById(R.id.selectedIv);
            view.setTag(holder);
        } else {
            // This is a recycled row, so the Holder stored by setTag replaces repeated
            // findViewById lookups.
            holder = (Holder) view.getTag();
        }
        final ShareItemBean bean = list.get(i);
        holder.privateIv.setAvatar(bean.getAvatar(), R.mipmap.ic_launcher);
        holder.nameTv.setText(bean.getTitle());

        // Set on every bind, because a recycled row still shows the icon of the item it displayed
        // before.
        holder.selectedIv.setBackgroundResource(bean.isSelect() ? R.mipmap.select_yes : R.mipmap.select_no);
        // The listener is replaced on each bind so that the captured bean matches this position
        // and not the row's previous item.
        holder.selectedLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareListAdapterI != null) {
                    shareListAdapterI.select(bean);
                }
            }
        });
        return view;
    }

    class Holder {
        AsyncImageView privateIv;
        TextView nameTv;
        LinearLayout selectedLy;
        ImageView selectedIv;
    }

    public interface ShareListAdapterI {
        void select(ShareItemBean shareItemBean);
    }
}

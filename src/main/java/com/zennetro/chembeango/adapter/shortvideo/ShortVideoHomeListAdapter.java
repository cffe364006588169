/*
 * Shows short video titles in padded TextViews. Taps go to the ShortVideoHomeListAdapterI callback
 * when one is set. Long presses go to it only when type is 2 and are otherwise left unhandled.
 */
package com.zennetro.chembeango.adapter.shortvideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.dto.shortvideo.ShortVideoHomeListBean;

import java.util.List;

/**
 * 短视频列表（type 1 首页，2 我发布的）：每格显示标题，点击/长按交给 ShortVideoHomeListAdapterI
 */
public class ShortVideoHomeListAdapter extends RecyclerView.Adapter<ShortVideoHomeListAdapter.Holder> {
    private List<ShortVideoHomeListBean> list;
    private Context context;
    /**
     * Only 2 enables long presses; other values, such as 1, leave them to the default handling.
     */
    private int type;
    private ShortVideoHomeListAdapterI shortVideoHomeListAdapterI;

    public ShortVideoHomeListAdapter(List<ShortVideoHomeListBean> list, Context context, int type) {
        this.list = list;
        this.context = context;
        this.type = type;
    }

    /**
     * Optional; with none set, taps are ignored and long presses are left unhandled.
     */
    public void setShortVideoHomeListAdapterI(ShortVideoHomeListAdapterI shortVideoHomeListAdapterI) {
        this.shortVideoHomeListAdapterI = shortVideoHomeListAdapterI;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad * 3, pad, pad * 3);
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        ((TextView) holder.itemView).setText(list.get(position).getTitle());
        // The position is taken at click time from getAdapterPosition, which can be -1 if the row
        // was just removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shortVideoHomeListAdapterI != null)
                    shortVideoHomeListAdapterI.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 只有自己发布的列表响应长按
                if (type == 2 && shortVideoHomeListAdapterI != null) {
                    shortVideoHomeListAdapterI.onItemLongClick(holder.getAdapterPosition());
                    return true;
                }
                // Returning false leaves the long press unconsumed, so the view's default handling
                // continues.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Callbacks from the list: onItemClick and onItemLongClick carry adapter positions, while
     * start and zan carry the bean itself.
     */
    public interface ShortVideoHomeListAdapterI {
        void start(ShortVideoHomeListBean bean);

        void zan(ShortVideoHomeListBean bean, boolean zan);

        void onItemClick(int position);

        void onItemLongClick(int position);
    }
}

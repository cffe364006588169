/*
 * Shows each draft's tag in a padded TextView and forwards taps and long presses, by adapter
 * position, to an optional listener. Without a listener, taps do nothing but long presses are
 * still consumed.
 */
package com.zennetro.chembeango.adapter.shortvideo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.qiniu.pili.droid.shortvideo.PLDraft;
import com.zennetro.chembeango.widget.RecycleViewItemClickListener;

import java.util.List;

/**
 * 短视频草稿箱：每格显示草稿标签，点击继续编辑，长按删除（交给 listener）
 */
public class ShortVideoDraftListAdapter extends RecyclerView.Adapter<ShortVideoDraftListAdapter.Holder> {
    private List<PLDraft> list;
    private Context context;
    private RecycleViewItemClickListener listener;

    public ShortVideoDraftListAdapter(List<PLDraft> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public void setListener(RecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tv = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        // 12 dp at the sides and three times that above and below, e.g. 36 px and 108 px at
        // density 3.0.
        tv.setPadding(pad, pad * 3, pad, pad * 3);
        return new Holder(tv);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        ((TextView) holder.itemView).setText(list.get(position).getTag());
        // The position is read from the holder at click time rather than captured here;
        // getAdapterPosition can be -1 (NO_POSITION) right after a removal, and the listener
        // receives it as is.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null)
                    listener.onItemLongClick(holder.getAdapterPosition());
                // Returns true even with no listener, so a long press does not also fire the
                // click.
                return true;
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
}

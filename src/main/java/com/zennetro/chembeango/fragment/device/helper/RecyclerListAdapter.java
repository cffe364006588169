/*
 * Shows a list of machine nodes as rows of item_machine_group, each labeled with its instance name
 * or, when that is empty, its instance number. It also implements the touch callbacks that
 * SimpleItemTouchHelperCallback forwards. A swipe removes the node at that position and each drag
 * step moves it. In both cases the list is changed first and RecyclerView is notified afterwards.
 */
package com.zennetro.chembeango.fragment.device.helper;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.zennetro.chembeango.R;
import com.zennetro.chembeango.presenter.model.MachineNetWorkResponse;

import java.util.List;

public class RecyclerListAdapter extends RecyclerView.Adapter<RecyclerListAdapter.ItemViewHolder> implements ItemTouchHelperAdapter {

    private final OnStartDragListener mDragStartListener;
    /**
     * Holds the caller's list itself, not a copy, so dismissals and moves made here change that
     * same list.
     */
    private List<MachineNetWorkResponse.NodeBean> mItems;

    public RecyclerListAdapter(Context context, OnStartDragListener dragStartListener, List<MachineNetWorkResponse.NodeBean> items) {
        mDragStartListener = dragStartListener;
        this.mItems = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_machine_group, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // An empty or null instance name falls back to the instance number.
        if (!TextUtils.isEmpty(mItems.get(position).getInstName())){
            holder.textView.setText(mItems.get(position).getInstName());
        }else {
            holder.textView.setText(mItems.get(position).getInstNum());
        }
    }

    @Override
    public void onItemDismiss(int position) {
        // The entry is removed before notifyItemRemoved so that getItemCount already reports the
        // smaller size when RecyclerView reacts.
        mItems.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Moves the entry to its new place, the others shifting by one as notifyItemMoved shows
        // them, so the dragged row is not rebound.
        mItems.add(toPosition, mItems.remove(fromPosition));
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }


    public static class ItemViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
        public final TextView textView;
        public final ConstraintLayout handleView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            textView =  itemView.findViewById(R.id.textView63);
            handleView=itemView.findViewById(R.id.parent);
        }

        @Override
        public void onItemSelected() {
            // Light gray marks the row while it is being dragged or swiped.
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClear() {
            // Color 0 is fully transparent, which undoes the gray set in onItemSelected.
            itemView.setBackgroundColor(0);
        }
    }
}

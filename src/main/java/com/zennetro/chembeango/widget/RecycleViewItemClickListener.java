/*
 * Callback for a tap or a long press on a RecyclerView row, given its position.
 */
package com.zennetro.chembeango.widget;

/**
 * RecyclerView 条目点击/长按回调
 */
public interface RecycleViewItemClickListener {
    void onItemClick(int position);

    void onItemLongClick(int position);
}

package com.zennetro.chembeango.widget.rollviewpager;

/**
 * 轮播图点击回调, with the index of the page tapped.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}

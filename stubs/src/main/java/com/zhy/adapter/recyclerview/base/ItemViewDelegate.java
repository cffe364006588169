// Stand-in for hongyang base-rvadapter 3 (not served by any registry): one item type of a MultiItemTypeAdapter: its layout, which items it takes, how it binds.
package com.zhy.adapter.recyclerview.base;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T t, int position);
}

// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by any registry): an item that names its item type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}

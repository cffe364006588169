package com.zennetro.chembeango.widget.wheel.adapter;

import android.content.Context;

import java.util.List;

/**
 * 滚轮数据适配器: the wheel shows each item's toString().
 */
public class MyWheelAdapter<T> {

    private List<T> items;

    public MyWheelAdapter(Context context, List<T> items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    public String getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return "";
        }
        return String.valueOf(items.get(index));
    }
}

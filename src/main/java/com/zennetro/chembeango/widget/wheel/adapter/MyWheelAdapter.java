/*
 * Gives the wheel its item count and each item's text from a list held by reference, so later
 * changes to that list show on the next draw.
 */
package com.zennetro.chembeango.widget.wheel.adapter;

import android.content.Context;

import com.zennetro.chembeango.dto.MyWheelBean;

import java.util.List;

/**
 * 滚轮数据适配器: the wheel shows a MyWheelBean's value, any other item's toString().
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
        // An index outside the list, or a null list, gives an empty text instead of throwing.
        if (index < 0 || index >= getItemsCount()) {
            return "";
        }
        T item = items.get(index);
        return item instanceof MyWheelBean ? ((MyWheelBean) item).getValue() : String.valueOf(item);
    }
}

/*
 * A TextView that acts as a drop-down: a click builds a new ListView of the items from
 * attachDataSource inside a focusable PopupWindow anchored below the view. Items are kept as
 * strings, and the first one is shown at the start. Choosing a row sets the text, dismisses the
 * popup and then passes the click to each added listener in order.
 */
package com.zennetro.chembeango.widget.nicespinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框: shows the selected item with a down arrow; a tap opens the item list under it, and
 * choosing an item selects it and reports it to the listeners added with addOnItemClickListener.
 */
public class NiceSpinner extends TextView {

    /**
     * String.valueOf of each data element, so a popup position is the same as the index in the
     * dataset.
     */
    private List<String> items = new ArrayList<>();
    private PopupWindow popupWindow;
    private final List<AdapterView.OnItemClickListener> listeners = new ArrayList<>();

    public NiceSpinner(Context context) {
        this(context, null);
    }

    public NiceSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setSingleLine(true);
        setClickable(true);
        // The arrow sits on the right as a compound drawable.
        setCompoundDrawablesWithIntrinsicBounds(0, 0, android.R.drawable.arrow_down_float, 0);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    public <T> void attachDataSource(List<T> dataset) {
        items.clear();
        for (T t : dataset) {
            items.add(String.valueOf(t));
        }
        // An empty dataset clears the text.
        setText(items.isEmpty() ? "" : items.get(0));
    }

    public void addOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listeners.add(onItemClickListener);
    }

    private void showDropDown() {
        // With no items no popup opens.
        if (items.isEmpty()) {
            return;
        }
        ListView listView = new ListView(getContext());
        listView.setBackgroundColor(Color.WHITE);
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setText(items.get(position));
                // popupWindow is assigned before the popup is shown, so it refers to this popup by
                // the time a row can be clicked.
                popupWindow.dismiss();
                for (AdapterView.OnItemClickListener l : listeners) {
                    l.onItemClick(parent, view, position, id);
                }
            }
        });
        // Once laid out the popup matches the spinner's width; before that the width is 0 and the
        // popup wraps its content.
        popupWindow = new PopupWindow(listView, getWidth() > 0 ? getWidth() : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Together with the background drawable, a touch outside the popup dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(this);
    }
}

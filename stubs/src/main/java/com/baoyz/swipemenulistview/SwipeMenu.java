// Stand-in for SwipeMenuListView (not served by any registry): the menu items of one row.
package com.baoyz.swipemenulistview;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {
    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) { mItems.add(item); }

    public List<SwipeMenuItem> getMenuItems() { return mItems; }
}

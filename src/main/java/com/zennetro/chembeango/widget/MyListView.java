/*
 * A ListView that measures to the height of all its rows rather than scrolling within itself, for
 * use inside a scrolling parent.
 */
package com.zennetro.chembeango.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MyListView extends ListView {
    //调用父类ListView的方法
    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Replaces any incoming height limit with AT_MOST and a very large size, the same approach
        // MyGridView uses.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

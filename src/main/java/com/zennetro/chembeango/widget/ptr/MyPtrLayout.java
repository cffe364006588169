/*
 * Sets up a pull-to-refresh frame with a PtrBallHeaderView as header. MyPtrListView casts a view
 * from its layout to this type and attaches its own refresh handler to it.
 */
package com.zennetro.chembeango.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyPtrLayout extends PtrFrameLayout {

    private PtrBallHeaderView ptrHandler;

    public MyPtrLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The same object is both the header view and a UI handler, so the frame's refresh
        // callbacks start and stop its animation.
        ptrHandler = new PtrBallHeaderView(getContext());
        setHeaderView(ptrHandler);
        addPtrUIHandler(ptrHandler);
        setResistance(1.7f);
        setRatioOfHeaderHeightToRefresh(1.2f);
        setDurationToClose(500);
        setDurationToCloseHeader(1000);
        setPullToRefresh(false);
        setKeepHeaderWhenRefresh(true);
    }

    @Override
    public View getHeaderView() {
        return ptrHandler;
    }

}

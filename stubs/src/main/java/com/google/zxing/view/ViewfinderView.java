// Stand-in for the app module's com.google.zxing.view.ViewfinderView (zxing-android code, not served by any
// registry; zxing core has no view): a plain View the scanner layout holds.
package com.google.zxing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

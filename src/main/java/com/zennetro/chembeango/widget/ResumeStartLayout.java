package com.zennetro.chembeango.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 简历完整度星级: the same five stars as CommontStarLayout, for display only.
 */
public class ResumeStartLayout extends CommontStarLayout {

    public ResumeStartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEnabled(false);
    }
}

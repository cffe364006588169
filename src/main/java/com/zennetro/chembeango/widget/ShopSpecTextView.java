/*
 * TextView for choosing product specifications; it can be created only through its attribute-set
 * constructor, such as from layout XML.
 */
package com.zennetro.chembeango.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 商品规格选择
 */
public class ShopSpecTextView extends TextView {

    private boolean selected;
    private boolean enabled;

    public ShopSpecTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


}

/*
 * Abstract clickable span that draws its text without an underline, in a fixed color; subclasses
 * supply onClick.
 */
package com.zennetro.chembeango.redpacket.widget;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

public abstract class NoUnderClickableSpan extends ClickableSpan {

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);//设置是否有下划线
        ds.setColor(0xffdd6e4c);
    }
}

/*
 * Shows a price as ¥ plus the amount, drawing the currency sign and everything from the decimal
 * point on at 70% size.
 */
package com.zennetro.chembeango.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 价格显示: "¥" and the decimals drawn smaller than the yuan part, with two decimals, e.g. "12.5"
 * shows as ¥12.50.
 */
public class MoneyView extends TextView {

    public MoneyView(Context context) {
        super(context);
    }

    public MoneyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMoneyText(String money) {
        String value = money == null ? "" : money.trim();
        try {
            // Locale.US keeps a point as the decimal separator so the indexOf below finds it; an
            // empty or null input fails to parse and shows as ¥ alone.
            value = String.format(java.util.Locale.US, "%.2f", Double.parseDouble(value));
        } catch (NumberFormatException e) {
            // 不是数字就原样显示
        }
        String text = "¥" + value;
        SpannableString span = new SpannableString(text);
        span.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        int point = text.indexOf('.');
        // point > 0 skips the -1 returned for text without a point, such as ¥abc, where only the
        // sign shrinks; for ¥12.50 the .50 is shrunk too.
        if (point > 0) {
            span.setSpan(new RelativeSizeSpan(0.7f), point, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(span);
    }
}

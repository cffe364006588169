package com.zennetro.chembeango.fragment.updatechartdata.views;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 数值输入框: accepts only a signed decimal number (digits, one point, a leading minus); a point
 * typed first becomes "0.", so the text always parses as a double once it is not empty or "-".
 */
public class MoneyView extends EditText {

    public MoneyView(Context context) {
        this(context, null);
    }

    public MoneyView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MoneyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                if (result.equals(".")) {
                    return "0.";
                }
                if (result.isEmpty() || result.equals("-") || result.matches("-?\\d+(\\.\\d*)?")) {
                    return null;
                }
                return dest.subSequence(dstart, dend);
            }
        }});
    }
}

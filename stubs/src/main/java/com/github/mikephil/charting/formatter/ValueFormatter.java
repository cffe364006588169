// Stand-in for MPAndroidChart 3 (not served by any registry): turns a value into the text drawn beside its point.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}

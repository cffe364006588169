// Stand-in for MPAndroidChart 3 (not served by any registry): the legend: one form and label per data set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
    public enum LegendForm { NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE }

    private LegendForm mShape = LegendForm.SQUARE;

    public void setForm(LegendForm shape) { mShape = shape; }

    public LegendForm getForm() { return mShape; }
}

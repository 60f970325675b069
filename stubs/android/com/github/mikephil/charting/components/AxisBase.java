// Small stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served by the registries here; written from the app's calls.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

/** Axis settings; axisMinimum/axisMaximum are NaN until set, meaning "fit the data". */
public abstract class AxisBase extends ComponentBase {
    private float granularity = 1f, axisMinimum = Float.NaN, axisMaximum = Float.NaN;
    private int labelCount = 6;
    private boolean drawGridLines = true;
    private ValueFormatter valueFormatter;

    public float getGranularity() { return granularity; }

    public void setGranularity(float granularity) { this.granularity = granularity; }

    public int getLabelCount() { return labelCount; }

    public void setLabelCount(int count) { labelCount = count; }

    public float getAxisMinimum() { return axisMinimum; }

    public void setAxisMinimum(float min) { axisMinimum = min; }

    public float getAxisMaximum() { return axisMaximum; }

    public void setAxisMaximum(float max) { axisMaximum = max; }

    public boolean isDrawGridLinesEnabled() { return drawGridLines; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public ValueFormatter getValueFormatter() { return valueFormatter; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
}

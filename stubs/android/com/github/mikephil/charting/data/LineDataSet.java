// Small stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served by the registries here; written from the app's calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Line look: widths and radii in dp. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {
    /**
     * Defaults are 1 and 4 dp, where MPAndroidChart starts at 2.5 and 8.
     */
    private float lineWidth = 1f, circleRadius = 4f;
    private int circleColor = Color.rgb(140, 234, 255), fillColor = Color.rgb(140, 234, 255);
    private boolean drawCircles = true, drawFilled;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    @Override public float getLineWidth() { return lineWidth; }

    /**
     * Stored as given, without MPAndroidChart's clamp to 0–10 dp.
     */
    public void setLineWidth(float width) { lineWidth = width; }

    @Override public float getCircleRadius() { return circleRadius; }

    public void setCircleRadius(float radius) { circleRadius = radius; }

    @Override public int getCircleColor() { return circleColor; }

    public void setCircleColor(int color) { circleColor = color; }

    @Override public boolean isDrawCirclesEnabled() { return drawCircles; }

    public void setDrawCircles(boolean enabled) { drawCircles = enabled; }

    @Override public boolean isDrawFilledEnabled() { return drawFilled; }

    public void setDrawFilled(boolean enabled) { drawFilled = enabled; }

    @Override public int getFillColor() { return fillColor; }

    public void setFillColor(int color) { fillColor = color; }
}

// Small stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served by the registries here; written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** Draws each entry as a bar of the data's bar width, coloured from its data set's colours. */
public class BarChart extends BarLineChartBase<BarData> {
    private boolean valueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Accepted and ignored: no shadow is drawn behind the bars. */
    public void setDrawBarShadow(boolean enabled) { }

    public void setDrawValueAboveBar(boolean enabled) {
        valueAboveBar = enabled;
    }

    /** Bars always fit here: the x range is widened by half a bar on each side. */
    public void setFitBars(boolean enabled) { }

    @Override
    protected float xPadding() {
        return getData().getBarWidth() / 2f;
    }

    @Override
    protected boolean yFromZero() {
        return true;
    }

    @Override
    protected void drawSeries(Canvas c) {
        float half = getData().getBarWidth() / 2f;
        for (IBarDataSet s : getData().getDataSets()) {
            List<Integer> colors = s.getColors();
            for (int i = 0; i < s.getEntryCount(); i++) {
                BarEntry e = s.getEntryForIndex(i);
                float y = e.getY() * phaseY, top = py(Math.max(y, 0)), bottom = py(Math.min(y, 0));
                float l = px(e.getX() - half), r = px(e.getX() + half);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(colors.get(i % colors.size()));
                c.save();
                c.clipRect(plot);
                c.drawRect(l, top, r, bottom, paint);
                c.restore();
                if (s.isDrawValuesEnabled()) {
                    paint.setColor(s.getValueTextColor());
                    paint.setTextSize(dp(s.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    float ty = valueAboveBar ? top - dp(2) - paint.descent() : top + dp(2) - paint.ascent();
                    c.drawText(format(s.getValueFormatter(), e.getY()), (l + r) / 2, ty, paint);
                }
            }
        }
    }
}

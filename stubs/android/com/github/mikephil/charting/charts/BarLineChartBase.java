// Small stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served by the registries here; written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/** A chart with an x axis and a left y axis: draws the axes, labels and grid, then the series. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private boolean drawGridBackground;
    protected final RectF plot = new RectF();
    private float xMin, xMax, yMin, yMax;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    /** Kept for the callers; only the left axis is drawn. */
    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Accepted and ignored: this view neither zooms nor drags. */
    public void setPinchZoom(boolean enabled) { }

    /** Accepted and ignored: this view neither zooms nor drags. */
    public void setScaleEnabled(boolean enabled) { }

    /** Accepted and ignored: this view neither zooms nor drags. */
    public void setDragEnabled(boolean enabled) { }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Extra x range on each side (half a bar for bar charts). */
    protected float xPadding() {
        return 0f;
    }

    /** Whether the y range always includes 0 (bars grow from 0). */
    protected boolean yFromZero() {
        return false;
    }

    protected abstract void drawSeries(Canvas canvas);

    protected float px(float x) {
        return plot.left + (x - xMin) / (xMax - xMin) * plot.width();
    }

    protected float py(float y) {
        return plot.bottom - (y - yMin) / (yMax - yMin) * plot.height();
    }

    /**
     * The ranges are recomputed from the data on every draw, so changed entries show without a
     * notifyDataSetChanged call, unlike MPAndroidChart, which keeps the bounds from its last
     * notifyDataSetChanged.
     */
    @Override
    protected void drawData(Canvas c, RectF area) {
        float x0 = Float.MAX_VALUE, x1 = -Float.MAX_VALUE, y0 = Float.MAX_VALUE, y1 = -Float.MAX_VALUE;
        for (IDataSet<?> s : getData().getDataSets()) {
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                x0 = Math.min(x0, e.getX());
                x1 = Math.max(x1, e.getX());
                y0 = Math.min(y0, e.getY());
                y1 = Math.max(y1, e.getY());
            }
        }
        if (x0 > x1) { x0 = 0; x1 = 1; y0 = 0; y1 = 1; }
        x0 -= xPadding();
        x1 += xPadding();
        if (yFromZero()) { y0 = Math.min(y0, 0); y1 = Math.max(y1, 0); }
        float span = y1 - y0 == 0 ? 1 : y1 - y0;
        y1 += span * 0.1f;
        if (!yFromZero() || y0 < 0) y0 -= span * 0.1f;
        xMin = custom(xAxis.getAxisMinimum(), x0);
        xMax = custom(xAxis.getAxisMaximum(), x1);
        yMin = custom(axisLeft.getAxisMinimum(), y0);
        yMax = custom(axisLeft.getAxisMaximum(), y1);
        if (xMax <= xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;

        // y labels decide the left margin, x labels the bottom (or top) margin
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(axisLeft.getTextSize()));
        float yStep = Math.max(niceStep((yMax - yMin) / Math.max(1, axisLeft.getLabelCount() - 1)), axisLeft.getGranularity());
        float left = 0;
        if (axisLeft.isEnabled()) {
            for (float v = first(yMin, yStep); v <= yMax + yStep * 1e-3f; v += yStep) {
                left = Math.max(left, paint.measureText(format(axisLeft.getValueFormatter(), v)));
            }
            left += dp(axisLeft.getXOffset());
        }
        paint.setTextSize(dp(xAxis.getTextSize()));
        float xLabelH = xAxis.isEnabled() ? paint.getFontSpacing() + dp(xAxis.getYOffset()) : 0;
        boolean xTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP;
        float half = dp(axisLeft.getTextSize()) / 2;
        plot.set(area.left + left + dp(2), area.top + half + (xTop ? xLabelH : 0),
                area.right - dp(8), area.bottom - half - (xTop ? 0 : xLabelH));
        if (plot.width() <= 0 || plot.height() <= 0) return;
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            c.drawRect(plot, paint);
        }

        Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
        line.setStrokeWidth(dp(0.7f));
        line.setColor(Color.rgb(220, 220, 220));
        paint.setTextSize(dp(axisLeft.getTextSize()));
        paint.setColor(axisLeft.getTextColor());
        paint.setTextAlign(Paint.Align.RIGHT);
        for (float v = first(yMin, yStep); v <= yMax + yStep * 1e-3f; v += yStep) {
            float y = py(v);
            if (axisLeft.isDrawGridLinesEnabled()) c.drawLine(plot.left, y, plot.right, y, line);
            if (axisLeft.isEnabled()) {
                c.drawText(format(axisLeft.getValueFormatter(), v), plot.left - dp(axisLeft.getXOffset()),
                        y - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
        float xStep = step(xAxis, xMax - xMin);
        paint.setTextSize(dp(xAxis.getTextSize()));
        paint.setColor(xAxis.getTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        for (float v = first(xMin, xStep); v <= xMax + xStep * 1e-3f; v += xStep) {
            float x = px(v);
            if (xAxis.isDrawGridLinesEnabled()) c.drawLine(x, plot.top, x, plot.bottom, line);
            if (xAxis.isEnabled()) {
                float y = xTop ? plot.top - dp(xAxis.getYOffset()) - paint.descent()
                        : plot.bottom + dp(xAxis.getYOffset()) - paint.ascent();
                c.drawText(format(xAxis.getValueFormatter(), v), x, y, paint);
            }
        }
        line.setColor(Color.GRAY);
        if (xAxis.isEnabled()) c.drawLine(plot.left, xTop ? plot.top : plot.bottom, plot.right, xTop ? plot.top : plot.bottom, line);
        if (axisLeft.isEnabled()) c.drawLine(plot.left, plot.top, plot.left, plot.bottom, line);
        drawSeries(c);
    }

    private static float custom(float set, float fit) {
        return Float.isNaN(set) ? fit : set;
    }

    /** Smallest multiple of the granularity that keeps the label count within labelCount + 1. */
    private static float step(AxisBase axis, float range) {
        float g = axis.getGranularity() > 0 ? axis.getGranularity() : 1f;
        return (float) Math.max(g, Math.ceil(range / (Math.max(1, axis.getLabelCount()) + 1) / g - 1e-4) * g);
    }

    private static float first(float min, float step) {
        return (float) (Math.ceil(min / step - 1e-4) * step);
    }

    private static float niceStep(float raw) {
        if (raw <= 0 || Float.isInfinite(raw) || Float.isNaN(raw)) return 1f;
        double base = Math.pow(10, Math.floor(Math.log10(raw))), m = raw / base;
        return (float) ((m <= 1 ? 1 : m <= 2 ? 2 : m <= 5 ? 5 : 10) * base);
    }
}

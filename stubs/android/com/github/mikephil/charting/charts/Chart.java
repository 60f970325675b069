// Small stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served by the registries here; written from the app's calls.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain View that keeps the data it is given and draws it simply in onDraw: the legend, then
 * the subclass's data. invalidate() redraws; animateY grows the values from 0.
 */
public abstract class Chart<T extends ChartData<?>> extends View {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected float phaseY = 1f;
    private T chartData;
    /**
     * The description is stored but never drawn in this stub, whereas MPAndroidChart's chart draws
     * its enabled description text in the bottom-right corner.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private float extraTop, extraBottom;

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        chartData = data;
        invalidate();
    }

    public T getData() {
        return chartData;
    }

    /** Drops the data; the chart then draws its no-data text. */
    public void clear() {
        chartData = null;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setExtraTopOffset(float dp) {
        extraTop = dp;
    }

    public void setExtraBottomOffset(float dp) {
        extraBottom = dp;
    }

    public void animateY(int durationMillis) {
        ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(durationMillis);
        a.addUpdateListener(v -> {
            phaseY = (float) v.getAnimatedValue();
            invalidate();
        });
        a.start();
    }

    /** Draws the data inside area (legend space already taken off). */
    protected abstract void drawData(Canvas canvas, RectF area);

    /** Legend rows: one per data set by default. */
    protected void legendItems(List<String> labels, List<Integer> colors) {
        for (IDataSet<?> s : chartData.getDataSets()) {
            if (s.getLabel() != null && !s.getLabel().isEmpty()) {
                labels.add(s.getLabel());
                colors.add(s.getColor());
            }
        }
    }

    protected float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    protected static String format(ValueFormatter f, float v) {
        if (f != null) return f.getFormattedValue(v);
        return v == (long) v ? String.valueOf((long) v) : String.format(java.util.Locale.US, "%.1f", v);
    }

    /**
     * Only drawing is done in this stub: there is no touch handling, highlighting or marker view,
     * all of which the MPAndroidChart chart provides.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF area = new RectF(getPaddingLeft(), getPaddingTop() + dp(extraTop),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom() - dp(extraBottom));
        if (chartData == null || chartData.getDataSetCount() == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        drawLegend(canvas, area);
        drawData(canvas, area);
    }

    private void drawLegend(Canvas c, RectF area) {
        if (!legend.isEnabled()) return;
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        legendItems(labels, colors);
        if (labels.isEmpty()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(dp(legend.getTextSize()));
        float form = dp(legend.getFormSize()), gap = dp(4), space = dp(legend.getXEntrySpace());
        float lineH = Math.max(form, paint.getFontSpacing()) + dp(legend.getYEntrySpace());
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float[] w = new float[labels.size()];
        float blockW = 0;
        for (int i = 0; i < w.length; i++) {
            w[i] = form + gap + paint.measureText(labels.get(i));
            blockW = vertical ? Math.max(blockW, w[i]) : blockW + w[i] + (i > 0 ? space : 0);
        }
        float blockH = vertical ? lineH * w.length : lineH;
        float xo = dp(legend.getXOffset()), yo = dp(legend.getYOffset()), x, y;
        Legend.LegendHorizontalAlignment h = legend.getHorizontalAlignment();
        if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.CENTER) {
            y = area.centerY() - blockH / 2;
            if (h == Legend.LegendHorizontalAlignment.LEFT) {
                x = area.left + xo;
                area.left += blockW + 2 * xo;
            } else {
                x = area.right - blockW - xo;
                area.right -= blockW + 2 * xo;
            }
        } else {
            x = h == Legend.LegendHorizontalAlignment.LEFT ? area.left + xo
                    : h == Legend.LegendHorizontalAlignment.RIGHT ? area.right - blockW - xo : area.centerX() - blockW / 2;
            if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
                y = area.top + yo;
                area.top += blockH + 2 * yo;
            } else {
                y = area.bottom - blockH - yo;
                area.bottom -= blockH + 2 * yo;
            }
        }
        float cx = x, cy = y;
        for (int i = 0; i < w.length; i++) {
            float mid = cy + lineH / 2;
            paint.setColor(colors.get(i));
            if (legend.getForm() == Legend.LegendForm.CIRCLE) c.drawCircle(cx + form / 2, mid, form / 2, paint);
            else c.drawRect(cx, mid - form / 2, cx + form, mid + form / 2, paint);
            paint.setColor(legend.getTextColor());
            c.drawText(labels.get(i), cx + form + gap, mid - (paint.ascent() + paint.descent()) / 2, paint);
            if (vertical) cy += lineH;
            else cx += w[i] + space;
        }
    }
}

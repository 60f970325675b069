// Small stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served by the registries here; written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

/** Draws the first data set as a ring (or disc) of slices, with value labels and a centre text. */
public class PieChart extends Chart<PieData> {
    private float holeRadius = 50f, transparentCircleRadius = 55f, minOffset = 15f, centerTextSize = 12f;
    private int holeColor = Color.WHITE, transparentCircleColor = Color.WHITE, transparentCircleAlpha = 100;
    private int centerTextColor = Color.BLACK;
    private boolean drawHole = true, rotationEnabled = true, usePercentValues, drawEntryLabels = true, drawCenterText = true;
    private CharSequence centerText = "";

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Percent of the pie radius. */
    public float getHoleRadius() { return holeRadius; }

    public void setHoleRadius(float percent) { holeRadius = percent; }

    /** Percent of the pie radius. */
    public float getTransparentCircleRadius() { return transparentCircleRadius; }

    public void setTransparentCircleRadius(float percent) { transparentCircleRadius = percent; }

    public void setTransparentCircleColor(int color) { transparentCircleColor = color; }

    public void setTransparentCircleAlpha(int alpha) { transparentCircleAlpha = alpha; }

    public void setHoleColor(int color) { holeColor = color; }

    public boolean isDrawHoleEnabled() { return drawHole; }

    public void setDrawHoleEnabled(boolean enabled) { drawHole = enabled; }

    /** Kept only: the pie does not rotate by touch here. */
    public boolean isRotationEnabled() { return rotationEnabled; }

    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }

    public void setUsePercentValues(boolean enabled) { usePercentValues = enabled; }

    public void setDrawEntryLabels(boolean enabled) { drawEntryLabels = enabled; }

    public void setDrawCenterText(boolean enabled) { drawCenterText = enabled; }

    public CharSequence getCenterText() { return centerText; }

    public void setCenterText(CharSequence text) { centerText = text == null ? "" : text; }

    /** In dp. */
    public void setCenterTextSize(float size) { centerTextSize = size; }

    public void setCenterTextColor(int color) { centerTextColor = color; }

    /** Space around the pie, in dp. */
    public float getMinOffset() { return minOffset; }

    public void setMinOffset(float dp) { minOffset = dp; }

    @Override
    protected void legendItems(List<String> labels, List<Integer> colors) {
        IPieDataSet s = getData().getDataSetByIndex(0);
        for (int i = 0; s != null && i < s.getEntryCount(); i++) {
            String l = s.getEntryForIndex(i).getLabel();
            if (l != null && !l.isEmpty()) {
                labels.add(l);
                colors.add(s.getColors().get(i % s.getColors().size()));
            }
        }
    }

    @Override
    protected void drawData(Canvas c, RectF area) {
        IPieDataSet s = getData().getDataSetByIndex(0);
        if (s == null) return;
        float total = 0;
        for (int i = 0; i < s.getEntryCount(); i++) total += Math.max(0, s.getEntryForIndex(i).getValue());
        float r = Math.min(area.width(), area.height()) / 2 - dp(minOffset);
        if (total <= 0 || r <= 0) return;
        float cx = area.centerX(), cy = area.centerY(), inner = drawHole ? r * holeRadius / 100f : 0;
        float mid = (r + inner) / 2, gap = (float) Math.toDegrees(dp(s.getSliceSpace()) / mid);
        RectF oval = new RectF(cx - mid, cy - mid, cx + mid, cy + mid);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r - inner);
        List<Integer> colors = s.getColors();
        float start = -90f;
        float[] mids = new float[s.getEntryCount()];
        for (int i = 0; i < s.getEntryCount(); i++) {
            float sweep = Math.max(0, s.getEntryForIndex(i).getValue()) / total * 360f * phaseY;
            paint.setColor(colors.get(i % colors.size()));
            float g = sweep > gap && s.getEntryCount() > 1 ? gap : 0;
            c.drawArc(oval, start + g / 2, sweep - g, false, paint);
            mids[i] = start + sweep / 2;
            start += sweep;
        }
        if (drawHole && transparentCircleRadius > holeRadius) {
            float outer = r * transparentCircleRadius / 100f;
            paint.setStrokeWidth(outer - inner);
            paint.setColor(transparentCircleColor);
            paint.setAlpha(transparentCircleAlpha);
            c.drawCircle(cx, cy, (outer + inner) / 2, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        if (drawHole && Color.alpha(holeColor) > 0) {
            paint.setColor(holeColor);
            c.drawCircle(cx, cy, inner, paint);
        }
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < s.getEntryCount(); i++) {
            PieEntry e = s.getEntryForIndex(i);
            double a = Math.toRadians(mids[i]);
            float x = cx + (float) Math.cos(a) * mid, y = cy + (float) Math.sin(a) * mid;
            paint.setColor(s.getValueTextColor());
            paint.setTextSize(dp(s.getValueTextSize()));
            if (s.isDrawValuesEnabled()) {
                float v = e.getValue();
                // With percent values on, this stub skips the data set's value formatter and
                // writes its own "12.5 %" text, whereas MPAndroidChart passes the percentage to
                // the value formatter.
                String text = usePercentValues ? format(null, Math.round(v / total * 1000f) / 10f) + " %"
                        : s.getValueFormatter() != null ? s.getValueFormatter().getPieLabel(v, e) : format(null, v);
                c.drawText(text, x, y - (paint.ascent() + paint.descent()) / 2, paint);
                y += paint.getFontSpacing();
            }
            // Entry labels reuse the value text colour and size here, whereas MPAndroidChart draws
            // them with their own paint, white at 13 dp by default.
            if (drawEntryLabels && e.getLabel() != null) c.drawText(e.getLabel(), x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
        if (drawCenterText && centerText.length() > 0) {
            TextPaint tp = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            tp.setTextSize(dp(centerTextSize));
            tp.setColor(centerTextColor);
            int width = (int) Math.max(1, (inner > 0 ? inner * 2 : r) * 0.9f);
            StaticLayout layout = StaticLayout.Builder.obtain(centerText, 0, centerText.length(), tp, width)
                    .setAlignment(Layout.Alignment.ALIGN_CENTER).build();
            c.save();
            c.translate(cx - width / 2f, cy - layout.getHeight() / 2f);
            layout.draw(c);
            c.restore();
        }
    }
}

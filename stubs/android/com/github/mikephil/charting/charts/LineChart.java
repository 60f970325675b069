// Small stand-in for MPAndroidChart (com.github.mikephil.charting), which isn't served by the registries here; written from the app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Draws each data set as a polyline, optionally filled below and with circles on the points. */
public class LineChart extends BarLineChartBase<LineData> {
    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawSeries(Canvas c) {
        float base = Math.min(Math.max(py(0), plot.top), plot.bottom);
        for (ILineDataSet s : getData().getDataSets()) {
            int n = s.getEntryCount();
            if (n == 0) continue;
            Path path = new Path();
            for (int i = 0; i < n; i++) {
                Entry e = s.getEntryForIndex(i);
                if (i == 0) path.moveTo(px(e.getX()), py(e.getY() * phaseY));
                else path.lineTo(px(e.getX()), py(e.getY() * phaseY));
            }
            c.save();
            c.clipRect(plot);
            if (s.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(px(s.getEntryForIndex(n - 1).getX()), base);
                fill.lineTo(px(s.getEntryForIndex(0).getX()), base);
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                // The fill colour is used with its own alpha here, whereas MPAndroidChart fills
                // with the data set's fill alpha (85 by default) in place of the colour's alpha.
                paint.setColor(s.getFillColor());
                c.drawPath(fill, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(s.getLineWidth()));
            paint.setColor(s.getColor());
            c.drawPath(path, paint);
            c.restore();
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < n; i++) {
                Entry e = s.getEntryForIndex(i);
                float x = px(e.getX()), y = py(e.getY() * phaseY);
                if (s.isDrawCirclesEnabled()) {
                    paint.setColor(s.getCircleColor());
                    // Circles are drawn solid in this stub, while MPAndroidChart's line data sets
                    // by default also draw a white hole in each circle.
                    c.drawCircle(x, y, dp(s.getCircleRadius()), paint);
                }
                if (s.isDrawValuesEnabled()) {
                    paint.setColor(s.getValueTextColor());
                    paint.setTextSize(dp(s.getValueTextSize()));
                    paint.setTextAlign(Paint.Align.CENTER);
                    c.drawText(format(s.getValueFormatter(), e.getY()), x, y - dp(s.getCircleRadius() + 3), paint);
                }
            }
        }
    }
}

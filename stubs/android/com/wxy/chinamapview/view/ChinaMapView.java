// Small stand-in for ChinaMapView (com.wxy.chinamapview), which isn't served by the registries here; written from the app's calls.
package com.wxy.chinamapview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.wxy.chinamapview.model.ChinaMapModel;
import com.wxy.chinamapview.model.ProvinceModel;

import java.util.List;

/** Draws the provinces as a grid of cells in their colours, each with its name (no map outline). */
public class ChinaMapView extends View {
    private final ChinaMapModel chinaMapModel = new ChinaMapModel();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;

    public ChinaMapView(Context context) {
        super(context);
    }

    public ChinaMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChinaMapModel getChinaMapModel() { return chinaMapModel; }

    /** Accepted and ignored: the grid does not scroll or zoom. */
    public void setEnableScroll(boolean enabled) { }

    /** Redraws after province colours have changed. */
    public void notifyDataChanged() {
        invalidate();
    }

    private int columns(int width) {
        return Math.max(1, (int) (width / (56 * density)));
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec);
        int rows = (chinaMapModel.getProvincesList().size() + columns(w) - 1) / columns(w);
        setMeasuredDimension(w, resolveSize((int) (rows * 28 * density), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<ProvinceModel> list = chinaMapModel.getProvincesList();
        int cols = columns(getWidth()), rows = (list.size() + cols - 1) / cols;
        if (rows == 0) return;
        float cw = getWidth() / (float) cols, ch = getHeight() / (float) rows;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Math.min(12 * density, ch * 0.45f));
        for (int i = 0; i < list.size(); i++) {
            ProvinceModel p = list.get(i);
            float l = (i % cols) * cw, t = (i / cols) * ch;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(p.getColor());
            canvas.drawRect(l, t, l + cw, t + ch, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(l, t, l + cw, t + ch, paint);
            int c = p.getColor();
            boolean dark = Color.alpha(c) > 128 && (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000 < 140;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(dark ? Color.WHITE : Color.DKGRAY);
            canvas.drawText(p.getName(), l + cw / 2, t + ch / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}

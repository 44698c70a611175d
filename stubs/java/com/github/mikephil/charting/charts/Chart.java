/*
 * Stand-in for MPAndroidChart's Chart base view (com.github.mikephil.charting.charts.Chart): holds
 * the description, legend and no-data text; draws the no-data text while it has no data and
 * otherwise leaves drawing to the chart type.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;

public abstract class Chart extends View {

    /**
     * getPaint's key for the paint of the no-data text.
     */
    public static final int PAINT_INFO = 7;

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private String noDataText = "No chart data";
    private final Paint infoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        infoPaint.setColor(Color.DKGRAY);
        infoPaint.setTextAlign(Paint.Align.CENTER);
        infoPaint.setTextSize(12f * getResources().getDisplayMetrics().density);
    }

    /**
     * Held only; this renderer draws no description.
     */
    public Description getDescription() {
        return description;
    }

    /**
     * Held only; this renderer draws no legend.
     */
    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
        invalidate();
    }

    /**
     * @return the paint for the given key, or null for a key this chart has no paint for
     */
    public Paint getPaint(int which) {
        return which == PAINT_INFO ? infoPaint : null;
    }

    // This renderer neither pans nor zooms, so it takes no touches whatever these say.
    public void setTouchEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    protected abstract boolean hasData();

    protected abstract void drawChart(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hasData()) {
            drawChart(canvas);
        } else {
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, infoPaint);
        }
    }
}

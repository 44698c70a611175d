/*
 * Stand-in for MPAndroidChart's limit line (com.github.mikephil.charting.components.LimitLine): a
 * labelled line across the chart at one axis value. Sizes are in dp, dash lengths in pixels.
 */
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;

public class LimitLine {

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    private final float limit;
    private String label = "";
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LimitLine(float limit) {
        this.limit = limit;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.RED);
        linePaint.setStrokeWidth(2f * DENSITY);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(10f * DENSITY);
    }

    public float getLimit() {
        return limit;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTextSize(float size) {
        textPaint.setTextSize(size * DENSITY);
    }

    public void setLineColor(int color) {
        linePaint.setColor(color);
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    public void setLineWidth(float width) {
        linePaint.setStrokeWidth(width * DENSITY);
    }

    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        linePaint.setPathEffect(new DashPathEffect(new float[] {lineLength, spaceLength}, phase));
    }

    /**
     * Draws the line from left to right at height y, with its label above its right end.
     */
    public void draw(Canvas canvas, float left, float right, float y) {
        canvas.drawLine(left, y, right, y, linePaint);
        canvas.drawText(label, right - textPaint.measureText(label), y - linePaint.getStrokeWidth() - 2f * DENSITY, textPaint);
    }
}

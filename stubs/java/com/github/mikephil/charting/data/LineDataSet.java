/*
 * Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting.data.LineDataSet): the
 * entries of one line and how it is drawn: line, fill below it, circles and value texts. Sizes
 * are in dp.
 */
package com.github.mikephil.charting.data;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LineDataSet {

    /**
     * How the line runs between entries; with no mode set it runs straight.
     */
    public enum Mode {
        /** Curves that leave and reach each entry horizontally. */
        HORIZONTAL_BEZIER
    }

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;
    private static final int FILL_ALPHA = 64;

    private List<Entry> values;
    private float yMin;
    private float yMax;

    private Mode mode;
    private int color = Color.DKGRAY;
    private float lineWidth = 1f;
    private boolean drawFilled;
    private int fillColor = Color.DKGRAY;
    private boolean drawCircles = true;
    private float circleRadius = 4f;
    private float circleHoleRadius = 2f;
    private int circleColor = Color.DKGRAY;
    private int circleColorHole = Color.WHITE;
    private boolean drawValues = true;
    private float valueTextSize = 9f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param label the set's name in a legend, which this renderer does not draw
     */
    public LineDataSet(List<Entry> values, String label) {
        setValues(values);
    }

    public void setValues(List<Entry> values) {
        this.values = values == null ? new ArrayList<Entry>() : values;
        notifyDataSetChanged();
    }

    public List<Entry> getValues() {
        return values;
    }

    /**
     * Takes the y range again from the entries.
     */
    public void notifyDataSetChanged() {
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (Entry entry : values) {
            yMin = Math.min(yMin, entry.getY());
            yMax = Math.max(yMax, entry.getY());
        }
    }

    public float getYMin() {
        return yMin;
    }

    public float getYMax() {
        return yMax;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    public void setCircleHoleRadius(float circleHoleRadius) {
        this.circleHoleRadius = circleHoleRadius;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setCircleColorHole(int circleColorHole) {
        this.circleColorHole = circleColorHole;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    /**
     * Highlight lines follow a touched entry, and these charts take no touches, so none is drawn.
     */
    public void setDrawVerticalHighlightIndicator(boolean enabled) {
    }

    public void setDrawHorizontalHighlightIndicator(boolean enabled) {
    }

    /**
     * Draws this set.
     *
     * @param points     the pixel position of each entry, x and y in turn, in the entries' order
     * @param fillBottom the pixel height down to which the area below the line is filled
     */
    public void draw(Canvas canvas, float[] points, float fillBottom) {
        if (points.length < 2) {
            return;
        }
        Path line = new Path();
        line.moveTo(points[0], points[1]);
        for (int i = 2; i < points.length; i += 2) {
            if (mode == Mode.HORIZONTAL_BEZIER) {
                float middleX = (points[i - 2] + points[i]) / 2f;
                line.cubicTo(middleX, points[i - 1], middleX, points[i + 1], points[i], points[i + 1]);
            } else {
                line.lineTo(points[i], points[i + 1]);
            }
        }

        if (drawFilled && points.length > 2) {
            Path fill = new Path(line);
            fill.lineTo(points[points.length - 2], fillBottom);
            fill.lineTo(points[0], fillBottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            paint.setAlpha(FILL_ALPHA);
            canvas.drawPath(fill, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(lineWidth * DENSITY);
        canvas.drawPath(line, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(valueTextSize * DENSITY);
        for (int i = 0; i < points.length; i += 2) {
            if (drawCircles) {
                paint.setColor(circleColor);
                canvas.drawCircle(points[i], points[i + 1], circleRadius * DENSITY, paint);
                if (circleHoleRadius > 0) {
                    paint.setColor(circleColorHole);
                    canvas.drawCircle(points[i], points[i + 1], circleHoleRadius * DENSITY, paint);
                }
            }
            if (drawValues && valueTextSize > 0) {
                paint.setColor(color);
                String text = String.format(Locale.getDefault(), "%.1f", values.get(i / 2).getY());
                canvas.drawText(text, points[i], points[i + 1] - (circleRadius + 2f) * DENSITY, paint);
            }
        }
    }
}

/*
 * Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting.components.AxisBase): an
 * axis's range (set, or taken from the chart's data), its labels and how it is drawn.
 */
package com.github.mikephil.charting.components;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

public abstract class AxisBase {

    private static final float DENSITY = Resources.getSystem().getDisplayMetrics().density;

    private boolean enabled = true;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private final Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float dataMinimum;
    private float dataMaximum;
    private boolean customMinimum;
    private boolean customMaximum;
    private float axisMinimum;
    private float axisMaximum;
    /**
     * Room left beyond the data, as a share of the data's range.
     */
    private final float spacePercent;

    private float granularity;
    private int labelCount = 6;
    private boolean forceLabelCount;
    private IAxisValueFormatter valueFormatter;

    protected AxisBase(float spacePercent) {
        this.spacePercent = spacePercent;
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStrokeWidth(DENSITY);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(10f * DENSITY);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setGridColor(int color) {
        gridPaint.setColor(color);
    }

    /**
     * The paint of the grid lines and the axis line.
     */
    public Paint getGridPaint() {
        return gridPaint;
    }

    public void setTextColor(int color) {
        labelPaint.setColor(color);
    }

    public Paint getLabelPaint() {
        return labelPaint;
    }

    /**
     * Takes the range of the chart's data, used where no minimum or maximum is set.
     */
    public void calculate(float dataMinimum, float dataMaximum) {
        this.dataMinimum = dataMinimum;
        this.dataMaximum = dataMaximum;
    }

    private float space() {
        float range = dataMaximum - dataMinimum;
        return range == 0 ? 1f : range * spacePercent;
    }

    public void setAxisMinimum(float minimum) {
        customMinimum = true;
        axisMinimum = minimum;
    }

    public void resetAxisMinimum() {
        customMinimum = false;
    }

    public float getAxisMinimum() {
        return customMinimum ? axisMinimum : dataMinimum - space();
    }

    public void setAxisMaximum(float maximum) {
        customMaximum = true;
        axisMaximum = maximum;
    }

    public void resetAxisMaximum() {
        customMaximum = false;
    }

    public float getAxisMaximum() {
        return customMaximum ? axisMaximum : dataMaximum + space();
    }

    /**
     * Smallest step between two labels.
     */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /**
     * @param force true for exactly count labels spread evenly from minimum to maximum; false lets
     *              the granularity widen the steps, so there may be fewer
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabelCount = force;
    }

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    /**
     * @return the axis values that get a label and a grid line, from the minimum up
     */
    public float[] getLabelValues() {
        float minimum = getAxisMinimum();
        float maximum = getAxisMaximum();
        int count = Math.max(labelCount, 2);
        float step = (maximum - minimum) / (count - 1);
        if (!forceLabelCount && granularity > 0) {
            step = Math.max(granularity, (float) Math.ceil(step / granularity) * granularity);
            count = step > 0 ? (int) Math.floor((maximum - minimum) / step + 0.001f) + 1 : 1;
        }
        if (step <= 0) {
            return new float[] {minimum};
        }
        float[] values = new float[count];
        for (int i = 0; i < count; i++) {
            values[i] = minimum + i * step;
        }
        return values;
    }

    /**
     * The label for an axis value, from the value formatter when one is set.
     */
    public String getFormattedLabel(float value) {
        if (valueFormatter != null) {
            return valueFormatter.getFormattedValue(value, this);
        }
        return String.format(Locale.getDefault(), "%.1f", value);
    }
}

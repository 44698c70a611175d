/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts.LineChart): a view
 * that holds line data and its axis settings and draws them: grid background, x axis below, left
 * and right y axes with their labels from the axes' formatters, the y axes' limit lines, then the
 * data sets. Offsets are in dp.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

/**
 * Works out the plot area from the offsets and the axes' label widths, then draws the background,
 * the borders, the x axis, both y axes with their limit lines, and last the data sets, placed by
 * the x axis and the left y axis; unlike MPAndroidChart's LineChart it takes no touches,
 * highlights nothing and draws no legend or description.
 */
public class LineChart extends Chart {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private LineData data;

    private float minOffset = 15f;
    private float extraBottomOffset;
    /**
     * Starts true here, so the grey background is drawn until it is turned off, whereas
     * MPAndroidChart leaves the grid background off by default.
     */
    private boolean drawGridBackground = true;
    private boolean drawBorders;
    private final Paint backgroundPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
        init();
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        backgroundPaint.setColor(Color.rgb(240, 240, 240));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.DKGRAY);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return data;
    }

    public void clear() {
        data = null;
        invalidate();
    }

    /**
     * Gives the axes the range of the data as it is now, and draws again.
     */
    public void notifyDataSetChanged() {
        float[] range = data == null ? null : data.getRange();
        if (range != null) {
            xAxis.calculate(range[0], range[1]);
            axisLeft.calculate(range[2], range[3]);
            axisRight.calculate(range[2], range[3]);
        }
        invalidate();
    }

    /**
     * Space kept free on each side of the chart.
     */
    public void setMinOffset(float minOffset) {
        this.minOffset = minOffset;
    }

    /**
     * Space added below the chart.
     */
    public void setExtraBottomOffset(float extraBottomOffset) {
        this.extraBottomOffset = extraBottomOffset;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    @Override
    protected boolean hasData() {
        return data != null && data.getRange() != null;
    }

    private static float toPixel(float value, float minimum, float maximum, float from, float to) {
        float span = maximum - minimum;
        return from + (span == 0 ? 0.5f : (value - minimum) / span) * (to - from);
    }

    private static boolean labelsShown(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    /**
     * @return the width the axis's labels take beside the chart, with the gap before them
     */
    private static float labelSpace(AxisBase axis, float gap) {
        if (!labelsShown(axis)) {
            return 0;
        }
        float widest = 0;
        for (float value : axis.getLabelValues()) {
            widest = Math.max(widest, axis.getLabelPaint().measureText(axis.getFormattedLabel(value)));
        }
        return widest + gap;
    }

    @Override
    protected void drawChart(Canvas canvas) {
        float density = getResources().getDisplayMetrics().density;
        float gap = 4f * density;
        float left = minOffset * density + labelSpace(axisLeft, gap);
        float top = minOffset * density;
        float right = getWidth() - minOffset * density - labelSpace(axisRight, gap);
        float bottom = getHeight() - (minOffset + extraBottomOffset) * density;
        if (labelsShown(xAxis)) {
            bottom -= xAxis.getLabelPaint().getTextSize() + gap;
        }

        if (drawGridBackground) {
            canvas.drawRect(left, top, right, bottom, backgroundPaint);
        }
        if (drawBorders) {
            canvas.drawRect(left, top, right, bottom, borderPaint);
        }

        float xMinimum = xAxis.getAxisMinimum();
        float xMaximum = xAxis.getAxisMaximum();
        if (xAxis.isEnabled()) {
            Paint labelPaint = xAxis.getLabelPaint();
            labelPaint.setTextAlign(Paint.Align.CENTER);
            for (float value : xAxis.getLabelValues()) {
                float x = toPixel(value, xMinimum, xMaximum, left, right);
                if (xAxis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(x, top, x, bottom, xAxis.getGridPaint());
                }
                if (xAxis.isDrawLabelsEnabled()) {
                    String label = xAxis.getFormattedLabel(value);
                    if (xAxis.isAvoidFirstLastClippingEnabled()) {
                        float halfWidth = labelPaint.measureText(label) / 2f;
                        x = Math.max(left + halfWidth, Math.min(right - halfWidth, x));
                    }
                    canvas.drawText(label, x, bottom + gap + labelPaint.getTextSize(), labelPaint);
                }
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                canvas.drawLine(left, bottom, right, bottom, xAxis.getGridPaint());
            }
        }

        drawYAxis(canvas, axisLeft, true, left, top, right, bottom, gap);
        drawYAxis(canvas, axisRight, false, left, top, right, bottom, gap);

        // The data sets follow the left axis.
        float yMinimum = axisLeft.getAxisMinimum();
        float yMaximum = axisLeft.getAxisMaximum();
        for (LineDataSet dataSet : data.getDataSets()) {
            List<Entry> entries = dataSet.getValues();
            float[] points = new float[entries.size() * 2];
            for (int i = 0; i < entries.size(); i++) {
                points[2 * i] = toPixel(entries.get(i).getX(), xMinimum, xMaximum, left, right);
                points[2 * i + 1] = toPixel(entries.get(i).getY(), yMinimum, yMaximum, bottom, top);
            }
            dataSet.draw(canvas, points, bottom);
        }
    }

    private void drawYAxis(Canvas canvas, YAxis axis, boolean onLeft, float left, float top, float right, float bottom, float gap) {
        float minimum = axis.getAxisMinimum();
        float maximum = axis.getAxisMaximum();
        if (axis.isEnabled()) {
            Paint labelPaint = axis.getLabelPaint();
            labelPaint.setTextAlign(onLeft ? Paint.Align.RIGHT : Paint.Align.LEFT);
            for (float value : axis.getLabelValues()) {
                float y = toPixel(value, minimum, maximum, bottom, top);
                if (axis.isDrawGridLinesEnabled()) {
                    canvas.drawLine(left, y, right, y, axis.getGridPaint());
                }
                if (axis.isDrawLabelsEnabled()) {
                    canvas.drawText(axis.getFormattedLabel(value), onLeft ? left - gap : right + gap,
                            y + labelPaint.getTextSize() / 3f, labelPaint);
                }
            }
            if (axis.isDrawAxisLineEnabled()) {
                float x = onLeft ? left : right;
                canvas.drawLine(x, top, x, bottom, axis.getGridPaint());
            }
        }
        // Limit lines are drawn here, before the data sets and even when the axis is disabled,
        // whereas MPAndroidChart by default draws them over the data and skips those of a disabled
        // axis.
        for (LimitLine limitLine : axis.getLimitLines()) {
            limitLine.draw(canvas, left, right, toPixel(limitLine.getLimit(), minimum, maximum, bottom, top));
        }
    }
}

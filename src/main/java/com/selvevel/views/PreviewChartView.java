/*
 * Draws a small, non-interactive line chart of one body measurement across a list of records, with
 * the measurement's label and a given current value. loadData picks the record field, color and
 * label from the Type. It keeps only positive values, except for BMI, which keeps all. It then
 * plots the values by position and hides the whole view when a non-BMI type has no positive value.
 * One LineDataSet is built on the first load and refilled on later loads, so its color and style
 * come from the first load.
 */
package com.selvevel.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.models.DataRecord;
import com.selvevel.utils.NumberUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.EntryXComparator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PreviewChartView extends LinearLayout {

    @BindView(R.id.dataLabelTextView) TextView dataLabelTextView;
    @BindView(R.id.previewChart) LineChart previewChart;
    @BindView(R.id.dataValueTextView) TextView dataValueTextView;

    /**
     * Created by the first loadData and reused afterwards; its color is set only at creation.
     */
    private LineDataSet dataSet;

    public enum Type {
        BMI,
        FAT,
        WATER,
        MUSCLE,
        BONE
    }

    public PreviewChartView(Context context) {
        super(context);
        init();
    }

    public PreviewChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PreviewChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PreviewChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.view_preview_chart, this);
        ButterKnife.bind(this);



        // Turns off description, touch, grid, axes and legend so only the line is drawn.
        previewChart.getDescription().setText("");
        previewChart.setTouchEnabled(false);
        previewChart.setDragEnabled(false);
        previewChart.setScaleEnabled(false);
        previewChart.setDrawGridBackground(false);
        previewChart.getXAxis().setEnabled(false);
        previewChart.getAxisLeft().setEnabled(false);
        previewChart.getAxisRight().setEnabled(false);
        previewChart.getLegend().setEnabled(false);

        // An empty no-data text keeps the chart blank until data is set.
        previewChart.setNoDataText("");
    }

    /**
     * Returns false only after hiding this view, when a non-BMI type has no positive value in
     * data. Otherwise it fills the chart and labels and returns true. The printed value comes from
     * the value argument, not from data.
     */
    public boolean loadData(Type type, float value, List<DataRecord> data) {
        String label = "";
        String valueString;
        List<Float> values = new ArrayList<>();
        int colorRes = 0;
        boolean addUnit = false;

        switch (type) {
            case FAT:
                colorRes = R.color.fat_color;
                label = getContext().getString(R.string.fat);

                addUnit = true;

                for (DataRecord dataRecord : data) {
                    // Zero and negative values are skipped. Because x comes from the position in
                    // values, a skipped record leaves no gap in the line.
                    if (dataRecord.getFatPercentage() > 0) {
                        values.add(dataRecord.getFatPercentage());
                    }
                }

                break;
            case WATER:
                colorRes = R.color.water_color;
                label = getContext().getString(R.string.water);

                addUnit = true;

                for (DataRecord dataRecord : data) {
                    if (dataRecord.getWaterPercentage() > 0) {
                        values.add(dataRecord.getWaterPercentage());
                    }
                }

                break;
            case BONE:
                colorRes = R.color.bone_color;
                label = getContext().getString(R.string.bone);

                addUnit = true;

                for (DataRecord dataRecord : data) {
                    if (dataRecord.getBoneWeight() > 0) {
                        values.add(dataRecord.getBoneWeight());
                    }
                }

                break;
            case MUSCLE:
                colorRes = R.color.muscle_color;
                label = getContext().getString(R.string.muscle);

                addUnit = true;

                for (DataRecord dataRecord : data) {
                    if (dataRecord.getMuscleWeight() > 0) {
                        values.add(dataRecord.getMuscleWeight());
                    }
                }

                break;
            case BMI:
                colorRes = R.color.bmi_color;
                label = getContext().getString(R.string.bmi);

                // BMI takes every record, zeros included, so it never hides the view.
                for (DataRecord dataRecord : data) {
                    values.add(dataRecord.getBMI());
                }

                break;
        }

        // Two zero points draw a flat line. They are used when there is at most one value, so a
        // single FAT reading of 22.5 is shown as a flat line at 0.
        List<Float> stub = new ArrayList<>();
        stub.add(0f);
        stub.add(0f);

        if (values.size() == 0 && type != Type.BMI) {
            setVisibility(GONE);
            return false;
        } else if(values.size() > 1) {
            stub = values;
        }

        valueString = NumberUtils.floatToString(value, 1);

        List<Entry> entries = new ArrayList<>(stub.size());
        List<String> labels = new ArrayList<>(stub.size());

        // Each entry's x is its index, 0 to n-1.
        for (int i = 0; i < stub.size(); i++) {
            entries.add(new Entry(i, stub.get(i)));
            labels.add("");
        }

        if (dataSet == null) {
            // The chart library needs entries in ascending x order; built by index, they already
            // are.
            Collections.sort(entries, new EntryXComparator());
            dataSet = new LineDataSet(entries, "");
            dataSet.setDrawCircles(false);
            dataSet.setDrawValues(false);
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            dataSet.setColor(ContextCompat.getColor(getContext(), colorRes));
        } else {
            // Later loads only replace the entries, so the color, mode and other style keep their
            // first values even if the type changes.
            dataSet.setValues(entries);
            dataSet.notifyDataSetChanged();
        }

        if (entries.size() > 0) {
            LineData lineData = new LineData(dataSet);
            previewChart.setData(lineData);
        } else {
            previewChart.clear();
        }

        dataLabelTextView.setText(label);

        // A value of exactly zero shows a dash pair. Otherwise every type except BMI gets a
        // percent sign appended, so FAT with value 23.4 shows floatToString's text followed by %.
        if (value == 0) {
            valueString = "——";
        } else if (addUnit) {
            valueString += "%";
        }

        dataValueTextView.setText(valueString);
        // Tells the chart its data changed and asks for a new layout so the new line is drawn.
        previewChart.notifyDataSetChanged();
        previewChart.requestLayout();

        return true;
    }
}

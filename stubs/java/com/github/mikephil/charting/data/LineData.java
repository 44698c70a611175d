/*
 * Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data.LineData): the data
 * sets of a line chart and their joint x and y ranges.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets = new ArrayList<>();

    public LineData(LineDataSet... dataSets) {
        for (LineDataSet dataSet : dataSets) {
            addDataSet(dataSet);
        }
    }

    /**
     * A set that is already here is not added a second time.
     */
    public void addDataSet(LineDataSet dataSet) {
        if (!dataSets.contains(dataSet)) {
            dataSets.add(dataSet);
        }
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }

    /**
     * @return {x minimum, x maximum, y minimum, y maximum} over all entries, or null when there is
     * no entry
     */
    public float[] getRange() {
        float[] range = null;
        for (LineDataSet dataSet : dataSets) {
            for (Entry entry : dataSet.getValues()) {
                if (range == null) {
                    range = new float[] {entry.getX(), entry.getX(), entry.getY(), entry.getY()};
                }
                range[0] = Math.min(range[0], entry.getX());
                range[1] = Math.max(range[1], entry.getX());
                range[2] = Math.min(range[2], entry.getY());
                range[3] = Math.max(range[3], entry.getY());
            }
        }
        return range;
    }
}

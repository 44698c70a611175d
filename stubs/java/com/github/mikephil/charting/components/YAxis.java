/*
 * Stand-in for MPAndroidChart's y axis (com.github.mikephil.charting.components.YAxis): leaves a
 * tenth of the data's range free above and below it, and holds the limit lines drawn across the
 * chart.
 */
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class YAxis extends AxisBase {

    private final List<LimitLine> limitLines = new ArrayList<>();

    public YAxis() {
        super(0.1f);
    }

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }
}

/*
 * Stand-in for MPAndroidChart's x axis (com.github.mikephil.charting.components.XAxis): the range
 * is the data's own, its labels are drawn below the chart.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    public enum XAxisPosition {
        BOTTOM
    }

    private boolean avoidFirstLastClipping;

    public XAxis() {
        super(0f);
    }

    /**
     * BOTTOM, the one position there is, is where the labels are drawn.
     */
    public void setPosition(XAxisPosition position) {
    }

    /**
     * @param enabled true to move the first and last labels inward so they stay within the chart
     */
    public void setAvoidFirstLastClipping(boolean enabled) {
        avoidFirstLastClipping = enabled;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return avoidFirstLastClipping;
    }
}

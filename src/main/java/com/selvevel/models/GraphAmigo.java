/*
 * One chart point: a value, a day index and an attached GoalWeight. log() prints the value and
 * index under the class tag.
 */
package com.selvevel.models;

import com.selvevel.utils.LogUtils;

public class GraphAmigo {
    private static final String LOG_TAG = "GraphAmigo";

    public float value;
    public long dayIndex;
    public GoalWeight goalWeight;

    public GraphAmigo(float value, long index, GoalWeight goalWeight) {
        this.value = value;
        this.dayIndex = index;
        this.goalWeight = goalWeight;
    }

    public void log() {
        LogUtils.d(LOG_TAG, "Value: " + value + " / Day Index: " + dayIndex);
    }
}

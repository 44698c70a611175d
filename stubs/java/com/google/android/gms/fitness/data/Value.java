/*
 * Stand-in for a Google Fit field value (com.google.android.gms.fitness.data.Value).
 */
package com.google.android.gms.fitness.data;

public class Value {

    private float value;

    public void setFloat(float value) {
        this.value = value;
    }

    public float asFloat() {
        return value;
    }
}

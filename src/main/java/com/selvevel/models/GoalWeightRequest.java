/*
 * Gson-mapped goal fields under the keys target_weight, start_weight and epoch.
 */
package com.selvevel.models;

import com.google.gson.annotations.SerializedName;

public class GoalWeightRequest {
    @SerializedName("target_weight")
    public float targetWeight;

    @SerializedName("start_weight")
    public float startWeight;

    @SerializedName("epoch")
    public long epoch;
}

/*
 * Gson-mapped pair: body weight under "weight" and timestamp under "epoch".
 */
package com.selvevel.models;

import com.google.gson.annotations.SerializedName;

public class DataRecordRequest {
    @SerializedName("weight")
    public float bodyWeight;

    @SerializedName("epoch")
    public long timestamp;
}

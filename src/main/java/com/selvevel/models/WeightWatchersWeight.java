/*
 * Gson model for one synced weight entry: body weight and deleted flag arrive as strings, the
 * timestamp as a long.
 */
package com.selvevel.models;

import com.google.gson.annotations.SerializedName;

public class WeightWatchersWeight {

    @SerializedName("notes")
    public String notes;

    @SerializedName("source")
    public String source;

    @SerializedName("bodyWeight")
    public String bodyWeight;

    @SerializedName("is_deleted")
    public String isDeleted;

    @SerializedName("timestamp")
    public long timestamp;
}

/*
 * Sync response carrying a token and the weight list, which is read from the "weights" key.
 */
package com.selvevel.models;

import com.selvevel.base.BaseResponse;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class WeightWatchersWeights extends BaseResponse {

    @SerializedName("token")
    public String token;

    public ArrayList<WeightWatchersWeight> weights;
}

/*
 * Stand-in for the Google Fit client's entry point (com.google.android.gms.fitness.Fitness): the
 * history API's key for GoogleApiClient.Builder.addApi and the history API itself.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

public final class Fitness {

    public static final Api HISTORY_API = new Api("Fitness.HISTORY_API");

    public static final HistoryApi HistoryApi = new HistoryApi();

    private Fitness() {
    }
}

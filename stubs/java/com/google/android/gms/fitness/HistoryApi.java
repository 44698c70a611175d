/*
 * Stand-in for the Google Fit history API (com.google.android.gms.fitness.HistoryApi): the
 * signed-in account's fitness history. insertData keeps every data point written to it, readable
 * through getInsertedDataPoints, and answers with a success status.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HistoryApi {

    private final List<DataPoint> insertedDataPoints = new ArrayList<>();

    public synchronized PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
        insertedDataPoints.addAll(dataSet.getDataPoints());
        return new PendingResult<>(Status.RESULT_SUCCESS);
    }

    public synchronized List<DataPoint> getInsertedDataPoints() {
        return Collections.unmodifiableList(new ArrayList<>(insertedDataPoints));
    }
}

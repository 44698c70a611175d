package com.selvevel.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.selvevel.managers.DataManager;
import com.selvevel.managers.GeneralInfoManager;
import com.selvevel.managers.UserManager;
import com.selvevel.managers.WeightWatchersManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.User;
import com.selvevel.models.WeightWatchersWeight;
import com.selvevel.models.WeightWatchersWeights;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.utils.LogUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Asynchronous task for syncing weight records with the Weight Watchers service.
 */
public class WWSyncAsyncTask extends AsyncTask<Void, Void, Void> {

    private static final String LOG_TAG = "WWSyncAsyncTask";

    private Context context;
    private WeightWatchersManager.WeightWatchersSyncListener weightWatchersSyncListener;

    /**
     * The constructor to create class instance.
     *
     * @param weightWatchersSyncListener The call back for when the sync is complete.
     */
    public WWSyncAsyncTask(Context context, WeightWatchersManager.WeightWatchersSyncListener weightWatchersSyncListener) {
        this.context = context;
        this.weightWatchersSyncListener = weightWatchersSyncListener;
    }

    @Override
    protected Void doInBackground(Void... params) {
        List<DataRecord> records;
        if ((records = DataManager.INSTANCE.getSavedDataRecords(this.context, true)) == null) {
            return null;
        }
        Gson gson = new Gson();
        List<WeightWatchersWeight> weights = new ArrayList<>();
        // Convert DataRecords into json WeightWatchersWeight that we'll send in the body of the request.
        for (DataRecord record : records) {
            WeightWatchersWeight weightWatchersWeight = new WeightWatchersWeight();
            weightWatchersWeight.bodyWeight = Float.toString(record.getBodyWeight());
            weightWatchersWeight.timestamp = record.getTimestamp().getTime() / 1000;
            weightWatchersWeight.isDeleted = record.isDeleted() ? "1" : "0";
            weights.add(weightWatchersWeight);
        }
        LogUtils.d(LOG_TAG, "Sending " + weights.size() + " weights to WW");
        // Logging weight
        for (WeightWatchersWeight weight : weights) {
            LogUtils.d(LOG_TAG, weight.bodyWeight + "");
        }
        String requestJson = gson.toJson(weights);
        String weightWatchersToken = UserManager.INSTANCE.getCurrentUser().getWeightWatchersToken();
        String token = UserManager.INSTANCE.getToken();
        long userId = UserManager.INSTANCE.getCurrentUserId();
        // Stop if WW syncing is disabled
        boolean syncingEnabled = WeightWatchersManager.INSTANCE.syncingEnabled();
        if (!syncingEnabled) {
            return null;
        }
        // Get the users offset from utc.
        int offsetInSeconds = (TimeZone.getDefault().getOffset(new Date().getTime()) / 1000);
        // Convert from seconds -> whole hours.
        int offsetInHours = offsetInSeconds / 3600;
        // Send WW records and get response.
        Call<WeightWatchersWeights> call = RetrofitAPI.getService().wwSync(requestJson, weightWatchersToken, offsetInHours, userId, GeneralInfoManager.INSTANCE.region(), token);
        Response<WeightWatchersWeights> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            return null;
        }
        if (response.isSuccessful()) {
            // On a successful response from WW, compare and save records.
            handleWeightWatchersResponse(response.body(), records, context, null);
        }
        return null;
    }

    /**
     * Compares local database records to WW records, adds the WW weights that are not stored locally
     * and saves the merged records.
     *
     * @param body      The response body from WW.
     * @param records   The locally saved weights
     * @param context   The Android context
     * @param listener  Not used.
     */
    private void handleWeightWatchersResponse(WeightWatchersWeights body, List<DataRecord> records, Context context, WeightWatchersManager.WeightWatchersSyncListener listener) {
        if (body == null || body.hasErrors()) {
            return;
        }
        LogUtils.d(LOG_TAG, "Got " + body.weights.size() + " records from WW");
        boolean foundRecord;
        for (WeightWatchersWeight weight : body.weights) {
            foundRecord = false;
            long ww_timestamp = weight.timestamp * 1000;
            float ww_bodyWeight = Float.valueOf(weight.bodyWeight);
            LogUtils.d(LOG_TAG, weight.bodyWeight + "");
            // For each weight from WW, see if we can find an equivalent weight in the local records
            for (DataRecord record : records) {
                long db_timestamp = record.getTimestamp().getTime();
                float db_bodyWeight = record.getBodyWeight();
                if (ww_timestamp == db_timestamp && Math.abs(db_bodyWeight - ww_bodyWeight) < 1) {
                    LogUtils.d(LOG_TAG, "It was in our records!");
                    foundRecord = true;
                    break;
                }
            }
            // If we can't find an equivalent record, create one and add it to our records
            if (!foundRecord) {
                DataRecord record = new DataRecord();

                float bodyWeight = Float.valueOf(weight.bodyWeight);
                float heightInMeters = UserManager.INSTANCE.getCurrentUser().getHeight() / 100.f;
                if (weight.isDeleted.equals("1")) {
                    record.setIsDeleted(true);
                }
                record.setBodyWeight(bodyWeight);
                record.setBMI(bodyWeight / (heightInMeters * heightInMeters));
                record.setTimestamp(new Date(ww_timestamp));
                record.setSource(weight.source);
                record.setNotes(weight.notes);

                records.add(record);
                LogUtils.d(LOG_TAG, "It was not in our records!");
            }
        }
        // Save the merged records
        DataManager.INSTANCE.setSavedDataRecordsFromWeightWatchers(context, records);
        LogUtils.d(LOG_TAG, "WWSync finished. We have " + records.size() + " records total.");
        for (DataRecord record : records) {
            LogUtils.d(LOG_TAG, "DataRecord: " + record.getBodyWeight());
        }
        User user = UserManager.INSTANCE.getCurrentUser();
        user.setWeightWatchersToken(body.token);
        UserManager.INSTANCE.setCurrentUser(user, false);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (weightWatchersSyncListener != null) {
            weightWatchersSyncListener.onWWSyncComplete();
        }
    }
}

package com.selvevel.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.selvevel.managers.DataManager;
import com.selvevel.models.DataRecord;

import java.util.HashMap;
import java.util.List;

/**
 * Class to perform the task of retrieving the Data Record for the most recent weight
 * and the Data Records across all time, for the mini chart cards.
 */
public class MiniChartsDataAsyncTask extends AsyncTask<Void, Void, HashMap<String, Object>> {

    /**
     * Callback interface for when the task has completed
     */
    public interface MiniChartsDataResultsListener{
        void result(List<DataRecord> allTimeRecords, DataRecord lastDataRecord);
    }

    private static final String ALL_TIME_RECORDS_KEY = "ALL_TIME_RECORDS_KEY";
    private static final String LAST_DATA_RECORD_KEY = "LAST_DATA_RECORD_KEY";

    private Context context;
    private MiniChartsDataResultsListener miniChartsDataResultsListener;

    /**
     * Default class constructor that sets the private class variable
     * @param context the Android context
     * @param miniChartsDataResultsListener the interface to be called after the retrieval is done
     */
    public MiniChartsDataAsyncTask(Context context, MiniChartsDataResultsListener miniChartsDataResultsListener){
        this.context = context;
        this.miniChartsDataResultsListener = miniChartsDataResultsListener;
    }

    @Override
    protected HashMap<String, Object> doInBackground(Void... params) {
        HashMap<String, Object> miniChartsData = new HashMap<>();
        List<DataRecord> allTimeRecords = DataManager.INSTANCE.getAllTimeSavedDataRecords(context, true);
        DataRecord lastDataRecord = DataManager.INSTANCE.getMostRecentSavedDataRecord(context);

        miniChartsData.put(ALL_TIME_RECORDS_KEY, allTimeRecords);
        miniChartsData.put(LAST_DATA_RECORD_KEY, lastDataRecord);

        return miniChartsData;
    }

    @Override
    protected void onPostExecute(HashMap<String, Object> miniChartsData){
        if (miniChartsDataResultsListener != null){
            miniChartsDataResultsListener.result((List<DataRecord>) miniChartsData.get(ALL_TIME_RECORDS_KEY), (DataRecord) miniChartsData.get(LAST_DATA_RECORD_KEY));
        }
    }
}

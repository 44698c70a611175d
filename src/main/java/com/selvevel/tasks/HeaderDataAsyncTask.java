package com.selvevel.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.selvevel.managers.DataManager;
import com.selvevel.models.DataRecord;

import java.util.HashMap;

/**
 * Asynchronous task that fetches the two most recent records for the header display
 * and returns them in the listener called on task completion
 */
public class HeaderDataAsyncTask extends AsyncTask<Void, Void, HashMap<String, DataRecord>> {

    /**
     * Callback interface for when the task has completed and we have fetched the data from local storage
     */
    public interface HeaderDataAsyncTaskDataListener{
        void results(DataRecord mostRecentDataRecord, DataRecord secondMostRecentDataRecord);
    }

    private static final String MOST_RECENT_DATARECORD_KEY = "MOST_RECENT_DATARECORD_KEY";
    private static final String SECOND_MOST_RECENT_DATARECORD_KEY = "SECOND_MOST_RECENT_DATARECORD_KEY";

    private Context context;
    private HeaderDataAsyncTaskDataListener headerDataAsyncTaskDataListener;

    /**
     * The class constructor initiates private class members
     * @param context the android context
     * @param headerDataAsyncTaskDataListener the listener that will be called on task completion
     */
    public HeaderDataAsyncTask(Context context, HeaderDataAsyncTaskDataListener headerDataAsyncTaskDataListener){
        this.context = context;
        this.headerDataAsyncTaskDataListener = headerDataAsyncTaskDataListener;
    }

    @Override
    protected HashMap<String, DataRecord> doInBackground(Void... params) {
        HashMap<String, DataRecord> records = new HashMap<>();

        DataRecord mostRecentDataRecord = DataManager.INSTANCE.getMostRecentSavedDataRecord(context);
        DataRecord secondMostRecentDataRecord = DataManager.INSTANCE.getSecondMostRecentSavedDataRecord(context);

        records.put(MOST_RECENT_DATARECORD_KEY, mostRecentDataRecord);
        records.put(SECOND_MOST_RECENT_DATARECORD_KEY, secondMostRecentDataRecord);

        return records;
    }

    @Override
    protected void onPostExecute(HashMap<String, DataRecord> dataRecords){
        if (headerDataAsyncTaskDataListener != null){
            headerDataAsyncTaskDataListener.results(dataRecords.get(MOST_RECENT_DATARECORD_KEY), dataRecords.get(SECOND_MOST_RECENT_DATARECORD_KEY));
        }
    }

}

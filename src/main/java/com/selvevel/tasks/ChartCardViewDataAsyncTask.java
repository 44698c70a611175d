package com.selvevel.tasks;

import android.content.Context;
import android.os.AsyncTask;

import com.selvevel.managers.DataManager;
import com.selvevel.models.DataRecord;
import com.selvevel.views.ChartCardView;

import java.util.List;

/**
 * Asynchronous task that fetches the data records for the specific chart data time interval
 */
public class ChartCardViewDataAsyncTask extends AsyncTask<Void, Void, List<DataRecord>> {

    /**
     * Callback interface for when the task has completed and we have fetched the data from local storage
     */
    public interface ChartCardViewDataListener{
        void result(List<DataRecord> records);
    }

    private Context context;
    private ChartCardViewDataListener listener;
    private ChartCardView.GraphInterval graphInterval;

    /**
     * The class constructor initializes private class members
     * @param graphInterval the time interval that the user selected to view records for
     * @param context the Android context
     * @param listener the listener that should be called upon when the task completes
     */
    public ChartCardViewDataAsyncTask(ChartCardView.GraphInterval graphInterval, Context context, ChartCardViewDataListener listener){
        this.graphInterval = graphInterval;
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected List<DataRecord> doInBackground(Void... params) {
        return graphInterval == ChartCardView.GraphInterval.WEEK ? DataManager.INSTANCE.getLastWeekSavedDataRecords(context) :
                graphInterval == ChartCardView.GraphInterval.MONTH ? DataManager.INSTANCE.getLastMonthSavedDataRecords(context) :
                        graphInterval == ChartCardView.GraphInterval.YEAR ? DataManager.INSTANCE.getLastYearSavedDataRecords(context) :
                                DataManager.INSTANCE.getAllTimeSavedDataRecords(context);
    }

    @Override
    protected void onPostExecute(List<DataRecord> dataRecords){
        if (listener != null){
            listener.result(dataRecords);
        }
    }
}

/*
 * Confirmation screen for deleting a single reading, opened for a result by ReadingDetailActivity.
 * The record arrives as JSON under ReadingDetailActivity.DATA_RECORD and is shown as a date and a
 * weight in the current user's unit. Delete removes the record by timestamp, starts a background
 * Weight Watchers sync and finishes with RESULT_OK once the sync listener fires. Cancel finishes
 * with RESULT_CANCELED, which the detail screen treats as "stay open".
 */
package com.selvevel.reading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.managers.WeightWatchersManager;
import com.selvevel.models.DataRecord;
import com.selvevel.utils.DialogsUtils;
import com.selvevel.utils.StringUtils;
import com.google.gson.Gson;
import com.synetia.managers.AnalyticsManager;

public class ReadingDeleteActivity extends Activity
{
    @BindView(R.id.dateTextView)
    TextView dateTextView;

    @BindView(R.id.weightTextView)
    TextView weightTextView;

    DataRecord dataRecord;

    /**
     * Reuses the detail screen's extra key, so onCreate here and there read the record the same
     * way; the requestCode is what the caller matches in onActivityResult.
     */
    public static void start(Activity activity, int requestCode, DataRecord dataRecord)
    {
        Intent intent = new Intent(activity, ReadingDeleteActivity.class);
        Gson gson = new Gson();
        String jsonDataRecord = gson.toJson(dataRecord);
        intent.putExtra(ReadingDetailActivity.DATA_RECORD, jsonDataRecord);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_delete);
        ButterKnife.bind(this);

        Gson gson = new Gson();
        String jsonDataRecord = getIntent().getStringExtra(ReadingDetailActivity.DATA_RECORD);
        dataRecord = gson.fromJson(jsonDataRecord, DataRecord.class);

        dateTextView.setText(StringUtils.getReadingDateDisplay(dateTextView.getContext(), dataRecord.getTimestamp(), dataRecord.isWeightWatchersData(), false));
        weightTextView.setText(StringUtils.getWeightDisplay(this, dataRecord.getBodyWeight(), UserManager.INSTANCE.getCurrentUser().getUnit()));
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AnalyticsManager.INSTANCE.track(this);
    }


    /**
     * The progress dialog stays up until onWWSyncComplete runs; only then are the result and
     * finish applied, so the caller never sees RESULT_OK before the sync reports back.
     */
    public void deleteDataRecord()
    {
        DialogsUtils.showProgressDialogWithoutTitle(this, getString(R.string.deleting));

        // The record is removed on the calling thread, by its timestamp, before the sync thread is
        // started.
        DataManager.INSTANCE.removeDataRecord(this, dataRecord.getTimestamp());

        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                WeightWatchersManager.INSTANCE.syncWeightDataToWeightWatchers(ReadingDeleteActivity.this, new WeightWatchersManager.WeightWatchersSyncListener()
                {
                    @Override
                    public void onWWSyncComplete()
                    {
                        DialogsUtils.hideProgressDialog();
                        // RESULT_OK is the value ReadingDetailActivity checks before it passes
                        // READING_DELETED_RESULT on to its own caller.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        }).start();

    }

    public void onDeleteClicked(View view)
    {
        deleteDataRecord();
    }

    public void onCancelClicked(View view)
    {
        // Any result other than RESULT_OK makes ReadingDetailActivity show its layout again
        // instead of closing.
        setResult(RESULT_CANCELED);
        finish();
    }
}

/*
 * Shows one saved reading: its date, its weight in the user's unit and preview charts comparing
 * BMI, fat, water, muscle and bone with all saved records. When the charts report that only BMI
 * has data, the BMI chart is swapped for a single-value view. Delete hides this screen and opens
 * ReadingDeleteActivity for a result; a RESULT_OK from there is passed on to the caller as
 * ReadingsActivity.READING_DELETED_RESULT and this screen closes. OK simply finishes.
 */
package com.selvevel.reading;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvevel.R;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.utils.StringUtils;
import com.selvevel.views.OneReadingView;
import com.selvevel.views.PreviewChartView;
import com.google.gson.Gson;
import com.synetia.managers.AnalyticsManager;

import java.util.List;

public class ReadingDetailActivity extends Activity
{
    /**
     * Intent extra key also used by ReadingDeleteActivity to pass the record as JSON.
     */
    public static final String DATA_RECORD = "DATA_RECORD";

    @BindView(R.id.activityReadingDetailLayout)
    LinearLayout activityReadingDetailLayout;

    @BindView(R.id.dateTextView)
    TextView dateTextView;

    @BindView(R.id.weightTextView)
    TextView weightTextView;

    @BindView(R.id.bmiPreviewChart)
    PreviewChartView bmiPreviewChart;

    @BindView(R.id.fatPreviewChart)
    PreviewChartView fatPreviewChart;

    @BindView(R.id.waterPreviewChart)
    PreviewChartView waterPreviewChart;

    @BindView(R.id.musclePreviewChart)
    PreviewChartView musclePreviewChart;

    @BindView(R.id.bonePreviewChart)
    PreviewChartView bonePreviewChart;

    @BindView(R.id.oneReadingView)
    OneReadingView oneReadingView;

    DataRecord dataRecord;

    public static void start(Activity activity, int requestCode, DataRecord dataRecord)
    {
        Intent intent = new Intent(activity, ReadingDetailActivity.class);
        Gson gson = new Gson();
        String jsonDataRecord = gson.toJson(dataRecord);
        intent.putExtra(DATA_RECORD, jsonDataRecord);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_detail);
        ButterKnife.bind(this);

        Gson gson = new Gson();
        String jsonDataRecord = getIntent().getStringExtra(DATA_RECORD);
        dataRecord = gson.fromJson(jsonDataRecord, DataRecord.class);

        dateTextView.setText(StringUtils.getReadingDateDisplay(dateTextView.getContext(), dataRecord.getTimestamp(), dataRecord.isWeightWatchersData(), false));
        weightTextView.setText(StringUtils.getWeightDisplay(this, dataRecord.getBodyWeight(), UserManager.INSTANCE.getCurrentUser().getUnit()));

        List<DataRecord> dataRecords = DataManager.INSTANCE.getAllTimeSavedDataRecords(this, true);

        // onlyBmi starts as the BMI chart's return value and is cleared by any other chart that
        // returns true. Example: BMI returns true, fat, water, muscle and bone all return false,
        // so onlyBmi stays true; if BMI itself returns false it is false from the start.
        boolean onlyBmi = bmiPreviewChart.loadData(PreviewChartView.Type.BMI, dataRecord.getBMI(), dataRecords);


        if(fatPreviewChart.loadData(PreviewChartView.Type.FAT, dataRecord.getFatPercentage(), dataRecords))
        {
            onlyBmi = false;

        }
        if(waterPreviewChart.loadData(PreviewChartView.Type.WATER, dataRecord.getWaterPercentage(), dataRecords))
        {
            onlyBmi = false;
        }

        if(musclePreviewChart.loadData(PreviewChartView.Type.MUSCLE, dataRecord.getMuscleWeight(), dataRecords))
        {
            onlyBmi = false;
        }

        if(bonePreviewChart.loadData(PreviewChartView.Type.BONE, dataRecord.getBoneWeight(), dataRecords))
        {
            onlyBmi = false;
        }

        // Replaces the BMI chart with the single-reading view showing the same BMI value.
        if(onlyBmi)
        {
            oneReadingView.setVisibility(View.VISIBLE);
            bmiPreviewChart.setVisibility(View.GONE);
            oneReadingView.setReading(getString(R.string.body_mass_index), dataRecord.getBMI());
        }

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        AnalyticsManager.INSTANCE.track(this);
    }


    /**
     * The layout is hidden while the delete screen is on top; onActivityResult makes it visible
     * again on every return.
     */
    public void deleteDataRecord()
    {
        activityReadingDetailLayout.setVisibility(View.GONE);
        ReadingDeleteActivity.start(this, READING_DELETE_REQUEST_CODE, dataRecord);
    }

    /**
     * Only needs to differ from other request codes this activity uses, as onActivityResult
     * matches on it.
     */
    public static final int READING_DELETE_REQUEST_CODE = 111;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        //If returning from delete activity, show this review activity again
        activityReadingDetailLayout.setVisibility(View.VISIBLE);

        // Both the request code and RESULT_OK must match; a cancel or any other result leaves this
        // screen open.
        if (requestCode == READING_DELETE_REQUEST_CODE && resultCode == RESULT_OK)
        {
            //Propagate result of successful data record deletion
            setResult(ReadingsActivity.READING_DELETED_RESULT);
            finish();
        }
    }

    public void onDeleteClicked(View view)
    {
        deleteDataRecord();
    }

    /**
     * No setResult call, so the caller receives Android's default RESULT_CANCELED.
     */
    public void onOkClicked(View view)
    {
        finish();
    }
}

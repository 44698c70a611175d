/*
 * Shows the result of a user's first scale reading and then hands off to goal setup or the
 * dashboard. The caller passes the reading as a JSON string through start; onCreate parses it
 * back, stores it through DataManager and marks the active scale user before building any UI.
 * After that, the congratulation text, the weight in the user's units and the preview charts are
 * all filled from that one parsed record. Both exits record the same analytics event and start the
 * next screen without finishing this one.
 */
package com.selvevel.setup.scale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.SelvevelApplication;
import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.OldAnalyticsManager;
import com.selvevel.managers.ScaleManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.utils.NumberUtils;
import com.selvevel.utils.UnitsUtils;
import com.selvevel.views.OneReadingView;
import com.selvevel.views.PreviewChartView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FirstReadingActivity extends BaseActivity {

    /**
     * Intent key under which start stores the reading as a Gson JSON string and onCreate reads it
     * back.
     */
    private static final String EXTRA_DATA_RECORD = "EXTRA_DATA_RECORD";

    @BindView(R.id.congratsTextView) TextView congratsTextView;
    @BindView(R.id.weightTextView) TextView weightTextView;
    @BindView(R.id.bmiPreviewChart) PreviewChartView bmiPreviewChart;
    @BindView(R.id.fatPreviewChart) PreviewChartView fatPreviewChart;
    @BindView(R.id.waterPreviewChart) PreviewChartView waterPreviewChart;
    @BindView(R.id.musclePreviewChart) PreviewChartView musclePreviewChart;
    @BindView(R.id.bonePreviewChart) PreviewChartView bonePreviewChart;
    @BindView(R.id.oneReadingView) OneReadingView oneReadingView;
    @BindView(R.id.setupGoalTextView) TextView setupGoalTextView;
    @BindView(R.id.setUpLaterTextView) TextView setUpLaterTextView;
    @BindView(R.id.setUpNowButton) Button setUpNowButton;

    private DataRecord dataRecord;

    /**
     * Serializes the record with Gson so it travels as a plain string extra; onCreate parses that
     * string back into a DataRecord.
     */
    public static void start(Context context, DataRecord dataRecord) {
        Intent intent = new Intent(context, FirstReadingActivity.class);
        intent.putExtra(EXTRA_DATA_RECORD, new Gson().toJson(dataRecord, DataRecord.class));
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_reading);

        // The record must be parsed here before the save call and the setup methods below, since
        // they all read the dataRecord field.
        dataRecord = new Gson().fromJson(getIntent().getStringExtra(EXTRA_DATA_RECORD), DataRecord.class);

        // The reading is saved and the active scale user is set before the UI is built, so the
        // record is stored even if the user leaves this screen right away.
        DataManager.INSTANCE.saveDataRecord(this, dataRecord);
        ScaleManager.INSTANCE.setActiveScaleUser();

        setupTextMessage();
        setupCharts();
    }

    /**
     * =============================================================================================
     * Private Methods
     * =============================================================================================
     */
    private void setupTextMessage() {
        // A null or empty name selects the generic congratulation string; any other name is
        // formatted into congrats_name.
        final String name = UserManager.INSTANCE.getCurrentUser().getName();

        final String congratsMessage = name != null && !name.isEmpty() ?
                getString(R.string.congrats_name, name) :
                getString(R.string.congrats_null_name);
        congratsTextView.setText(congratsMessage);

        // The body weight is taken to be in kilograms: metric users see it as is, imperial users
        // see it converted to pounds, and every other user falls to the stone and pounds branch.
        if (UserManager.INSTANCE.getCurrentUser().isMetric()) {
            weightTextView.setText(getString(R.string.weight_format_kg, dataRecord.getBodyWeight()));
        } else {
            if (UserManager.INSTANCE.getCurrentUser().isImperial()) {
                weightTextView.setText(getString(R.string.weight_format_lbs, UnitsUtils.kgToLbs(dataRecord.getBodyWeight())));
            }
            else {
                // Splits the stone value into whole stone and leftover pounds. For example, if
                // kgToStone returns 11.5, st is 11, the fraction 0.5 times 14 gives 7.0 lbs, and
                // that is rounded to two decimals.
                int st = (int) UnitsUtils.kgToStone(dataRecord.getBodyWeight());
                float lbs = UnitsUtils.kgToStone(dataRecord.getBodyWeight()) - st;
                lbs = lbs * UnitsUtils.STONE_WEIGHT_CONVERSION; //get rid of the St part
                lbs = NumberUtils.getRoundedFloat(lbs, 2);

                weightTextView.setText(getResources().getString(R.string.formatted_st_lbs_value, st, lbs));
            }
        }
    }

    private void setupCharts() {
        // The same record is added twice, so each chart gets a two-entry series even though only
        // one reading exists.
        List<DataRecord> records = new ArrayList<>();
        records.add(dataRecord);
        records.add(dataRecord);

        // BMI is always loaded without a value check, while the other four charts go through
        // loadMiniChart and are hidden when their value is not positive.
        bmiPreviewChart.loadData(PreviewChartView.Type.BMI, dataRecord.getBMI(), records);
        loadMiniChart(fatPreviewChart, PreviewChartView.Type.FAT, dataRecord.getFatPercentage(), records);
        loadMiniChart(waterPreviewChart, PreviewChartView.Type.WATER, dataRecord.getWaterPercentage(), records);
        loadMiniChart(musclePreviewChart, PreviewChartView.Type.MUSCLE, dataRecord.getMuscleWeight(), records);
        loadMiniChart(bonePreviewChart, PreviewChartView.Type.BONE, dataRecord.getBoneWeight(), records);

        // check if only bmi data
        if (bmiPreviewChart.getVisibility() == View.VISIBLE &&
                fatPreviewChart.getVisibility() != View.VISIBLE &&
                waterPreviewChart.getVisibility() != View.VISIBLE &&
                musclePreviewChart.getVisibility() != View.VISIBLE &&
                bonePreviewChart.getVisibility() != View.VISIBLE) {
            // show a one reading view instead
            oneReadingView.setVisibility(View.VISIBLE);
            // When only the BMI chart is still visible, it is hidden and the single BMI value is
            // shown in oneReadingView, so BMI never appears twice.
            bmiPreviewChart.setVisibility(View.GONE);
            oneReadingView.setReading(getString(R.string.body_mass_index), dataRecord.getBMI());
        }
    }

    /**
     * Values of zero or below are treated as not measured: that chart gets no data and is set to
     * GONE, which is what the BMI-only check in setupCharts tests for.
     */
    private void loadMiniChart(PreviewChartView miniChart, PreviewChartView.Type type, float value, List<DataRecord> records) {
        if (value > 0) {
            miniChart.loadData(type, value, records);
        } else {
            miniChart.setVisibility(View.GONE);
        }
    }

    private void modifyViewForUk() {
        weightTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        congratsTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        setupGoalTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        setUpNowButton.setBackgroundColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        setUpLaterTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
    }


    /**
     * =============================================================================================
     * OnClick Methods
     * =============================================================================================
     */
    @OnClick(R.id.setUpNowButton)
    public void setUpNow() {
        // Both buttons send the same first-check event; only the screen started afterwards
        // differs.
        OldAnalyticsManager.INSTANCE.trackUserDidFirstCheck();

        GoalWeightActivity.start(this);
    }

    @OnClick(R.id.setUpLaterTextView)
    public void setUpLater() {
        OldAnalyticsManager.INSTANCE.trackUserDidFirstCheck();

        // This activity is not finished, so it stays on the back stack under the dashboard.
        DashboardActivity.start(this);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white_status_bar;
    }
}

/*
 * Shown after a new reading: the record arrives as JSON, is saved, and the active scale user is
 * set before the screen is filled. The message, the charts and the goal weight area are then set
 * up in that order, and the goal weight step can overwrite the title and message written by the
 * first step. The goal weight buttons either clear the goal and open goal setup, or record a
 * per-user skip flag and go to the dashboard. Delete removes the saved record by its timestamp;
 * done only finishes.
 */
package com.selvevel.reading;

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
import com.selvevel.managers.ScaleManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.setup.scale.GoalWeightActivity;
import com.selvevel.utils.NumberUtils;
import com.selvevel.utils.PreferencesUtils;
import com.selvevel.utils.UnitsUtils;
import com.selvevel.views.OneReadingView;
import com.selvevel.views.PreviewChartView;
import com.google.gson.Gson;

import java.util.List;

public class ReadingSuccessActivity extends BaseActivity
{
    @BindView(R.id.bonePreviewChart)
    PreviewChartView bonePreviewChart;

    @BindView(R.id.musclePreviewChart)
    PreviewChartView musclePreviewChart;

    @BindView(R.id.waterPreviewChart)
    PreviewChartView waterPreviewChart;

    @BindView(R.id.fatPreviewChart)
    PreviewChartView fatPreviewChart;

    @BindView(R.id.bmiPreviewChart)
    PreviewChartView bmiPreviewChart;

    @BindView(R.id.oneReadingView)
    OneReadingView oneReadingView;

    @BindView(R.id.weightTextView)
    TextView weightTextView;

    @BindView(R.id.readingTitleTextView)
    TextView readingTitleTextView;

    @BindView(R.id.readingMessageTextView)
    TextView readingMessageTextView;

    @BindView(R.id.deleteTextView)
    TextView deleteTextView;

    @BindView(R.id.doneTextView)
    TextView doneTextView;

    @BindView(R.id.setUpNowButton)
    Button setUpNowButton;

    @BindView(R.id.weightGoalTitleTextView)
    TextView weightGoalTitleTextView;

    @BindView(R.id.footerLayout)
    View footerLayout;

    @BindView(R.id.goalWeightLayout)
    View goalWeightLayout;


    /**
     * Private to this class, unlike the DATA_RECORD key shared by the detail and delete screens.
     */
    private static final String EXTRA_DATA_RECORD = "EXTRA_DATA_RECORD";

    private DataRecord dataRecord;

    /**
     * Current user's unit string, compared against "METRIC", "IMPERIAL" and "STONE" for conversion
     * and message choice.
     */
    private String unit;
    /**
     * Plain startActivity with no request code, so no result reaches the caller.
     */
    public static void start(Context context, DataRecord dataRecord)
    {
        Intent readingSuccessActivityStart = new Intent(context, ReadingSuccessActivity.class);

        Gson gson = new Gson();
        String jsonObject = gson.toJson(dataRecord, DataRecord.class);
        readingSuccessActivityStart.putExtra(EXTRA_DATA_RECORD, jsonObject);

        context.startActivity(readingSuccessActivityStart);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_success);

        Gson gson = new Gson();
        String jsonObject = getIntent().getStringExtra(EXTRA_DATA_RECORD);
        dataRecord = gson.fromJson(jsonObject, DataRecord.class);

        // Saved before setupTextMessage and setupCharts query the saved records.
        DataManager.INSTANCE.saveDataRecord(this, dataRecord);
        unit = UserManager.INSTANCE.getCurrentUser().getUnit();

        ScaleManager.INSTANCE.setActiveScaleUser();


        // setupGoalWeight runs last so a reached goal replaces the title and message set here.
        setupTextMessage();
        setupCharts();
        setupGoalWeight();
    }

    private void setupTextMessage()
    {
        readingTitleTextView.setText(getString(R.string.weight_reading_recorded));

        // The earlier reading is the baseline; with none saved, only the congratulation message is
        // shown.
        DataRecord secondMostRecentDataRecord = DataManager.INSTANCE.getSecondMostRecentSavedDataRecord(this);

        if (secondMostRecentDataRecord != null)
        {
            float currentWeight = dataRecord.getBodyWeight();
            float previousWeight = secondMostRecentDataRecord.getBodyWeight();

            // Both weights become pounds for imperial and stone users, and the difference is then
            // rounded to one decimal. Example, metric: current 80.0, previous 81.5 gives -1.5,
            // which is not above zero and so shows the lost message with 1.5.
            if (unit.equals("IMPERIAL") || unit.equals("STONE"))
            {
                currentWeight = UnitsUtils.kgToLbs(currentWeight);
                previousWeight = UnitsUtils.kgToLbs(previousWeight);
            }

            // net gain or loss
            float gainLoss = NumberUtils.getRoundedFloat(currentWeight - previousWeight, 1);

            // update weight change text view
            if (gainLoss > 0)
            {
                // Stone users get the pounds text too, since only "METRIC" picks the kilogram
                // string.
                if (unit.equals("METRIC"))
                {
                    readingMessageTextView.setText(getString(R.string.gain_kg_message, Math.abs(gainLoss)));
                }
                else
                {
                    readingMessageTextView.setText(getString(R.string.gain_lbs_message, Math.abs(gainLoss)));
                }
                setEncouragementMessage(true);
            }
            else
            {
                // A difference that rounds to zero also lands in this branch and is reported as a
                // loss of 0.
                gainLoss = Math.abs(gainLoss);

                if (unit.equals("METRIC"))
                {
                    readingMessageTextView.setText(getString(R.string.lost_kg_message, Math.abs(gainLoss)));
                }
                else
                {
                    readingMessageTextView.setText(getString(R.string.lost_lbs_message, Math.abs(gainLoss)));
                }
                setEncouragementMessage(false);
            }
        }
        else
        {
            // no delta message shown for first reading
            readingMessageTextView.setText(getString(R.string.congrats_name_message));
        }
    }

    /**
     * When a goal exists this overwrites the gain or loss text just set. Example: direction 1 with
     * a gain, or -1 with a loss, shows keep_it_up; any other direction, including 0, shows
     * dont_give_up.
     */
    private void setEncouragementMessage(boolean userGained)
    {
        GoalWeight goalWeight = UserManager.INSTANCE.getGoalWeight();

        if (goalWeight != null)
        {
            // && binds tighter than ||, so this reads as (direction 1 and gained) or (direction -1
            // and lost).
            if (goalWeight.direction == 1 && userGained || (goalWeight.direction == -1 && !userGained))
            {
                readingMessageTextView.setText(R.string.keep_it_up);
            }
            else
            {
                readingMessageTextView.setText(R.string.dont_give_up);
            }
        }
    }

    /**
     * The BMI chart is always loaded; the four other charts are hidden when their value is not
     * above zero.
     */
    private void setupCharts()
    {
        List<DataRecord> dataRecords = DataManager.INSTANCE.getAllTimeSavedDataRecords(this);

        bmiPreviewChart.loadData(PreviewChartView.Type.BMI, dataRecord.getBMI(), dataRecords);

        loadMiniChart(fatPreviewChart, PreviewChartView.Type.FAT, dataRecord.getFatPercentage(), dataRecords);
        loadMiniChart(waterPreviewChart, PreviewChartView.Type.WATER, dataRecord.getWaterPercentage(), dataRecords);
        loadMiniChart(musclePreviewChart, PreviewChartView.Type.MUSCLE, dataRecord.getMuscleWeight(), dataRecords);
        loadMiniChart(bonePreviewChart, PreviewChartView.Type.BONE, dataRecord.getBoneWeight(), dataRecords);

        // Decided by view visibility rather than loadData return values: when BMI is the only
        // chart still visible, it is swapped for the single-reading view.
        if (bmiPreviewChart.getVisibility() == View.VISIBLE && fatPreviewChart.getVisibility() != View.VISIBLE
                && waterPreviewChart.getVisibility() != View.VISIBLE && musclePreviewChart.getVisibility() != View.VISIBLE
                && bonePreviewChart.getVisibility() != View.VISIBLE)
        {
            oneReadingView.setVisibility(View.VISIBLE);
            bmiPreviewChart.setVisibility(View.GONE);
            oneReadingView.setReading(getString(R.string.body_mass_index), dataRecord.getBMI());
        }

        // Set main reading
        switch (unit)
        {
            case "STONE":
                // The whole stones are taken first; the remainder is turned into pounds. Example:
                // if kgToStone gives 11.5, the text shows 11 stone and 0.5 times
                // STONE_WEIGHT_CONVERSION pounds, rounded to two decimals.
                int stoneWhole = (int) UnitsUtils.kgToStone(dataRecord.getBodyWeight());
                float pounds = NumberUtils.getRoundedFloat((UnitsUtils.kgToStone(dataRecord.getBodyWeight()) - stoneWhole) * UnitsUtils.STONE_WEIGHT_CONVERSION, 2);
                weightTextView.setText(getResources().getString(R.string.formatted_st_lbs_value, stoneWhole, pounds));
                break;

            case "IMPERIAL":
                weightTextView.setText(getString(R.string.weight_format_lbs, UnitsUtils.kgToLbs(dataRecord.getBodyWeight())));
                break;

            case "METRIC":
                weightTextView.setText(getString(R.string.weight_format_kg, dataRecord.getBodyWeight()));
                break;

            // Any other unit leaves weightTextView with its layout text.
            default:
                // Do nothing
                break;
        }
    }

    /**
     * A measure of zero, a negative value or NaN fails the check and hides the chart.
     */
    private void loadMiniChart(PreviewChartView previewChartView, PreviewChartView.Type type, float measure, List<DataRecord> datarecords)
    {
        if (measure > 0)
        {
            previewChartView.loadData(type, measure, datarecords);
        }
        else
        {
            previewChartView.setVisibility(View.GONE);
        }

    }

    /**
     * Chooses between three footer states: goal reached, no goal and not skipped, or the normal
     * done and delete footer.
     */
    private void setupGoalWeight()
    {
        GoalWeight goalWeight = UserManager.INSTANCE.getGoalWeight();
        if (goalWeight != null && UserManager.INSTANCE.goalWeightReached(dataRecord.getBodyWeight()))
        {
            //Mark completed, bind to data record, show goal weight layout
            UserManager.INSTANCE.markGoalWeightCompleted(goalWeight);
            // Ties the completed goal to the record already saved in onCreate.
            dataRecord.setReachedGoalWeight(goalWeight);

            footerLayout.setVisibility(View.GONE);
            goalWeightLayout.setVisibility(View.VISIBLE);

            String userName = UserManager.INSTANCE.getCurrentUser().getName();

            // A null or empty name falls back to the greeting without a name.
            String userGreeting = userName == null || userName.isEmpty()
                    ? getString(R.string.congrats_null_name)
                    : getString(R.string.congrats_name, userName);

            readingTitleTextView.setText(userGreeting);
            readingMessageTextView.setText(getString(R.string.reached_goal_weight));
        }
        else if (goalWeight == null && !PreferencesUtils.didUserSkipGoalWeight(this, UserManager.INSTANCE.getCurrentUserId()))
        {
            //If user doesn't have a goal weight and hasn't skipped goal weight setup, show this
            //dismissible layout
            footerLayout.setVisibility(View.GONE);
            // The title and message from setupTextMessage are kept; only the footer is swapped for
            // the set-up prompt.
            goalWeightLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            // Reached when a goal exists but is not yet reached, or when the user skipped goal
            // setup with no goal set.
            footerLayout.setVisibility(View.VISIBLE);
            goalWeightLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getStatusBarColor()
    {
        // Returns a colour resource id, not a resolved colour value.
        return (R.color.white_status_bar);
    }

    /**
     * Resolves each colour through the application context rather than this activity.
     */
    private void modifyViewForUk()
    {
        weightTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        readingTitleTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        deleteTextView.setBackgroundColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.blue_status_bar_uk));
        doneTextView.setBackgroundColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        setUpNowButton.setBackgroundColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        weightGoalTitleTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
    }

    @OnClick(R.id.setUpNowButton)
    public void setUpNow()
    {
        //Clear current goal weight, user will set up a new one in goal weight setup screen
        UserManager.INSTANCE.clearGoalWeight();

        // This activity is not finished, so it stays below the goal weight screen.
        GoalWeightActivity.start(this);
    }

    /**
     * The skip flag is keyed by the current user id, which is what setupGoalWeight checks before
     * showing the prompt again.
     */
    @OnClick(R.id.setUpLaterButton)
    public void setUpLater()
    {
        //Save flag to prevent repeat appearance of "Set up now" banner
        PreferencesUtils.saveUserSkippedGoalWeight(this, UserManager.INSTANCE.getCurrentUserId(), true);
        UserManager.INSTANCE.clearGoalWeight();

        // Opens the dashboard without finishing this screen.
        DashboardActivity.start(this);
    }

    @OnClick(R.id.deleteTextView)
    public void delete()
    {
        // Removes the record saved in onCreate by its timestamp.
        DataManager.INSTANCE.removeDataRecord(this, dataRecord.getTimestamp());
        finish();
    }

    @OnClick(R.id.doneTextView)
    public void done()
    {
        finish();
    }
}

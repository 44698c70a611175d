/*
 * Shows a weight dashboard: a header with current, previous and goal weight, five small preview
 * charts, and six chart cards over a time span chosen in a spinner. Views are bound by ButterKnife
 * annotations, and the base class supplies the layout from getFragmentLayout. refreshData is the
 * single entry point, called on resume, on a spinner change and after a pull-to-refresh sync; it
 * starts two background tasks for the header and the previews and then reloads the chart cards
 * directly. Each task field doubles as an in-flight marker, so the fields are shared between the
 * start methods, their result callbacks and onDestroy.
 */
package com.selvevel.dashboard;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseFragment;
import com.selvevel.managers.UserManager;
import com.selvevel.managers.WeightWatchersManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.models.User;
import com.selvevel.tasks.HeaderDataAsyncTask;
import com.selvevel.tasks.MiniChartsDataAsyncTask;
import com.selvevel.utils.NumberUtils;
import com.selvevel.utils.PreferencesUtils;
import com.selvevel.utils.UnitsUtils;
import com.selvevel.views.ChartCardView;
import com.selvevel.views.PreviewChartView;
import com.google.android.material.card.MaterialCardView;
import com.synetia.managers.AnalyticsManager;

import java.util.List;
import java.util.Locale;

public class DashboardFragment extends BaseFragment {

    @BindView(R.id.currentWeightValueTextView) TextView currentWeightValueTextView;
    @BindView(R.id.currentWeightUnitTextView) TextView currentWeightUnitTextView;
    @BindView(R.id.goalWeightValueTextView) TextView goalWeightValueTextView;
    @BindView(R.id.goalWeightUnitTextView) TextView goalWeightUnitTextView;
    @BindView(R.id.previousWeightValueTextView) TextView previousWeightValueTextView;
    @BindView(R.id.previousWeightUnitTextView) TextView previousWeightUnitTextView;
    @BindView(R.id.timeSpanSpinner) Spinner timeSpanSpinner;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.timeSpanButtonView) MaterialCardView timeSpanButtonView;
    @BindView(R.id.allTimeButton) RadioButton allTimeButton;
    @BindView(R.id.timeSpanButtonGroup) RadioGroup timeSpanButtonGroup;

    @BindView(R.id.weekButton) RadioButton weekButton;
    @BindView(R.id.monthButton) RadioButton monthButton;

    @BindView(R.id.bmiPreviewChart) PreviewChartView bmiPreviewChart;
    @BindView(R.id.bodyFatChartView) ChartCardView bodyFatChartView;
    @BindView(R.id.bodyWaterChartView) ChartCardView bodyWaterChartView;
    @BindView(R.id.boneMassChartView) ChartCardView boneMassChartView;
    @BindView(R.id.muscleMassChartView) ChartCardView muscleMassChartView;
    @BindView(R.id.bmiChartView) ChartCardView bmiChartView;
    @BindView(R.id.bodyWeightChartView) ChartCardView bodyWeightChartView;

    @BindView(R.id.fatPreviewChart) PreviewChartView fatPreviewChart;
    @BindView(R.id.waterPreviewChart) PreviewChartView waterPreviewChart;
    @BindView(R.id.musclePreviewChart) PreviewChartView musclePreviewChart;
    @BindView(R.id.bonePreviewChart) PreviewChartView bonePreviewChart;

    /**
     * Non-null only while a header query is running; the result callback clears it, which lets the
     * next refreshHeaderData start a new task.
     */
    private HeaderDataAsyncTask headerDataAsyncTask;
    /**
     * Non-null only while a preview-chart query is running; it is cleared in its result callback
     * the same way as the header task.
     */
    private MiniChartsDataAsyncTask miniChartsDataAsyncTask;

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Assigns the inherited TAG before the base class creates the view.
        TAG = "DashboardFragment";
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Selects index 3, the fourth entry of the spinner's adapter. getIntervalFromSpinner reads
        // the interval from that entry's label, not from the index.
        timeSpanSpinner.setSelection(3);
        timeSpanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                refreshData();
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) { /* nothing here */ }
        });

        // A pull-to-refresh first syncs weight data through WeightWatchersManager. The spinner is
        // stopped and the dashboard reloaded only inside the completion callback, so the reload
        // sees the data the sync produced.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                WeightWatchersManager.INSTANCE.syncWeightDataToWeightWatchers(getContext(), new WeightWatchersManager.WeightWatchersSyncListener() {
                    @Override
                    public void onWWSyncComplete() {
                        swipeRefreshLayout.setRefreshing(false);
                        refreshData();
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Detaches the refresh layout's children before the base class tears the view down.
        swipeRefreshLayout.removeAllViews();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels any running task and nulls its field. cancel(true) may interrupt the background
        // work, and on an AsyncTask a cancelled task reports through onCancelled rather than
        // onPostExecute.
        super.onDestroy();
        if (miniChartsDataAsyncTask != null) {
            miniChartsDataAsyncTask.cancel(true);
            miniChartsDataAsyncTask = null;
        }
        if (headerDataAsyncTask != null) {
            headerDataAsyncTask.cancel(true);
            headerDataAsyncTask = null;
        }
    }

    @Override
    protected int getFragmentLayout() {
        return R.layout.fragment_dashboard;
    }

    /*
      Public Methods
    */
    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground is tracked and triggers a full reload, so data entered on
        // other screens shows up here.
        AnalyticsManager.INSTANCE.track(this);
        refreshData();
    }

    public void refreshData() {
        // isAdded makes calls a no-op while the fragment has no host, which matters because the
        // sync callback can arrive after the fragment has been removed. The two task-based
        // refreshes finish later, while refreshCharts runs at once.
        if (isAdded()) {
            refreshHeaderData();
            refreshMiniChartsData();
            refreshCharts();
        }
    }

    /*
      Getting data and updating views
    */
    public void refreshHeaderData() {
        // A call made while a header task is still running is dropped, not queued. An AsyncTask
        // instance can execute only once, so each refresh builds a new one.
        if (headerDataAsyncTask == null) {
            headerDataAsyncTask = new HeaderDataAsyncTask(getContext(), new HeaderDataAsyncTask.HeaderDataAsyncTaskDataListener() {
                @Override
                public void results(final DataRecord latestRecord, final DataRecord previousRecord) {
                    refreshHeader(latestRecord, previousRecord);
                    headerDataAsyncTask = null;
                }
            });
            headerDataAsyncTask.execute();
        }
    }

    /**
     * Fills the three header values from kg weights, converted to the user's unit. METRIC shows kg
     * and IMPERIAL shows lbs with one decimal, and STONE uses a combined stones-and-pounds string.
     * A unit string that matches no case leaves the text as it was, with the unit label visible. A
     * null record shows the empty placeholder and hides the unit label.
     */
    private void refreshHeader(final DataRecord latestRecord, final DataRecord previousRecord) {
        final User currentUser = UserManager.INSTANCE.getCurrentUser();
        if (latestRecord != null) {
            final float latestWeight = latestRecord.getBodyWeight();
            currentWeightUnitTextView.setVisibility(View.VISIBLE);
            switch (currentUser.getUnit()) {
                case "METRIC":
                    // The default locale picks the decimal separator: 72.46 kg gives "72.5", or
                    // "72,5" in locales that use a comma.
                    currentWeightValueTextView.setText(String.format(Locale.getDefault(), "%.1f", latestWeight));
                    currentWeightUnitTextView.setText(getString(R.string.kg));
                    break;
                case "IMPERIAL":
                    currentWeightValueTextView.setText(String.format(Locale.getDefault(), "%.1f", UnitsUtils.kgToLbs(latestWeight)));
                    currentWeightUnitTextView.setText(getString(R.string.lbs));
                    break;
                case "STONE":
                    displayWeightInStones(latestWeight, currentWeightValueTextView, currentWeightUnitTextView);
                    break;
            }
            // Stores the raw kg value, not the converted one, so UserManager always holds the
            // latest weight in kg.
            UserManager.INSTANCE.setCurrentWeight(latestWeight);
        } else {
            currentWeightValueTextView.setText(getString(R.string.double_em_dash));
            currentWeightUnitTextView.setVisibility(View.GONE);
        }

        if (previousRecord != null) {
            final float previousWeight = previousRecord.getBodyWeight();
            previousWeightUnitTextView.setVisibility(View.VISIBLE);
            switch (currentUser.getUnit()) {
                case "METRIC":
                    previousWeightValueTextView.setText(String.format(Locale.getDefault(), "%.1f", previousWeight));
                    previousWeightUnitTextView.setText(getString(R.string.kg));
                    break;
                case "IMPERIAL":
                    previousWeightValueTextView.setText(String.format(Locale.getDefault(), "%.1f", UnitsUtils.kgToLbs(previousWeight)));
                    previousWeightUnitTextView.setText(getString(R.string.lbs));
                    break;
                case "STONE":
                    displayWeightInStones(previousWeight, previousWeightValueTextView, previousWeightUnitTextView);
                    break;
            }
        } else {
            previousWeightValueTextView.setText(getString(R.string.double_em_dash));
            previousWeightUnitTextView.setVisibility(View.GONE);
        }

        final GoalWeight goalWeight = UserManager.INSTANCE.getGoalWeight();
        // The unit label is made visible first and hidden again only in the no-goal branch. The
        // STONE helper also hides it.
        goalWeightUnitTextView.setVisibility(View.VISIBLE);
        if (goalWeight != null) {
            switch (currentUser.getUnit()) {
                case "METRIC":
                    // The goal is rounded to a whole number, unlike the one-decimal current and
                    // previous values: 72.6 kg shows as "73".
                    goalWeightValueTextView.setText(String.valueOf(Math.round(goalWeight.targetWeight)));
                    goalWeightUnitTextView.setText(getString(R.string.kg));
                    break;
                case "IMPERIAL":
                    goalWeightValueTextView.setText(String.valueOf(Math.round(UnitsUtils.kgToLbs(goalWeight.targetWeight))));
                    goalWeightUnitTextView.setText(getString(R.string.lbs));
                    break;
                case "STONE":
                    displayWeightInStones(goalWeight.targetWeight, goalWeightValueTextView, goalWeightUnitTextView);
                    break;
            }
        } else {
            goalWeightValueTextView.setText(getString(R.string.double_em_dash));
            goalWeightUnitTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Renders a kg weight as one string and hides the separate unit label, because the formatted
     * resource carries the whole value. The stones part is truncated by the int cast, so 11.9 st
     * becomes 11. The pounds part comes from NumberUtils, which is passed the same kg input.
     */
    private void displayWeightInStones(final float weight, final TextView valueTextView, final TextView unitTextView) {
        final int stones = (int) UnitsUtils.kgToStone(weight);
        final float pounds = NumberUtils.getFormattedPoundValue(weight);
        final String stonesAndPounds = getResources().getString(R.string.formatted_st_lbs_value, stones, pounds);

        valueTextView.setText(stonesAndPounds);
        unitTextView.setVisibility(View.GONE);
    }


    private void refreshMiniChartsData() {
        // Uses the same in-flight guard as refreshHeaderData: an overlapping call is skipped, and
        // the callback clears the field.
        if (miniChartsDataAsyncTask == null) {
            miniChartsDataAsyncTask = new MiniChartsDataAsyncTask(getContext(), new MiniChartsDataAsyncTask.MiniChartsDataResultsListener() {
                @Override
                public void result(final List<DataRecord> data, final DataRecord latestRecord) {
                    refreshMiniCharts(data, latestRecord);
                    miniChartsDataAsyncTask = null;
                }
            });
            miniChartsDataAsyncTask.execute();
        }
    }

    /**
     * Passes each preview chart its latest value and the record list, and counts the charts whose
     * loadData returns true.
     */
    private void refreshMiniCharts(final List<DataRecord> data, DataRecord latestRecord) {
        // An empty DataRecord stands in for a missing latest record, so the getters below always
        // have an object to read.
        if (latestRecord == null) latestRecord = new DataRecord();
        int loadedCount = 0;
        if (bmiPreviewChart.loadData(PreviewChartView.Type.BMI, latestRecord.getBMI(), data)) loadedCount++;
        if (fatPreviewChart.loadData(PreviewChartView.Type.FAT, latestRecord.getFatPercentage(), data)) loadedCount++;
        if (waterPreviewChart.loadData(PreviewChartView.Type.WATER, latestRecord.getWaterPercentage(), data)) loadedCount++;
        if (musclePreviewChart.loadData(PreviewChartView.Type.MUSCLE, latestRecord.getMuscleWeight(), data)) loadedCount++;
        if (bonePreviewChart.loadData(PreviewChartView.Type.BONE, latestRecord.getBoneWeight(), data)) loadedCount++;

        // If fewer than three preview charts have data, hide all of them.
        if (loadedCount < 3) {
            // Only hides charts, never shows them. With three or more loaded, visibility stays as
            // refreshVisibility last set it. For example, if only BMI and fat load, the count is 2
            // and all five are hidden. A later refreshVisibility, run from refreshCharts, can make
            // them visible again.
            bmiPreviewChart.setVisibility(View.GONE);
            fatPreviewChart.setVisibility(View.GONE);
            waterPreviewChart.setVisibility(View.GONE);
            musclePreviewChart.setVisibility(View.GONE);
            bonePreviewChart.setVisibility(View.GONE);
        }
    }

    /**
     * Reloads all six chart cards for the spinner's interval. Only the weight card gets a goal
     * value, and the other five get -1.
     */
    private void refreshCharts() {
        final ChartCardView.GraphInterval graphInterval = getIntervalFromSpinner();

        final GoalWeight goalWeight = UserManager.INSTANCE.getGoalWeight();
        // With no goal, the weight chart is passed 0.
        float goalWeightValue = 0.0f;
        if (goalWeight != null) {
            goalWeightValue = goalWeight.targetWeight;
            final String unit = UserManager.INSTANCE.getCurrentUser().getUnit();
            // Converts the kg goal to the display unit. STONE keeps the fractional stones, while
            // the header truncates them. Any other unit string leaves the kg value.
            if (unit.equals("IMPERIAL")) {
                goalWeightValue = UnitsUtils.kgToLbs(goalWeight.targetWeight);
            } else if (unit.equals("STONE")) {
                goalWeightValue = UnitsUtils.kgToStone(goalWeight.targetWeight);
            }
        }

        bodyWeightChartView.loadData(ChartCardView.GraphType.WEIGHT, graphInterval, goalWeightValue);
        bodyFatChartView.loadData(ChartCardView.GraphType.FAT, graphInterval, -1.0f);
        bodyWaterChartView.loadData(ChartCardView.GraphType.WATER, graphInterval, -1.0f);
        bmiChartView.loadData(ChartCardView.GraphType.BMI, graphInterval, -1.0f);
        boneMassChartView.loadData(ChartCardView.GraphType.BONE, graphInterval, -1.0f);
        muscleMassChartView.loadData(ChartCardView.GraphType.MUSCLE, graphInterval, -1.0f);

        // Runs after every card has loaded so the user's show/hide preferences win over whatever
        // loading did.
        refreshVisibility();
    }

    /**
     * One preference controls both the full card and the preview of each measure. The body weight
     * card has no preference here, so its visibility is never changed by this method.
     */
    private void refreshVisibility() {
        refreshVisibilityHelper(PreferencesUtils.isShowingBmi(getContext()), bmiChartView, bmiPreviewChart);
        refreshVisibilityHelper(PreferencesUtils.isShowingBodyFat(getContext()), bodyFatChartView, fatPreviewChart);
        refreshVisibilityHelper(PreferencesUtils.isShowingBodyWater(getContext()), bodyWaterChartView, waterPreviewChart);
        refreshVisibilityHelper(PreferencesUtils.isShowingBoneMass(getContext()), boneMassChartView, bonePreviewChart);
        refreshVisibilityHelper(PreferencesUtils.isShowingMuscleMass(getContext()), muscleMassChartView, musclePreviewChart);
    }

    private void refreshVisibilityHelper(final boolean isVisible, final View chartView, final View previewView) {
        chartView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        previewView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Matches the selected label against the localized week, month and year strings. Any other
     * label, including the default entry, maps to ALL.
     */
    private ChartCardView.GraphInterval getIntervalFromSpinner() {
        final ChartCardView.GraphInterval graphInterval;
        final String selectedItem = timeSpanSpinner.getSelectedItem().toString();
        if (selectedItem.equals(getString(R.string.week))) {
            graphInterval = ChartCardView.GraphInterval.WEEK;
        } else if (selectedItem.equals(getString(R.string.month))) {
            graphInterval = ChartCardView.GraphInterval.MONTH;
        } else if (selectedItem.equals(getString(R.string.year))) {
            graphInterval = ChartCardView.GraphInterval.YEAR;
        } else {
            graphInterval = ChartCardView.GraphInterval.ALL;
        }
        return graphInterval;
    }

    @OnClick(R.id.goalWeightCardView)
    public void goalWeightClicked() {
        // Assumes the host is a DashboardActivity and switches it to the account tab.
        DashboardActivity activity = (DashboardActivity) getActivity();
        activity.selectTab(DashboardActivity.TAB_ACCOUNT);
    }

    @OnClick(R.id.bodyWeightChartView)
    public void weightDetailView() {
        // No need to allow the user to view the detail view if there is nothing displayed
        if (bodyWeightChartView.noDataShown()) return;
        // Passes the spinner position, not the computed interval, so the detail screen receives
        // the raw index of the selected entry.
        GraphDetailActivity.start(getActivity(), ChartCardView.GraphType.WEIGHT, timeSpanSpinner.getSelectedItemPosition());
    }

    @OnClick(R.id.bmiChartView)
    public void bmiDetailView() {
        // No need to allow the user to view the detail view if there is nothing displayed
        if (bmiChartView.noDataShown()) return;
        // Same pattern as the weight card: skipped when the card shows no data, otherwise opens
        // the detail screen with the spinner position.
        GraphDetailActivity.start(getActivity(), ChartCardView.GraphType.BMI, timeSpanSpinner.getSelectedItemPosition());
    }

    @OnClick(R.id.bodyFatChartView)
    public void fatDetailView() {
        // No need to allow the user to view the detail view if there is nothing displayed
        if (bodyFatChartView.noDataShown()) return;
        // Opens the fat detail screen with the current spinner index, unless the card shows no
        // data.
        GraphDetailActivity.start(getActivity(), ChartCardView.GraphType.FAT, timeSpanSpinner.getSelectedItemPosition());
    }

    @OnClick(R.id.bodyWaterChartView)
    public void waterDetailView() {
        // No need to allow the user to view the detail view if there is nothing displayed
        if (bodyWaterChartView.noDataShown()) return;
        // Opens the water detail screen with the current spinner index, unless the card shows no
        // data.
        GraphDetailActivity.start(getActivity(), ChartCardView.GraphType.WATER, timeSpanSpinner.getSelectedItemPosition());
    }

    @OnClick(R.id.boneMassChartView)
    public void boneDetailView() {
        // No need to allow the user to view the detail view if there is nothing displayed
        if (boneMassChartView.noDataShown()) return;
        // Opens the bone detail screen with the current spinner index, unless the card shows no
        // data.
        GraphDetailActivity.start(getActivity(), ChartCardView.GraphType.BONE, timeSpanSpinner.getSelectedItemPosition());
    }

    @OnClick(R.id.muscleMassChartView)
    public void muscleDetailView() {
        // No need to allow the user to view the detail view if there is nothing displayed
        if (muscleMassChartView.noDataShown()) return;
        // Opens the muscle detail screen with the current spinner index, unless the card shows no
        // data.
        GraphDetailActivity.start(getActivity(), ChartCardView.GraphType.MUSCLE, timeSpanSpinner.getSelectedItemPosition());
    }

    @OnClick(R.id.openScaleButton)
    public void connect() {
        // The same button leads to manual data entry in manual mode and to the scale connection
        // screen otherwise, which is opened with false as its flag.
        if (PreferencesUtils.isManualMode(getContext())) {
            AddManualDataActivity.start(getContext());
        } else {
            ScaleConnectActivity.start(getContext(), false);
        }
    }
}

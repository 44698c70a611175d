/*
 * Drives the dashboard's screens in Robolectric for a user from signIn and checks what they save
 * and show. Each test seeds readings through saveReading, which stamps them at 9:00 on a day
 * counted back from today, and sets goals through setGoal. It then opens activities with
 * Robolectric, or with launch from AppTestSupport for the intent the previous screen started. Work
 * the screens finish later is awaited with waitUntil before anything is asserted. Server state is
 * set and read through RetrofitAPI's service, and the last tests call DataManager, UnitsUtils,
 * StringUtils and UserManager directly for the averaging, unit and goal rules.
 */
package com.selvevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.appboy.ui.AppboyFeedFragment;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.data.Entry;
import com.google.android.material.tabs.TabLayout;
import com.selvevel.dashboard.AddManualDataActivity;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.dashboard.EditDashboardActivity;
import com.selvevel.dashboard.EditScaleActivity;
import com.selvevel.dashboard.GraphDetailActivity;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.ScaleManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.Badge;
import com.selvevel.models.DashboardPrefs;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.models.User;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.reading.ReadingDeleteActivity;
import com.selvevel.reading.ReadingDetailActivity;
import com.selvevel.reading.ReadingsActivity;
import com.selvevel.setup.scale.GoalWeightActivity;
import com.selvevel.utils.StringUtils;
import com.selvevel.utils.UnitsUtils;
import com.selvevel.views.WeightRulerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The dashboard's jobs (manual reading, goal weight, header, charts and refresh, graph detail, edit
 * dashboard, my scales, readings) with the server stand-in, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTestSupport {


    /**
     * The Robolectric application context that DataManager, string lookups and intents are given
     * throughout.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Replaced before every test; its id and token authenticate the direct calls to the service in
     * wwSync and badges().
     */
    private User user;

    @Before
    public void setUp() throws Exception {
        // System.nanoTime makes the name differ on every run, so no two tests sign in under the
        // same name.
        user = signIn("ww-" + System.nanoTime(), true);
    }

    /**
     * Runs after every test. Without this idle, a click early in the next test could be dropped
     * while the debouncer is still disarmed.
     */
    @After
    public void settle() {
        // ButterKnife's click debouncer is armed again by a post to the main looper
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void manualReadingIsSavedFromTheRuler() throws Exception {
        saveReading(80.0f, 25.0f, 2, 0);
        AddManualDataActivity activity = Robolectric.buildActivity(AddManualDataActivity.class).setup().get();
        WeightRulerView ruler = moveRuler(activity, 72.4f);
        // The ruler applies the weight at the next layout pass, so the test polls its text and
        // accepts anything within 0.15 of 72.4; the later check compares against this shown text.
        waitUntil(() -> Math.abs(Float.parseFloat(text(ruler, R.id.weightTextView)) - 72.4f) < 0.15f);
        assertEquals(View.GONE, activity.findViewById(R.id.waterLayout).getVisibility());
        EditText fat = activity.findViewById(R.id.fatTextView);
        fat.setText("50");
        fat.getText().replace(0, 2, "23"); // the typed value replaces the selected one
        // The record is read back straight after this call, so the save must be complete when the
        // menu click returns.
        shadowOf(activity).clickMenuItem(R.id.action_add);

        DataRecord saved = DataManager.INSTANCE.getMostRecentSavedDataRecord(application);
        // The stored weight is the ruler's displayed value within 0.05, so it keeps the rounding
        // the user saw.
        assertEquals(Float.parseFloat(text(ruler, R.id.weightTextView)), saved.getBodyWeight(), 0.05f);
        // BMI must be weight over 1.7 squared, the height saveReading also uses; for 72.4 kg that
        // is 72.4 / 2.89, about 25.05.
        assertEquals(saved.getBodyWeight() / (1.7f * 1.7f), saved.getBMI(), 0.01f);
        assertEquals(23f, saved.getFatPercentage(), 0f);
        // A successful save closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void goalWeightIsSetOnTheRulerAndCleared() throws Exception {
        saveReading(80.0f, 0f, 1, 0);
        Intent fromAccount = new Intent(application, GoalWeightActivity.class).putExtra(GoalWeightActivity.FROM_ACCOUNT, true);
        GoalWeightActivity setting = launch(GoalWeightActivity.class, fromAccount).get();
        moveRuler(setting, 71.6f);
        // 71.6 kg on this ruler must show as "72", so the goal ruler rounds to whole kilograms.
        waitUntil(() -> text(setting, R.id.weightTextView).equals("72"));
        setting.findViewById(R.id.startButton).performClick();
        // The stored target is the shown 72, not 71.6, and the start weight is taken from the
        // latest reading, 80.
        assertEquals(72f, UserManager.INSTANCE.getGoalWeight().targetWeight, 0f);
        assertEquals(80f, UserManager.INSTANCE.getGoalWeight().startWeight, 0f);
        assertTrue(setting.isFinishing());

        GoalWeightActivity clearing = launch(GoalWeightActivity.class, fromAccount).get();
        // Delete asks first; only after the positive answer is the goal gone and the screen
        // finished.
        clearing.findViewById(R.id.deleteButton).performClick();
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertNull(UserManager.INSTANCE.getGoalWeight());
        assertTrue(clearing.isFinishing());
    }

    @Test
    public void dashboardShowsTheHeaderAndTheChartsAndRefreshesFromTheServer() throws Exception {
        saveReading(82.4f, 26.0f, 3, 0);
        saveReading(80.6f, 25.0f, 1, 0);
        setGoal(75f);
        // Seconds since the epoch for two days back at 9:00, so the server reading sorts between
        // the two local ones.
        long elsewhere = calendar(2, 0).getTimeInMillis() / 1000;
        RetrofitAPI.getService().wwSync("[{\"bodyWeight\":\"81.2\",\"timestamp\":" + elsewhere + ",\"source\":\"weight_watchers\"}]",
                "ww-key", 0, user.getUserId(), 0, user.getUserToken()).execute();
        // The header is checked before any refresh, so only the two local readings count here.
        DashboardActivity dashboard = openDashboard().get();
        // Current is the latest reading and previous is the one before it, each shown with one
        // decimal.
        assertEquals("80.6", text(dashboard, R.id.currentWeightValueTextView));
        assertEquals("82.4", text(dashboard, R.id.previousWeightValueTextView));
        assertEquals("75", text(dashboard, R.id.goalWeightValueTextView));
        assertEquals("kg", text(dashboard, R.id.goalWeightUnitTextView));
        View weightChart = dashboard.findViewById(R.id.bodyWeightChartView);
        // Chart data arrives after the screen is up, so the test waits for both points before
        // reading them.
        waitUntil(() -> chartValues(weightChart).size() == 2);
        assertEquals(82.4f, chartValues(weightChart).get(0).getY(), 0.001f);
        assertEquals(80.6f, chartValues(weightChart).get(1).getY(), 0.001f);
        // The mean of the plotted points: (82.4 + 80.6) / 2 = 81.5.
        assertEquals("Average: 81.5", text(weightChart, R.id.averageTextView));
        waitUntil(() -> chartValues(dashboard.findViewById(R.id.bodyFatChartView)).size() == 2);

        // Sets the token the refresh is expected to use when it syncs from the server.
        UserManager.INSTANCE.getCurrentUser().setWeightWatchersToken("ww-key");
        SwipeRefreshLayout swipe = dashboard.findViewById(R.id.swipeRefreshLayout);
        pullDown(swipe);
        // The refresh has run to its end once the server reading is stored locally and the spinner
        // is off again.
        waitUntil(() -> DataManager.INSTANCE.getSavedDataRecords(application).size() == 3 && !swipe.isRefreshing());
        // 81.2 from two days back lands between 80.6 (one day) and 82.4 (three days), so it is the
        // second most recent.
        assertEquals(81.2f, DataManager.INSTANCE.getSecondMostRecentSavedDataRecord(application).getBodyWeight(), 0.001f);

        // the news feed tab shows the feed, and its discovery earns the server's badge 11
        ((TabLayout) dashboard.findViewById(R.id.tabLayout)).getTabAt(DashboardActivity.TAB_NEWSFEED).select();
        // Waits until the feed container holds an AppboyFeedFragment whose view is shown, not
        // merely attached.
        waitUntil(() -> dashboard.getSupportFragmentManager().findFragmentById(R.id.newsfeedContentView) instanceof AppboyFeedFragment
                && dashboard.getSupportFragmentManager().findFragmentById(R.id.newsfeedContentView).getView().isShown());
        assertEquals(application.getString(R.string.newsfeed), dashboard.getSupportActionBar().getTitle());
        // Polls the server until the badge with id 11 is marked achieved; each try makes a fresh
        // call through badges().
        waitUntil(() -> badges().stream().anyMatch(badge -> badge.id == 11 && badge.isAchieved == 1));
    }

    @Test
    public void aChangedGoalReplacesTheWeightChartsGoalLine() throws Exception {
        saveReading(84.0f, 0f, 2, 0);
        saveReading(80.6f, 0f, 1, 0);
        setGoal(75f);
        ActivityController<DashboardActivity> dashboard = openDashboard();
        View weightChart = dashboard.get().findViewById(R.id.bodyWeightChartView);
        waitUntil(() -> chartValues(weightChart).size() == 2);

        setGoal(78f);
        // Pausing and resuming makes the dashboard take up the new goal.
        dashboard.pause().resume();
        List<LimitLine> goalLines = ((LineChart) weightChart.findViewById(R.id.lineChart)).getAxisLeft().getLimitLines();
        waitUntil(() -> goalLines.stream().anyMatch(line -> line.getLimit() == 78f));
        // The 78 line is there and the count is 1, so the old 75 line was removed rather than kept
        // beside it.
        assertEquals(1, goalLines.size());
    }

    @Test
    public void weightChartOpensTheGraphDetail() throws Exception {
        saveReading(90.0f, 0f, 20, 0);
        saveReading(82.4f, 26.0f, 3, 0);
        saveReading(80.6f, 25.0f, 1, 0);
        DashboardActivity dashboard = openDashboard().get();
        waitUntil(() -> chartValues(dashboard.findViewById(R.id.bodyWeightChartView)).size() == 3);
        dashboard.findViewById(R.id.bodyWeightChartView).performClick();

        // The intent the dashboard started is taken from its shadow and launched by hand, since
        // Robolectric does not start it.
        GraphDetailActivity detail = launch(GraphDetailActivity.class, shadowOf(dashboard).getNextStartedActivity()).get();
        waitUntil(() -> detail.findViewById(R.id.chartView) != null && chartValues(detail.findViewById(R.id.chartView)).size() == 3);
        // The detail opens on tab 3, whose span reaches the reading twenty days back.
        assertEquals(3, ((TabLayout) detail.findViewById(R.id.tabLayout)).getSelectedTabPosition());
        RecyclerView recordings = detail.findViewById(R.id.recordingsRecyclerView);
        assertEquals(3, recordings.getAdapter().getItemCount());
        // The list puts the latest reading first, with its unit.
        assertEquals("80.6 kg", text(recordings.getChildAt(0), R.id.valueTextView));

        // the Week tab lists the readings of its span alone
        ((TabLayout) detail.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // Readings one and three days back fall inside the week and the one twenty days back does
        // not, leaving 2 in both chart and list.
        waitUntil(() -> chartValues(detail.findViewById(R.id.chartView)).size() == 2);
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.recordingsRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void editDashboardHidesAChartAndTurnsOnManualMode() throws Exception {
        saveReading(80.6f, 25.0f, 1, 0);
        ActivityController<DashboardActivity> dashboard = openDashboard();
        // The settings overlay starts the edit dashboard screen.
        dashboard.get().findViewById(R.id.settings_overlay).performClick();
        RuntimeEnvironment.setQualifiers("w640dp-h360dp"); // landscape: the list scrolls and reuses its rows
        EditDashboardActivity edit = launch(EditDashboardActivity.class, shadowOf(dashboard.get()).getNextStartedActivity()).get();
        ListView cards = edit.findViewById(R.id.edit_dashboard_list);
        // Scrolls one row height at a time until the last card is visible. After each step every
        // visible row must show the text of the card at its position, so rows reused by the list
        // are rebound correctly.
        while (cards.getLastVisiblePosition() < cards.getCount() - 1) {
            cards.scrollListBy(cards.getChildAt(0).getHeight());
            for (int row = 0; row < cards.getChildCount(); row++) {
                DashboardPrefs card = (DashboardPrefs) cards.getItemAtPosition(cards.getFirstVisiblePosition() + row);
                assertEquals(card.getText(), text(cards.getChildAt(row), R.id.edit_dashboard_item_text));
            }
        }
        // Tapping row 1 toggles a card off; the check below shows it is the body fat chart.
        shadowOf(cards).performItemClick(1);
        ((Switch) edit.findViewById(R.id.edit_dashboard_manual_mode_switch)).setChecked(true);
        shadowOf(edit).clickMenuItem(R.id.action_edit_dashboard_save);
        assertTrue(edit.isFinishing());

        // Resuming makes the dashboard reread its settings: the fat chart goes and the BMI chart
        // stays.
        dashboard.pause().resume();
        waitUntil(() -> dashboard.get().findViewById(R.id.bodyFatChartView).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, dashboard.get().findViewById(R.id.bmiChartView).getVisibility());
        // With manual mode on, the scale button must start AddManualDataActivity.
        dashboard.get().findViewById(R.id.openScaleButton).performClick();
        assertEquals(AddManualDataActivity.class.getName(), shadowOf(dashboard.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myScalesListsAScaleThatIsRenamed() throws Exception {
        ScaleManager.INSTANCE.addScaleIfNeeded(application, "0C:B2:B7:3A:51:6E", null);
        ActivityController<DashboardActivity> dashboard = openDashboard();
        ((TabLayout) dashboard.get().findViewById(R.id.tabLayout)).getTabAt(DashboardActivity.TAB_MY_SCALES).select();
        // The scales list is built only after its tab is chosen, so the wait first needs the view
        // to exist and then one row.
        waitUntil(() -> dashboard.get().findViewById(R.id.scaleRecyclerView) != null
                && ((RecyclerView) dashboard.get().findViewById(R.id.scaleRecyclerView)).getChildCount() == 1);
        RecyclerView scales = dashboard.get().findViewById(R.id.scaleRecyclerView);
        // The first unnamed scale shows as the scale string followed by " 1".
        assertEquals(application.getString(R.string.scale) + " 1", text(scales.getChildAt(0), R.id.scaleNameTextView));
        scales.getChildAt(0).performClick();

        EditScaleActivity edit = launch(EditScaleActivity.class, shadowOf(dashboard.get()).getNextStartedActivity()).get();
        EditText name = edit.findViewById(R.id.scaleNameEditText);
        // An empty name is refused: saving leaves the screen open.
        name.setText("");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertFalse(edit.isFinishing());
        name.setText("Bathroom");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertTrue(edit.isFinishing());

        // Resuming reloads the list; the same RecyclerView's first row is polled until it shows
        // the new name.
        dashboard.pause().resume();
        waitUntil(() -> text(scales.getChildAt(0), R.id.scaleNameTextView).equals("Bathroom"));
    }

    @Test
    public void readingIsDeletedFromItsDetailAndTheListReloads() throws Exception {
        saveReading(82.4f, 0f, 3, 0);
        saveReading(80.6f, 0f, 1, 0);
        ActivityController<DashboardActivity> dashboard = openDashboard();
        dashboard.get().findViewById(R.id.dashboardDataReadingButton).performClick();
        ReadingsActivity readings = launch(ReadingsActivity.class, shadowOf(dashboard.get()).getNextStartedActivity()).get();
        RecyclerView list = readings.findViewById(R.id.readingsRecyclerView);
        // The first row is the latest reading, 80.6.
        list.getChildAt(0).performClick();

        // The request is kept so that the detail's result can later be delivered against the same
        // intent.
        ShadowActivity.IntentForResult toDetail = shadowOf(readings).getNextStartedActivityForResult();
        ReadingDetailActivity detail = launch(ReadingDetailActivity.class, toDetail.intent).get();
        assertEquals("80.6 kg", text(detail, R.id.weightTextView));
        clickButton(detail, R.string.label_delete_reading);
        ShadowActivity.IntentForResult toDelete = shadowOf(detail).getNextStartedActivityForResult();
        ReadingDeleteActivity delete = launch(ReadingDeleteActivity.class, toDelete.intent).get();
        clickButton(delete, R.string.label_delete_reading);
        // Taken now, while the delete is running, so its window can be checked once the screen has
        // finished.
        Dialog deleting = ShadowDialog.getLatestDialog();
        waitUntil(delete::isFinishing);
        shadowOf(getMainLooper()).idle();
        // The dialog must be gone with its screen, so its decor view is no longer attached to a
        // window.
        assertFalse(deleting.getWindow().getDecorView().isAttachedToWindow());

        // The delete screen's code goes to the detail, which then finishes; the detail's code then
        // goes to the list.
        shadowOf(detail).receiveResult(toDelete.intent, shadowOf(delete).getResultCode(), null);
        assertTrue(detail.isFinishing());
        shadowOf(readings).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), null);
        // The list reloads in posted work, so the looper is idled before counting rows.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        // Only the 82.4 reading remains, now in the first row.
        assertEquals("82.4 kg", text(list.getChildAt(0), R.id.valueTextView));
    }

    @Test
    public void readingsOfADayAreAveragedWithinTheInterval() {
        saveReading(80.0f, 20.0f, 2, 0);
        // Fat 0 marks this reading as having no fat value.
        saveReading(82.0f, 0f, 2, 2);
        saveReading(79.0f, 21.0f, 1, 0);
        saveReading(90.0f, 30.0f, 10, 0);

        // The reading ten days back lies outside the week, so only the merged day and the day
        // before remain.
        List<DataRecord> week = DataManager.INSTANCE.getLastWeekSavedDataRecords(application);
        assertEquals(2, week.size());
        // (80 + 82) / 2 = 81.
        assertEquals(81.0f, week.get(0).getBodyWeight(), 0.001f);
        // Fat averages to 20, not (20 + 0) / 2 = 10, so the reading with 0 fat is left out of the
        // fat average.
        assertEquals(20.0f, week.get(0).getFatPercentage(), 0.001f);
        // The merged point carries the earlier timestamp, 9:00.
        assertEquals(calendar(2, 0).getTime(), week.get(0).getTimestamp());
        assertEquals(79.0f, week.get(1).getBodyWeight(), 0.001f);
        // All time also merges the same-day pair: 4 readings give 3 points.
        assertEquals(3, DataManager.INSTANCE.getAllTimeSavedDataRecords(application).size());
        // Passing false yields all 4 records, with the pair left apart.
        assertEquals(4, DataManager.INSTANCE.getAllTimeSavedDataRecords(application, false).size());
    }

    @Test
    public void unitsConvertAndStonesCarryFourteenPounds() {
        // 80 kg gives 176 lb within 0.001, so the factor is 2.2; 2.2046 would give 176.37 and
        // fail.
        assertEquals(176f, UnitsUtils.kgToLbs(80f), 0.001f);
        assertEquals(80f, UnitsUtils.lbsToKg(176f), 0.001f);
        // A round trip through stones must return 63.5 kg.
        assertEquals(63.5f, UnitsUtils.stoneToKgs(UnitsUtils.kgToStone(63.5f)), 0.001f);
        // 180 cm is about 70.9 in, shown as 5 feet 11 inches.
        assertEquals("5'11\"", UnitsUtils.centimetersToFeetAndInches(180f));
        // Meters are shown with two decimals: 172.6 becomes 1.726, shown as "1.73".
        assertEquals("1.73", UnitsUtils.centimetersToMeters(172.6f));

        // 9.9999 st leaves 0.9999 × 14 = 13.9986 lb, which rounds to 14.0. The pounds must carry
        // into a whole stone and show 10 st 0.0 lbs.
        assertEquals("10 st 0.0 lbs", StringUtils.getFormattedValueInStones(9.9999f));
        // The user's unit is set to match the unit passed to getWeightDisplay.
        user.setUnit("STONE");
        // 63.5 × 2.2 = 139.7 lb; 9 st is 126 lb, leaving 13.7.
        assertEquals("9 st 13.7 lbs", StringUtils.getWeightDisplay(application, 63.5f, "STONE"));
        user.setUnit("IMPERIAL");
        // Imperial shows pounds with one decimal: 80 × 2.2 = 176.0.
        assertEquals("176.0 lb", StringUtils.getWeightDisplay(application, 80f, "IMPERIAL"));
    }

    @Test
    public void goalIsReachedInTheDirectionItWasSet() throws Exception {
        saveReading(80.0f, 0f, 1, 0);
        setGoal(75f);
        // Set below 80, the goal is reached at 75.04 but not 75.06, so a reading within about 0.05
        // above the target counts.
        assertFalse(UserManager.INSTANCE.goalWeightReached(75.06f));
        assertTrue(UserManager.INSTANCE.goalWeightReached(75.04f));
        setGoal(85f);
        // Set above 80, the goal is reached at 84.96 but not 84.94, from below.
        assertFalse(UserManager.INSTANCE.goalWeightReached(84.94f));
        assertTrue(UserManager.INSTANCE.goalWeightReached(84.96f));

        // A manual reading that reaches it is saved with the goal, which is then cleared
        AddManualDataActivity manual = Robolectric.buildActivity(AddManualDataActivity.class).setup().get();
        // Sets the weight directly, without the ruler, to 85.2, past the 85 goal.
        manual.onUpdateUserWeight(85.2f);
        shadowOf(manual).clickMenuItem(R.id.action_add);
        // The save raises a dialog; after its negative button the record still carries the reached
        // goal and the user's goal is cleared.
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(85f, DataManager.INSTANCE.getMostRecentSavedDataRecord(application).getReachedGoalWeight().targetWeight, 0f);
        assertNull(UserManager.INSTANCE.getGoalWeight());
    }

    private ActivityController<DashboardActivity> openDashboard() throws InterruptedException {
        // Returns once the header's current weight view exists and its text is non-empty.
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        waitUntil(() -> dashboard.get().findViewById(R.id.currentWeightValueTextView) != null
                && !text(dashboard.get(), R.id.currentWeightValueTextView).isEmpty());
        return dashboard;
    }

    /** The badges that the server holds for the user. */
    private List<Badge> badges() {
        try {
            // A blocking call on the test thread; an IOException fails the test rather than giving
            // an empty list.
            return RetrofitAPI.getService().getUserBadges(user.getUserId(), 0, user.getUserToken()).execute().body().objects;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private void setGoal(float target) {
        // Only the target is set; every other field keeps GoalWeight's defaults.
        GoalWeight goal = new GoalWeight();
        goal.targetWeight = target;
        UserManager.INSTANCE.setGoalWeight(goal);
    }

    private void saveReading(float weight, float fat, int daysAgo, int hoursLater) {
        // A manual-entry record. BMI is computed for a fixed 1.7 m height, and the time comes from
        // calendar.
        DataRecord record = new DataRecord();
        record.setBodyWeight(weight);
        record.setBMI(weight / (1.7f * 1.7f));
        record.setFatPercentage(fat);
        record.setSource(DataRecord.SOURCE_TYPE_MANUAL_ENTRY);
        record.setTimestamp(calendar(daysAgo, hoursLater).getTime());
        DataManager.INSTANCE.saveDataRecord(application, record);
    }

    /**
     * Today minus daysAgo days, at 9:00 plus hoursLater, with seconds and milliseconds zero so
     * timestamps compare exactly. For example, (2, 2) is two days ago at 11:00.
     */
    private static Calendar calendar(int daysAgo, int hoursLater) {
        Calendar calendar = Calendar.getInstance();
        // Adding to DAY_OF_YEAR carries over month and year boundaries.
        calendar.add(Calendar.DAY_OF_YEAR, -daysAgo);
        // The six-field set leaves milliseconds as getInstance gave them, hence the next line.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), 9 + hoursLater, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** The ruler goes to a weight at the next layout pass, as when its screen opens. */
    private static WeightRulerView moveRuler(Activity activity, float kg) {
        WeightRulerView ruler = activity.findViewById(R.id.weightRulerView);
        ruler.setWeight(kg);
        // Schedules the pass that applies the weight; callers then poll the shown text.
        ruler.requestLayout();
        return ruler;
    }

    private static List<Entry> chartValues(View chartCard) {
        LineChart lineChart = chartCard.findViewById(R.id.lineChart);
        // An empty list before the chart has data, so waitUntil can poll without a null check.
        // Only the first data set is read.
        return lineChart.getData() == null ? new ArrayList<>() : lineChart.getData().getDataSets().get(0).getValues();
    }

    /**
     * What the layout does when a pull is let go past its trigger: the spinner shows and, at the end
     * of its animation, its listener is told. Robolectric draws no frames to end the animation, so
     * the listener the layout holds is told here.
     */
    private static void pullDown(SwipeRefreshLayout swipe) throws Exception {
        // Reflection reads the listener from the layout's private field mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set first, so isRefreshing stays true until the refresh turns it off, which the
        // dashboard test waits on.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    private static void answerDialog(int button) {
        // The first idle lets the dialog show; the second runs what the button's handler posts.
        shadowOf(getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static void clickButton(Activity activity, int textId) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views by their visible text, keeps only Buttons and clicks the first; it throws
        // if none matches.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId), View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !(view instanceof Button));
        found.get(0).performClick();
    }
}

/*
 * Lets the user pick or clear a goal weight on a ruler, either during first setup or from the
 * account screen. onCreate wires the ruler's callback to this activity, loads the stored goal (or
 * starts a new one from the latest reading), then adjusts the UI for the account entry point.
 * Ruler moves only change the in-memory goalWeight. Nothing is stored until start is tapped, and
 * delete clears the stored goal after a confirmation dialog.
 */
package com.selvevel.setup.scale;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.models.GoalWeight;
import com.selvevel.views.WeightRulerView;

public class GoalWeightActivity extends BaseActivity implements WeightRulerView.OnUpdateUserGoalWeightListener {

    /**
     * Boolean extra set only by startFromAccount; when it is true, saving finishes this screen
     * instead of opening the dashboard.
     */
    public static final String FROM_ACCOUNT = "FROM_ACCOUNT";

    @BindView(R.id.weightRulerView) WeightRulerView weightRulerView;
    @BindView(R.id.slowAndSteadyLayout) View slowAndSteadyLayout;
    @BindView(R.id.perWeekTextView) TextView perWeekTextView;
    @BindView(R.id.deleteButton) TextView deleteButton;
    @BindView(R.id.startButton) Button startButton;
    @BindView(R.id.goalWeightTitle) TextView goalWeightTitleTextView;
    @BindView(R.id.backImageView) ImageView backImageView;

    /**
     * Working copy edited by ruler callbacks; it is only saved through UserManager when start is
     * tapped.
     */
    private GoalWeight goalWeight;
    private boolean fromAccount;

    public static void start(Context context) {
        Intent intent = new Intent(context, GoalWeightActivity.class);
        context.startActivity(intent);
    }

    public static void startFromAccount(Context context) {
        Intent intent = new Intent(context, GoalWeightActivity.class);
        intent.putExtra(FROM_ACCOUNT, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_weight);

        // The listener writes into goalWeight, which doGoalWeightSetup creates. loadExtras runs
        // after the setup so that its account-mode changes are applied last.
        weightRulerView.setGoalWeightListener(this);
        doGoalWeightSetup();
        loadExtras();
        setPerWeekText();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * =============================================================================================
     * Private Methods
     * =============================================================================================
     */
    private void doGoalWeightSetup() {
        goalWeight = UserManager.INSTANCE.getGoalWeight();

        // With no stored goal there is nothing to delete, so the delete button is hidden and a
        // fresh GoalWeight is used.
        if (goalWeight == null) {
            goalWeight = new GoalWeight();
            deleteButton.setVisibility(View.GONE);
        }

        // A positive stored target places the ruler there; otherwise the ruler starts at the
        // latest saved body weight, or at 0 when no record exists.
        if (goalWeight.targetWeight > 0) {
            weightRulerView.setWeight(goalWeight.targetWeight);
        } else {
            float weight = 0;
            DataRecord dataRecord = DataManager.INSTANCE.getMostRecentSavedDataRecord(this);
            if (dataRecord != null) {
                weight = dataRecord.getBodyWeight();
            }
            weightRulerView.setWeight(weight);
        }
    }

    private void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // fromAccount keeps its default of false when there are no extras or the key is
            // missing.
            fromAccount = extras.getBoolean(FROM_ACCOUNT);

            if (fromAccount) {
                slowAndSteadyLayout.setVisibility(View.GONE);
                startButton.setText(R.string.save);
            }
        }
    }

    private void setPerWeekText() {
        // Only metric users see the kg label; imperial and stone users both get the lbs label.
        if (UserManager.INSTANCE.getCurrentUser().isMetric()) {
            perWeekTextView.setText(R.string.kg_per_week);
        } else {
            perWeekTextView.setText(R.string.lbs_per_week);
        }
    }

    private void modifyViewForUk() {
        startButton.setBackgroundColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        perWeekTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        goalWeightTitleTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        backImageView.setImageResource(R.drawable.ic_back_dark_blue);
    }

    /**
     * =============================================================================================
     * OnUpdateUserGoalWeight Method
     * =============================================================================================
     */
    @Override
    public void onUpdateUserGoalWeight(float weight) {
        // Changes only the in-memory goal; leaving through back or home drops the edit because
        // start was never called.
        goalWeight.targetWeight = weight;
    }

    /**
     * =============================================================================================
     * OnClick Methods
     * =============================================================================================
     */
    @OnClick(R.id.backImageView)
    public void back() {
        finish();
    }

    @OnClick(R.id.deleteButton)
    public void delete() {
        // The goal is cleared only after the user confirms; the cancel button just closes the
        // dialog and leaves the stored goal as it was.
        new AlertDialog.Builder(this)
                .setTitle(R.string.clear_goal_weight_dialog_title)
                .setMessage(getString(R.string.clear_goal_weight_dialog_message))
                .setPositiveButton(R.string.remove, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After clearing the goal, this screen finishes and returns to whatever
                        // started it, in both first-setup and account mode.
                        UserManager.INSTANCE.clearGoalWeight();
                        OldAnalyticsManager.INSTANCE.trackClearGoalWeight();
                        finish();
                    }})
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                    }
                })
                .show();
    }

    @OnClick(R.id.startButton)
    public void start() {
        // Saves the current working copy, including any ruler changes, before leaving.
        UserManager.INSTANCE.setGoalWeight(goalWeight);

        // From the account screen, finishing returns to it; during setup, the dashboard is opened
        // and this activity stays on the back stack.
        if (fromAccount) {
            finish();
        } else {
            DashboardActivity.start(this);
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.white_status_bar;
    }
}

/*
 * Onboarding screen that collects a starting body weight on a WeightRulerView and then opens
 * SyncGoogleFitActivity, either after saving the weight or by skipping. The ruler reports each
 * change through onUpdateUserWeight, which writes into the single DataRecord held by the activity.
 * The record therefore carries the last value reported before the button press. The connect
 * handler adds the time and source only at click time, then hands the record to DataManager.
 */
package com.selvevel.scale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.intro.SyncGoogleFitActivity;
import com.selvevel.managers.DataManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.DataRecord;
import com.selvevel.views.WeightRulerView;

import java.util.Date;

public class AddInitialWeight extends BaseActivity implements WeightRulerView.OnUpdateUserWeightListener {

    @BindView(R.id.setupTitleTextView) TextView setupTitleTextView;
    @BindView(R.id.skipTextView) TextView skipTextView;
    @BindView(R.id.addInitialWeightOnboardingLayout) LinearLayout addInitialWeightOnboardingLayout;
    @BindView(R.id.weightRulerView) WeightRulerView weightRulerView;
    @BindView(R.id.connectButton) Button connectButton;

    /**
     * Shared by the ruler callback and the connect handler. It is created once per activity, so a
     * second click saves this same object again with a new timestamp.
     */
    private DataRecord dataRecord = new DataRecord();

    public static void start(Context context) {
        Intent intent = new Intent(context, AddInitialWeight.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_initial_weight);

        String name = UserManager.INSTANCE.getCurrentUser().getName();

        // A null or empty name falls back to the nameless greeting; otherwise the name is
        // formatted into the greeting string.
        String greeting = name == null || name.isEmpty() ? getString(R.string.greeting_null_name) : getString(R.string.greeting_name, name);
        setupTitleTextView.setText(greeting);
        // The listener is registered before the initial setWeight(0), so any value the ruler
        // reports from that call already reaches dataRecord.
        weightRulerView.setListener(this);
        weightRulerView.setWeight(0);
    }

    @OnClick(R.id.skipTextView)
    public void setSkipTextView() {
        SyncGoogleFitActivity.start(this);
    }

    @OnClick(R.id.connectButton)
    public void setConnectButton() {
        // The timestamp records when the button was pressed, not when the weight was picked on the
        // ruler.
        dataRecord.setTimestamp(new Date());
        dataRecord.setSource("MANUAL_ENTRY");
        DataManager.INSTANCE.saveDataRecord(this, dataRecord);

        SyncGoogleFitActivity.start(this);
    }

    @Override
    protected int getStatusBarColor() { return R.color.white_status_bar; }

    @Override
    public void onUpdateUserWeight(float value) {
        dataRecord.setBodyWeight(value);
    }
}

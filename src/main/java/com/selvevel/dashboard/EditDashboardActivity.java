/*
 * Lets the user choose which of five body metrics appear on the dashboard and whether manual mode
 * is on, then saves those choices. onCreate reads each setting from PreferencesUtils into a list
 * of DashboardPrefs that EditDashboardAdapter displays. Tapping a row flips that item's flag in
 * the shared list. The Save action writes the list back by index and closes the screen, while the
 * Up button closes it without writing anything.
 */
package com.selvevel.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.models.DashboardPrefs;
import com.selvevel.utils.PreferencesUtils;

import java.util.ArrayList;

public class EditDashboardActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_dashboard_list)
    ListView dashboardList;
    @BindView(R.id.edit_dashboard_description_textview)
    TextView descriptionText;
    @BindView(R.id.edit_dashboard_enable_manual_mode_text)
    TextView enableManualModeText;
    @BindView(R.id.edit_dashboard_manual_mode_text)
    TextView manualModelText;
    @BindView(R.id.edit_dashboard_manual_mode_switch)
    Switch manualModeSwitch;
    private EditDashboardAdapter adapter;

    public static void start(Context context) {
        Intent intent = new Intent(context, EditDashboardActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.blue_status_bar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_dashboard);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.edit_dashboard));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        descriptionText.setText(R.string.dashboard_edit_description);
        enableManualModeText.setText(R.string.enable_manual_mode);
        manualModelText.setText(R.string.manual_mode);

        // The order of these five adds fixes each metric's index. setEditDashboardPrefs reads them
        // back by position, so BMI is index 0 and muscle mass is index 4. Reordering or inserting
        // an item here also requires changing that method.
        ArrayList<DashboardPrefs> prefsList = new ArrayList<>();
        prefsList.add(new DashboardPrefs(getResources().getString(R.string.body_mass_index),
                PreferencesUtils.isShowingBmi(this)));
        prefsList.add(new DashboardPrefs(getResources().getString(R.string.body_fat),
                PreferencesUtils.isShowingBodyFat(this)));
        prefsList.add(new DashboardPrefs(getResources().getString(R.string.body_water),
                PreferencesUtils.isShowingBodyWater(this)));
        prefsList.add(new DashboardPrefs(getResources().getString(R.string.bone_mass),
                PreferencesUtils.isShowingBoneMass(this)));
        prefsList.add(new DashboardPrefs(getResources().getString(R.string.muscle_mass),
                PreferencesUtils.isShowingMuscleMass(this)));

        // The adapter keeps this same list instance. Flags changed through adapter.getItem
        // therefore change the objects that setEditDashboardPrefs reads when saving.
        adapter = new EditDashboardAdapter(this, prefsList);
        dashboardList.setAdapter(adapter);
        // The switch only shows the stored value here. It is written back only when Save is
        // chosen.
        manualModeSwitch.setChecked(PreferencesUtils.isManualMode(this));

        dashboardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The checkbox image is looked up inside the tapped row. This lets its visibility
                // change at once, without asking the adapter to redraw.
                View v = view.findViewById(R.id.edit_dashboard_checkbox_image);
                // The model flag is flipped first. The image is then toggled to match, so a later
                // getView, which sets visibility from isCheck, shows the same state.
                adapter.getItem(position).setCheck(!adapter.getItem(position).isCheck());
                if (v.getVisibility() == View.VISIBLE) {
                    v.setVisibility(View.GONE);
                } else {
                    v.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.edit_dashboard_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Save stores the manual-mode switch and the five metric flags, then finishes. Leaving
            // by Up or Back keeps the previously stored preferences.
            case R.id.action_edit_dashboard_save:
                PreferencesUtils.setManualMode(this, manualModeSwitch.isChecked());
                setEditDashboardPrefs();
                finish();
                return true;
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Maps adapter positions 0 to 4 onto their preference setters in the order built in onCreate.
     * For example, adapter.getItem(2) is body water.
     */
    private void setEditDashboardPrefs() {
        PreferencesUtils.setBmiShowing(this, adapter.getItem(0).isCheck());
        PreferencesUtils.setBodyFatShowing(this, adapter.getItem(1).isCheck());
        PreferencesUtils.setBodyWaterShowing(this, adapter.getItem(2).isCheck());
        PreferencesUtils.setShowingBoneMass(this, adapter.getItem(3).isCheck());
        PreferencesUtils.setMuscleMassShowing(this, adapter.getItem(4).isCheck());
    }

}

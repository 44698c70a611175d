/*
 * Shows one metric's chart in a screen with four tabs for week, month, year and all time. start
 * passes the GraphType and a starting tab index in the intent. onCreate sets the toolbar title for
 * that type and builds the tabs. A selection posted to the main thread then picks the requested
 * tab. Each tab selection or reselection replaces the content area with a new GraphDetailFragment
 * for the chosen type and interval.
 */
package com.selvevel.dashboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.views.ChartCardView;
import com.google.android.material.tabs.TabLayout;

public class GraphDetailActivity extends BaseActivity {

    /**
     * Extra keys shared by start and onCreate. GRAPH_TYPE holds the serialized enum, and
     * TAB_TO_SELECT holds a tab index from 0 to 3.
     */
    public static final String GRAPH_TYPE = "GRAPH_TYPE";
    public static final String TAB_TO_SELECT = "TAB_TO_SELECT";

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    private ChartCardView.GraphType graphType;
    /**
     * Holds the fragment most recently shown by selectTab. The default branch there reuses this
     * value.
     */
    private Fragment currentFragment;

    public static void start(Context context, ChartCardView.GraphType graphType, int tabToSelect) {
        final Intent myIntent = new Intent(context, GraphDetailActivity.class);
        myIntent.putExtra(GRAPH_TYPE, graphType);
        myIntent.putExtra(TAB_TO_SELECT, tabToSelect);
        context.startActivity(myIntent);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.blue_status_bar;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph_detail);

        Bundle bundle = getIntent().getExtras();

        // Title and tabs are set up only when the intent carries extras. Without them, graphType
        // stays null and no tabs exist.
        if (bundle != null) {
            graphType = (ChartCardView.GraphType) getIntent().getSerializableExtra(GRAPH_TYPE);
            setToolbarTitle();
            initTabLayout();
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void setToolbarTitle() {
        // The toolbar is attached on every call because selectTab calls this method again after
        // each fragment swap.
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            // Any GraphType without its own case leaves the title unchanged, but Up navigation is
            // still enabled.
            switch (graphType) {
                case WEIGHT:
                    getSupportActionBar().setTitle(getString(R.string.body_weight));
                    break;
                case BMI:
                    getSupportActionBar().setTitle(getString(R.string.body_mass_index));
                    break;
                case FAT:
                    getSupportActionBar().setTitle(getString(R.string.body_fat));
                    break;
                case WATER:
                    getSupportActionBar().setTitle(getString(R.string.body_water));
                    break;
                case BONE:
                    getSupportActionBar().setTitle(getString(R.string.bone_mass));
                    break;
                case MUSCLE:
                    getSupportActionBar().setTitle(getString(R.string.muscle_mass));
                    break;
                default:
                    break;
            }

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initTabLayout() {
        if (tabLayout != null) {
            // Tab positions 0 to 3 follow this add order, and selectTab maps them in the same
            // order to WEEK, MONTH, YEAR and ALL.
            tabLayout.addTab(tabLayout.newTab().setText(R.string.week));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.month));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.year));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.all_time));

            // Reselection also rebuilds the fragment. TabLayout already selects the first tab when
            // it is added, before this listener exists. Selecting tab 0 later therefore counts as
            // a reselect, and this path is what shows its fragment.
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectTab(tab);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    selectTab(tab);
                }
            });

            //noinspection deprecation
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = getIntent().getExtras();
                    int tab = 0;
                    if (bundle != null) {
                        tab = bundle.getInt(TAB_TO_SELECT, 0);
                    }

                    // For example, TAB_TO_SELECT 2 selects the Year tab and loads a YEAR fragment.
                    // An index outside 0 to 3 gives null here, so no fragment is loaded.
                    final TabLayout.Tab tabToSelect = tabLayout.getTabAt(tab);
                    if (tabToSelect != null) {
                        tabToSelect.select();
                    }
                }
            });
        }
    }

    private void selectTab(TabLayout.Tab tab) {
        // Only positions 0 to 3 exist, matching the four tabs added in initTabLayout.
        switch (tab.getPosition()) {
            case 0:
                currentFragment = GraphDetailFragment.newInstance(graphType, ChartCardView.GraphInterval.WEEK);
                break;
            case 1:
                currentFragment = GraphDetailFragment.newInstance(graphType, ChartCardView.GraphInterval.MONTH);
                break;
            case 2:
                currentFragment = GraphDetailFragment.newInstance(graphType, ChartCardView.GraphInterval.YEAR);
                break;
            case 3:
                currentFragment = GraphDetailFragment.newInstance(graphType, ChartCardView.GraphInterval.ALL);
                break;
            default:
                break;
        }
        // replace drops whatever fragment is in mainContentView, so exactly one interval's chart
        // is shown at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.mainContentView, currentFragment).commit();
        setToolbarTitle();
    }

    /**
     * Recolours the toolbar and tab strip with the UK blue.
     */
    private void modifyViewForUk() {
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
        tabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
    }

}

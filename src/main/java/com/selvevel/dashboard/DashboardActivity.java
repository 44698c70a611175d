/*
 * Hosts the main screen, where a four-tab bar swaps one fragment into the content frame and one of
 * three toolbars is shown to match it. Every tab change passes through the TabLayout listener into
 * selectTab(Tab), which sets currentFragment. The toolbar code, the options menu and the
 * weight-sync callback read that field to learn which screen is showing. onCreate refreshes the
 * cached user from the server, and the starting tab comes from an intent extra applied one
 * main-thread message after onCreate. The Bluetooth service is started when the app goes to the
 * background and stopped when it returns.
 */
package com.selvevel.dashboard;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.account.SettingsActivity;
import com.selvevel.base.BluetoothBaseActivity;
import com.selvevel.managers.GoogleFitManager;
import com.selvevel.managers.OldAnalyticsManager;
import com.selvevel.managers.UserManager;
import com.selvevel.managers.WeightWatchersManager;
import com.selvevel.models.User;
import com.selvevel.net.APICallback;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.reading.ReadingsActivity;
import com.selvevel.services.BluetoothService;
import com.selvevel.scale.MyScalesFragment;
import com.selvevel.setup.scale.SetupScaleActivity;
import com.selvevel.utils.DialogsUtils;
import com.google.android.material.tabs.TabLayout;

public class DashboardActivity extends BluetoothBaseActivity {

    @BindView(R.id.coordinatorLayout)
    CoordinatorLayout coordinatorLayout;

    @BindView(R.id.dashboardAddDataButton)
    ImageView dashboardAddDataButton;

    @BindView(R.id.dashboardEditDashboardButton)
    ImageView dashboardEditDashboardButton;

    @BindView(R.id.settings_overlay)
    TextView settingsOverlay;

    @BindView(R.id.toolbar1)
    Toolbar toolbar1;

    @BindView(R.id.toolbar2)
    Toolbar toolbar2;

    @BindView(R.id.toolbar3)
    Toolbar toolbar3;

    @BindView(R.id.tabLayout)
    TabLayout tabLayout;

    @BindView(R.id.mainContentView)
    FrameLayout mainContent;

    private Fragment currentFragment;

    /**
     * Tab positions; they must match the order in which initTabLayout adds the tabs, because
     * selectTab(Tab) switches on the tab's position.
     */
    public static final int TAB_DASHBOARD = 0;
    public static final int TAB_MY_SCALES = 1;
    public static final int TAB_ACCOUNT = 2;
    public static final int TAB_NEWSFEED = 3;

    /**
     * Intent extra key for the tab index passed to start(Context, int); it is read by the runnable
     * posted in initTabLayout.
     */
    private static final String TAB_TO_SELECT = "TAB_TO_SELECT";

    public static void start(Context context) {
        Intent starter = new Intent(context, DashboardActivity.class);
        // NEW_TASK with CLEAR_TASK removes the activities already in the task, so the dashboard
        // starts as its only activity; NEW_TASK also lets a non-activity context call this.
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(starter);
    }

    public static void start(Context context, int tabIndex) {
        Intent starter = new Intent(context, DashboardActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The index is not checked here; selectTab(int) later finds no tab for an out-of-range
        // value and changes nothing.
        starter.putExtra(TAB_TO_SELECT, tabIndex);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);

        // The fitness client is built only when fitness syncing is turned on.
        if (GoogleFitManager.INSTANCE.isSyncGoogleFit(this)) {
            GoogleFitManager.INSTANCE.buildFitnessClient(this);
        }

        initToolBar();
        initTabLayout();

        // Get latest user data
        APICallback<User> userApiCallback = new APICallback<User>() {
            @Override
            public void onSuccess(User data) {
                UserManager.INSTANCE.setCurrentUser(data, false);
            }
        };

        // The current user id fills both of the first two parameters. On success the reply
        // replaces the cached user.
        RetrofitAPI.getService().getUser(UserManager.INSTANCE.getCurrentUserId(), UserManager.INSTANCE.getCurrentUserId(), UserManager.INSTANCE.getToken()).enqueue(userApiCallback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // The dashboard tab shows no options menu; any other tab inflates the menu whose item ids
        // onOptionsItemSelected handles.
        if (!(currentFragment instanceof DashboardFragment)) {
            inflater.inflate(R.menu.dashboard, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_add_scale) {
            SetupScaleActivity.start(DashboardActivity.this, false);
            return true;
        } else if (id == R.id.action_account_setting) {
            SettingsActivity.start(DashboardActivity.this);
            return true;
        } else if (id == R.id.action_readings) {
            ReadingsActivity.start(DashboardActivity.this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sync weight data to Weight Watchers if required
        if (WeightWatchersManager.INSTANCE.syncingEnabled() && WeightWatchersManager.INSTANCE.syncRequired) {
            DialogsUtils.showSnackBar(findViewById(android.R.id.content), getString(R.string.syncing_weight_watchers));
            WeightWatchersManager.INSTANCE.syncWeightDataToWeightWatchers(this, new WeightWatchersManager.WeightWatchersSyncListener() {
                @Override
                public void onWWSyncComplete() {
                    // The result is shown only if the dashboard is still the current screen when
                    // the callback runs; on other tabs completion passes silently.
                    if (currentFragment instanceof DashboardFragment) {
                        DialogsUtils.showAlertDialog(DashboardActivity.this,
                                getString(R.string.sync_successful),
                                getString(R.string.weight_watchers_sync_message),
                                null);
                        ((DashboardFragment) currentFragment).refreshData();
                    }
                }
            });
            // Cleared as soon as the sync starts, not when it completes, so resuming again while
            // it runs does not start a second sync.
            WeightWatchersManager.INSTANCE.syncRequired = false;
        }
    }

    /* Toolbar Methods */
    private void initToolBar(Toolbar toolbar) {
        //toolbar serves as app bar
        setSupportActionBar(toolbar);
        // Installing a toolbar as the support action bar is what makes later setTitle calls land
        // on it; the up arrow stays hidden on every tab.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

    }

    private void initToolBar() {
        initToolBar(toolbar1);

        // Only toolbar1 is shown here; toolbar2 and toolbar3 keep their layout visibility until
        // setToolbarTitle runs.
        toolbar1.setVisibility(View.VISIBLE);
        dashboardEditDashboardButton.setVisibility(View.GONE);
    }

    private void setToolbarTitle(){
        // Each branch installs its toolbar first, shows only that one, then sets the title so it
        // goes to the newly installed bar. Example: the Account tab installs toolbar3, hides
        // toolbar1 and toolbar2, and gives it the account title. The dashboard branch sets no
        // title.
        if(getSupportActionBar() != null) {
            if (currentFragment instanceof DashboardFragment) {
                initToolBar(toolbar1);

                toolbar1.setVisibility(View.VISIBLE);
                toolbar2.setVisibility(View.GONE);
                toolbar3.setVisibility(View.GONE);
            } else if (currentFragment instanceof  MyScalesFragment) {
                initToolBar(toolbar2);

                toolbar1.setVisibility(View.GONE);
                toolbar2.setVisibility(View.VISIBLE);
                toolbar3.setVisibility(View.GONE);

                getSupportActionBar().setTitle(getString(R.string.my_scales_fragment_title));
            } else if (currentFragment instanceof AccountFragment) {
                initToolBar(toolbar3);

                toolbar1.setVisibility(View.GONE);
                toolbar2.setVisibility(View.GONE);
                toolbar3.setVisibility(View.VISIBLE);

                getSupportActionBar().setTitle(getString(R.string.account));
            } else if (currentFragment instanceof NewsFeedFragment) {
                // Newsfeed reuses toolbar3, the same bar as Account, and changes only its title.
                initToolBar(toolbar3);

                toolbar1.setVisibility(View.GONE);
                toolbar2.setVisibility(View.GONE);
                toolbar3.setVisibility(View.VISIBLE);

                getSupportActionBar().setTitle(getString(R.string.newsfeed));
            } else {
                // selectTab, the only caller, always assigns one of the four fragment types, so
                // this branch is not reached from it.
                getSupportActionBar().setTitle(getString(R.string.account));
            }
        }

    }

    /* Tab Layout Methods */
    private void selectTab(TabLayout.Tab tab) {
        // Every selection builds a new fragment, so going back to a tab recreates its screen.
        // Example: position 3 builds a NewsFeedFragment, tints tab 3 navy and the others gray, and
        // records the newsfeed analytics event.
        switch (tab.getPosition()) {
            case TAB_DASHBOARD:
                currentFragment = DashboardFragment.newInstance();
                changeTabColor(tab.getPosition());
                break;
            case TAB_MY_SCALES:
                currentFragment = MyScalesFragment.newInstance();
                changeTabColor(tab.getPosition());
                break;
            case TAB_ACCOUNT:
                currentFragment = AccountFragment.newInstance();
                changeTabColor(tab.getPosition());
                break;
            case TAB_NEWSFEED:
                currentFragment = NewsFeedFragment.newInstance();
                changeTabColor(tab.getPosition());
                OldAnalyticsManager.INSTANCE.trackDiscoveredNewsfeed();
                break;
            // Unknown positions fall back to the dashboard screen but leave the tab tints
            // unchanged.
            default:
                currentFragment = DashboardFragment.newInstance();
                break;
        }
        // replace removes the fragment already in the content frame before adding the new one.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainContentView, currentFragment).commit();

        // Must run after currentFragment is assigned, because the toolbar choice reads it.
        setToolbarTitle();
    }

    private void changeTabColor(int selectedTabPosition){
        if (tabLayout != null) {
            // Tints each tab's icon, navy blue for the selected position and light gray for every
            // other one.
            for(int i=0; i<tabLayout.getTabCount(); i++){
                if(selectedTabPosition == i){
                    tabLayout.getTabAt(i).getIcon().setColorFilter(getResources().getColor(R.color.navy_blue), PorterDuff.Mode.SRC_IN);
                } else{
                    tabLayout.getTabAt(i).getIcon().setColorFilter(getResources().getColor(R.color.light_gray), PorterDuff.Mode.SRC_IN);
                }
            }
        }
    }

    private void initTabLayout() {
        if (tabLayout != null) {
            TabLayout.Tab firstTab = tabLayout.newTab().setIcon(R.drawable.ic_dashboard_white).setText(R.string.dashboard);
                TabLayout.Tab firstTabSelected = tabLayout.newTab().setIcon(R.drawable.dashboard_icon_selector).setText(R.string.dashboard);
            tabLayout.addTab(firstTab);
            tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_scale_white).setText(R.string.my_scale));
            tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_account_white).setText(R.string.account));
            tabLayout.addTab(tabLayout.newTab().setIcon(R.drawable.ic_newsfeed_white).setText(R.string.newsfeed));
            // Tab 1 is selected before the listener exists, so no fragment is built here and
            // currentFragment stays null until the posted runnable selects a tab.
            tabLayout.selectTab(tabLayout.getTabAt(1));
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
                    // The tab selected before this listener was added still needs its screen
                    if (currentFragment == null) {
                        // Example: when started with tab index 1, the posted select() hits the tab
                        // that is already selected. Only onTabReselected fires, and because
                        // currentFragment is still null it builds the scales screen.
                        selectTab(tab);
                    }
                }
            });

            // Posting delays the first selection to a later main-thread message, after onCreate
            // has returned.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    Bundle bundle = getIntent().getExtras();
                    // With no extra, the dashboard tab (0) is chosen; it differs from the
                    // preselected tab 1, so the change goes through onTabSelected.
                    int tabSelectedIndex = TAB_DASHBOARD;
                    if (bundle != null) {
                        tabSelectedIndex = getIntent().getExtras().getInt(TAB_TO_SELECT, TAB_DASHBOARD);
                    }
                    selectTab(tabSelectedIndex);
                }
            });

        }
    }

    /**
     * select() fires the TabLayout listener, which builds the fragment; getTabAt gives null for an
     * index outside 0 to 3, and then nothing happens.
     */
    public void selectTab(int tabIndex) {
        TabLayout.Tab tab = tabLayout.getTabAt(tabIndex);
        if (tab != null) {
            tab.select();
        }
    }

    private void modifyViewForUk() {
        // Recolours all three toolbars and the tab bar with the UK blue colour.
        toolbar1.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
        toolbar2.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
        toolbar3.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
        tabLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
    }

    /* OnClick methods */
    @OnClick(R.id.dashboardAddDataButton)
    public void addDataRecord() {
        // These handlers are called through the click listeners that DashboardActivity_ViewBinding
        // attaches.
        AddManualDataActivity.start(this);
    }

    @OnClick(R.id.settings_overlay)
    public void editDashboardButton() {
        // Bound to the settings overlay view, not to dashboardEditDashboardButton, which
        // initToolBar hides.
        EditDashboardActivity.start(this);
    }

    @OnClick(R.id.dashboardDataReadingButton)
    public void dataReadingButton() {
        ReadingsActivity.start(this);
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.blue_status_bar;
    }

    @Override
    protected void appDidEnterForeground() {
        // Returning to the foreground stops the Bluetooth service; going to the background starts
        // it again below.
        stopService(new Intent(this, BluetoothService.class));
    }

    @Override
    protected void appWillEnterBackground() {
        startService(new Intent(this, BluetoothService.class));
    }
}

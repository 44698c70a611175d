/*
 * Setup screen offering to connect Google Fit, reachable from both onboarding and settings. An
 * intent extra marks the settings case, which hides the skip option and makes a successful
 * connection close the screen instead of opening the dashboard. The button builds a fitness client
 * through GoogleFitManager and reports back through a listener, which relabels the button for a
 * retry when the connection fails.
 */
package com.selvevel.intro;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.SelvevelApplication;
import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.managers.GoogleFitManager;
import com.selvevel.managers.UserManager;

public class SyncGoogleFitActivity extends BaseActivity
{
    private static final String LOG_TAG = SyncGoogleFitActivity.class.getSimpleName();

    /**
     * Intent extra key; when it is absent, fromSettings keeps its default of false.
     */
    private static final String FROM_SETTINGS = "FROM_SETTINGS";

    @BindView(R.id.googleFitButton)
    Button googleFitButton;
    @BindView(R.id.skipTextView)
    TextView skipTextView;
    @BindView(R.id.setupTitleTextView)
    TextView setupTitleTextView;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;

    private boolean fromSettings;

    public static void start(Context context)
    {
        context.startActivity(new Intent(context, SyncGoogleFitActivity.class));
    }

    public static void startFromSettings(Context context)
    {
        Intent intent = new Intent(context, SyncGoogleFitActivity.class);
        intent.putExtra(FROM_SETTINGS, true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sync_google_fit);

        Bundle b = getIntent().getExtras();
        if (b != null)
        {
            // Without the extra, getBoolean returns false, so the skip option stays visible.
            fromSettings = b.getBoolean(FROM_SETTINGS);
            if (fromSettings)
            {
                skipTextView.setVisibility(View.GONE);
            }
        }

        // With no current user the intro flow is launched on top, and this activity is not
        // finished.
        if (UserManager.INSTANCE.getCurrentUser() == null)
        {
            IntroActivity.start(this);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    /**
     * Recolours the title, the skip text and the button, and swaps the background drawable, using
     * the application context for resource lookups.
     */
    private void modifyViewForUk()
    {
        setupTitleTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        skipTextView.setTextColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        googleFitButton.setBackgroundColor(ContextCompat.getColor(SelvevelApplication.getContext(), R.color.uk_blue));
        rootLayout.setBackground(ContextCompat.getDrawable(SelvevelApplication.getContext(), R.drawable.ic_bg_scale_setup_uk));
    }

    @OnClick(R.id.skipTextView)
    public void skipGoogleFitSync()
    {
        // Skipping still calls syncGoogleFit with false before moving to the dashboard, and this
        // screen stays on the back stack.
        GoogleFitManager.INSTANCE.syncGoogleFit(this, false);
        DashboardActivity.start(this);
    }

    @OnClick(R.id.googleFitButton)
    public void syncToGoogleFit()
    {
        GoogleFitManager.INSTANCE.buildFitnessClient(this, new GoogleFitManager.GoogleFitListener()
        {
            @Override
            public void onConnected()
            {
                // Settings callers return to settings by finishing; onboarding callers move on to
                // the dashboard without finishing this screen.
                if (fromSettings)
                {
                    finish();
                }
                else
                {
                    DashboardActivity.start(SyncGoogleFitActivity.this);
                }
            }

            @Override
            public void onConnectionFailed()
            {
                // Only the label changes on failure; pressing the button again rebuilds the
                // client.
                googleFitButton.setText(getString(R.string.try_again_pascal_case));
            }
        });
    }

    @Override
    protected int getStatusBarColor()
    {
        return R.color.white_status_bar;
    }
}

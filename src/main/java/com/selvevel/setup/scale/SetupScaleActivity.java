/*
 * Runs the scale setup screen: it greets the current user, shows a warning dialog that must be
 * acknowledged, and offers three routes out: connect a scale, set up a manual scale, or skip to the
 * dashboard. The @BindView fields and @OnClick methods are filled
 * in and wired by SetupScaleActivity_ViewBinding. An onboarding flag, passed as an intent extra by
 * start(Context, boolean), decides whether the skip option is visible. Without the extra the flag
 * stays false and skip is hidden.
 */
package com.selvevel.setup.scale;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.dashboard.ScaleConnectActivity;
import com.selvevel.scale.AddManualScaleActivity;
import com.selvevel.managers.UserManager;

public class SetupScaleActivity extends BaseActivity {
    /**
     * Extra key that carries the onboarding flag from start(Context, boolean) into onCreate.
     */
    private static final String ONBOARDING_KEY = "ONBOARDING_KEY";

    @BindView(R.id.skipLayout)
    LinearLayout skipLayout;
    @BindView(R.id.setupTitleTextView)
    TextView setupTitleTextView;
    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.connectButton)
    Button connectButton;
    @BindView(R.id.skipTextView)
    TextView skipTextView;
    @BindView(R.id.lightGrayBottomTextTextView)
    TextView lightGrayBottomTextTextView;
    @BindView(R.id.setupManualScaleTextView)
    TextView setupManualScaleTextView;
    @BindView(R.id.scaleImageView)
    ImageView scaleImageView;

    /**
     * False unless the launching intent carried ONBOARDING_KEY set to true.
     */
    private boolean isOnboarding = false;

    /**
     * Dismissed when the activity is destroyed, so its window does not outlive the activity.
     */
    private Dialog warningDialog;

    /**
     * Adds no extras, so the screen opens in non-onboarding mode with skip hidden.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SetupScaleActivity.class));
    }

    public static void start(Context context, boolean isOnboarding) {
        Intent starter = new Intent(context, SetupScaleActivity.class);
        starter.putExtra(ONBOARDING_KEY, isOnboarding);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_scale_connect);

        // getExtras() returns null for an intent with no extras; then isOnboarding keeps its
        // default of false.
        Bundle args = getIntent().getExtras();
        if (null != args) {
            this.isOnboarding = args.getBoolean(ONBOARDING_KEY);
        }

        // The current user is dereferenced without a check; a null or empty name falls back to a
        // greeting that uses no name.
        String name = UserManager.INSTANCE.getCurrentUser().getName();
        if (null != name && !name.isEmpty()) {
            name = getString(R.string.greeting_name, name);
        } else {
            name = getString(R.string.greeting_null_name);
        }
        setupTitleTextView.setText(name);

        // Runs on every onCreate, so a recreated activity shows the dialog again.
        showWarningDialog();

        // Only the skip text is hidden; skipLayout itself stays as laid out.
        if (!isOnboarding) {
            skipTextView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        warningDialog.dismiss();
        super.onDestroy();
    }

    @Override
    protected int getStatusBarColor() {
        // Returns a color resource id, not a resolved color value.
        return R.color.white_status_bar;
    }

    private void showWarningDialog() {
        final Dialog dialog = new Dialog(this);
        warningDialog = dialog;
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so back presses and outside taps leave it open; only the OK button below
        // closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.view_warning_dialog);
        dialog.findViewById(R.id.warningOkButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void modifyViewForUk() {
        rootLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.ic_bg_scale_setup_uk));
        setupTitleTextView.setTextColor(ContextCompat.getColor(this, R.color.uk_blue));
        setupManualScaleTextView.setTextColor(ContextCompat.getColor(this, R.color.uk_blue));
        connectButton.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
        scaleImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_gpc_scale_uk));
    }

    @OnClick(R.id.connectButton)
    public void connect() {
        ScaleConnectActivity.start(this, true);
    }

    @OnClick(R.id.setupManualScaleTextView)
    public void setupManualScale() {
        AddManualScaleActivity.start(this, isOnboarding);
    }

    @OnClick(R.id.skipTextView)
    public void skipAddingScaleProcess() {
        DashboardActivity.start(this);
    }
}

/*
 * Screen where the user names a scale by hand and registers it through ScaleManager before moving
 * on. Whether it runs as part of onboarding comes from the FROM_ONBOARDING extra, read once in
 * onCreate. That flag decides whether the skip row shows and where the confirm button leads: to
 * AddInitialWeight during onboarding, otherwise to the scales tab of DashboardActivity. The skip
 * handler always opens AddInitialWeight.
 */
package com.selvevel.scale;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.dashboard.DashboardActivity;
import com.selvevel.managers.ScaleManager;
import com.selvevel.utils.PreferencesUtils;

import java.util.Date;

public class AddManualScaleActivity extends BaseActivity {

    private static final int USER_SLOT_REQUEST_CODE = 44;

    @BindView(R.id.skipTextView) TextView skipTextView;
    @BindView(R.id.enterDeviceNameButton) Button enterDeviceNameButton;
    @BindView(R.id.scaleNameEditText) EditText scaleNameEditText;
    @BindView(R.id.skipLayout) LinearLayout skipLayout;

    private boolean isOnboarding = false;

    /**
     * This overload adds no extra, so isOnboarding stays false and the skip row is hidden.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AddManualScaleActivity.class);
        context.startActivity(intent);
    }

    public static void start(Context context, boolean fromOnboarding) {
        Intent intent = new Intent(context, AddManualScaleActivity.class);
        intent.putExtra("FROM_ONBOARDING", fromOnboarding);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup_manual_scale);

        // getExtras returns null when the intent carries no extras, as with start(Context). The
        // flag then keeps its false default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isOnboarding = bundle.getBoolean("FROM_ONBOARDING");
        }

        // Outside onboarding the skip row is removed from the layout entirely, so
        // skipCurrentOnboardingStep cannot be reached.
        if (!isOnboarding)
            skipLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.enterDeviceNameButton)
    public void setDeviceNameButton() {
        // The first argument joins the stored user's name with the current epoch milliseconds; for
        // example, name "u1" with getTime() 1234 gives "u11234". The second argument is the text
        // typed into the field.
        ScaleManager.INSTANCE.addScaleIfNeeded(this, PreferencesUtils.getUser(this).getName()+ new Date().getTime(), scaleNameEditText.getText().toString());

        // Neither branch calls finish, so this screen stays on the back stack under the next one.
        if (isOnboarding) {
            AddInitialWeight.start(this);
        } else {
            DashboardActivity.start(this, DashboardActivity.TAB_MY_SCALES);
        }
    }

    @OnClick(R.id.skipTextView)
    public void skipCurrentOnboardingStep() {
        AddInitialWeight.start(this);
    }

    @Override
    protected int getStatusBarColor() { return R.color.white_status_bar; }
}

/*
 * Runs the settings screen: links to bundled PDF documents, the contact and Google Fit connection
 * screens, a units selector, a Google Fit sync switch and log-out. onCreate binds the views,
 * builds the fitness client when Google Fit is already connected, and fills the units spinner.
 * onResume then decides whether the sync switch or the connect button is shown, so coming back
 * from the connect screen refreshes it. Unit and sync changes are written through UserManager and
 * GoogleFitManager, and a unit change also sends the whole user to the server via
 * WebViewActivity.editUser.
 */
package com.selvevel.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.base.BaseActivity;
import com.selvevel.intro.StartActivity;
import com.selvevel.intro.SyncGoogleFitActivity;
import com.selvevel.managers.GoogleFitManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.User;
import com.selvevel.utils.DialogsUtils;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity extends BaseActivity {

  private static final int IMPERIAL_UNITS = 0;
  private static final int METRIC_UNITS = 1;
  private static final int STONE_UNITS = 2;

  @BindView(R.id.toolbar) Toolbar toolbar;
  @BindView(R.id.aboutTextView) TextView aboutTextView;
  @BindView(R.id.helpTextView) TextView helpTextView;
  @BindView(R.id.tosTextView) TextView tosTextView;
  @BindView(R.id.privacyTextView) TextView privacyTextView;
  @BindView(R.id.logOutButton) Button logOutButton;
  @BindView(R.id.unitsSpinner) Spinner unitsSpinner;
  @BindView(R.id.googleFitSwitchLayout) View googleFitSwitchLayout;
  @BindView(R.id.googleFitSwitch) Switch googleFitSyncSwitch;
  @BindView(R.id.connectToGoogleFitButton) TextView connectToGoogleFitButton;

  private UserManager userManager;

  @Override protected int getStatusBarColor() {
    return R.color.johnson_blue;
  }

  public static void start(Context context) {
    Intent intent = new Intent(context, SettingsActivity.class);
    context.startActivity(intent);
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_settings);
    ButterKnife.bind(this);

    userManager = UserManager.INSTANCE;

    if (GoogleFitManager.INSTANCE.isConnectedToGoogleFit(this)) {
      GoogleFitManager.INSTANCE.buildFitnessClient(this);
    }

    setSupportActionBar(toolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.settings));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    configureUI();
  }

  @Override public void onResume() {
    super.onResume();

    // This is checked on every resume rather than once, so returning from SyncGoogleFitActivity
    // after connecting swaps the connect button for the switch.
    if (GoogleFitManager.INSTANCE.isConnectedToGoogleFit(this)) {
      googleFitSwitchLayout.setVisibility(View.VISIBLE);
      connectToGoogleFitButton.setVisibility(View.GONE);
      // The stored sync flag is applied before this resume's listener is installed. The listener
      // is replaced on every resume, so only one is attached at a time.
      googleFitSyncSwitch.setChecked(GoogleFitManager.INSTANCE.isSyncGoogleFit(this));
      googleFitSyncSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          if (isChecked) {
            // Turning sync on first builds a fitness client and records the choice only once it
            // connects. isChecked is true in this branch, so onConnected stores true.
            GoogleFitManager.INSTANCE.buildFitnessClient(SettingsActivity.this, new GoogleFitManager.GoogleFitListener() {
              @Override public void onConnected() {
                GoogleFitManager.INSTANCE.syncGoogleFit(SettingsActivity.this, isChecked);
                // The switch is already checked here, so this doesn't notify the listener again.
                googleFitSyncSwitch.setChecked(true);
              }

              @Override public void onConnectionFailed() {
                // Unchecking calls this listener again with false, which takes the else branch and
                // records sync as off.
                googleFitSyncSwitch.setChecked(false);
              }
            });
          } else {
            // Turning sync off needs no client and is recorded straight away.
            GoogleFitManager.INSTANCE.syncGoogleFit(SettingsActivity.this, isChecked);
          }
        }
      });
    } else {
      connectToGoogleFitButton.setVisibility(View.VISIBLE);
      googleFitSwitchLayout.setVisibility(View.GONE);
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // Respond to the action bar's Up/Home button
    if (item.getItemId() == android.R.id.home) {
      this.finish();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @OnClick(R.id.connectToGoogleFitButton) public void openGoogleFitScreen() {
    SyncGoogleFitActivity.startFromSettings(this);
  }

  @OnClick(R.id.aboutTextView) public void showAbout() {
    // Each help link opens a document from the app's assets through openPDF, with a localized
    // string as the viewer's title.
    openPDF("selvevel_user_guide_br.pdf", R.string.about);
  }

  @OnClick(R.id.helpTextView) public void showHelp() {
    openPDF("selvevel_troubleshooting_br.pdf", R.string.help);
  }

  @OnClick(R.id.tosTextView) public void showTermsService() {
    openPDF("selvevel_terms_br.pdf", R.string.tos);
  }

  @OnClick(R.id.privacyTextView) public void showPrivacyPolicy() {
    openPDF("selvevel_privacy_br.pdf", R.string.privacy);
  }

  @OnClick(R.id.logOutButton) public void logOut() {
    // Any progress dialog is dismissed before leaving. finish() only schedules the close, so the
    // lines after it still run.
    DialogsUtils.hideProgressDialog();
    this.finish();
    User user = userManager.getCurrentUser();
    // The current user is kept but flagged as logged out and saved, and then the start screen
    // opens.
    user.setLoggedOut(true);
    userManager.setCurrentUser(user, false);
    StartActivity.start(this);
  }

  @OnClick(R.id.contactUsTextView) public void onContactUsClicked() {
    ContactUsActivity.start(this);
  }

  private void configureUI() {
    // Only the kilogram label is offered, so the adapter holds a single item at position 0.
    List<String> categories = new ArrayList<>();
    categories.add(getString(R.string.Kg));

    ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, categories);
    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    unitsSpinner.setAdapter(dataAdapter);

    final User user = userManager.getCurrentUser();
    // Every unit value, including an unknown one, selects position 0, because that is the only
    // entry.
    switch (user.getUnit()) {
      case "IMPERIAL":
        unitsSpinner.setSelection(0);
        break;

      case "STONE":
        unitsSpinner.setSelection(0);
        break;

      case "METRIC":
        unitsSpinner.setSelection(0);
        break;

      default:
        unitsSpinner.setSelection(0);
        break;
    }

    unitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the metric unit is offered
        user.setUnit("METRIC");
        // The user is saved locally first, so updateProfile serializes a user that already has
        // METRIC set.
        userManager.setCurrentUser(user, false);
        updateProfile();
      }

      @Override
      public void onNothingSelected(AdapterView<?> parent) {

      }
    });
  }

  private void modifyViewForUk() {
    toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
    logOutButton.setBackgroundColor(ContextCompat.getColor(this, R.color.uk_blue));
  }

  /**
   * titleId is a string resource id. It is resolved here so the target screen receives plain text
   * for its toolbar.
   */
  private void openURL(String url, int titleId) {
    WebViewActivity.start(this, url, getResources().getString(titleId));
  }

  /**
   * fileName is an asset name, and PDFViewerActivity loads it with fromAsset.
   */
  private void openPDF(String fileName, int titleId) {
    PDFViewerActivity.start(this, fileName, getResources().getString(titleId));
  }

  /**
   * Sends the whole current user to the server; on success the server's reply replaces the stored
   * user.
   */
  private void updateProfile() {
    WebViewActivity.editUser();
  }
}

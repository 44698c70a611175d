/*
 * Shows the current user's profile on the account screen and sends its taps to other screens. Each
 * resume reloads the user from UserManager and refills the photo, name and age, gender and height,
 * goal weight in the user's unit, and the fitness-sync section, whose switch listener is attached
 * there too. Click handlers open profile editing, settings, the login or registration web pages,
 * fitness setup, readings export and goal weight setup. The web pages open only after checks that
 * the links are loaded and a network is active. The badge grid is hidden once the view is created.
 * setupBadges has to run before getBadges, which fills the adapter it creates.
 */
package com.selvevel.dashboard;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.selvevel.R;
import com.selvevel.account.EditProfileActivity;
import com.selvevel.account.SettingsActivity;
import com.selvevel.account.WebViewActivity;
import com.selvevel.base.BaseActivity;
import com.selvevel.base.BaseFragment;
import com.selvevel.intro.SyncGoogleFitActivity;
import com.selvevel.managers.GeneralInfoManager;
import com.selvevel.managers.GoogleFitManager;
import com.selvevel.managers.UserManager;
import com.selvevel.models.Badge;
import com.selvevel.models.GoalWeight;
import com.selvevel.models.ListResponse;
import com.selvevel.models.User;
import com.selvevel.net.APICallback;
import com.selvevel.net.RetrofitAPI;
import com.selvevel.reading.ReadingsActivity;
import com.selvevel.setup.scale.GoalWeightActivity;
import com.selvevel.utils.DialogsUtils;
import com.selvevel.utils.NumberUtils;
import com.selvevel.utils.UnitsUtils;
import com.selvevel.views.BadgeDetailDialogFragment;
import com.squareup.picasso.Picasso;
import com.synetia.managers.AnalyticsManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Account Fragment
 */

public class AccountFragment extends BaseFragment implements BadgesGridAdapter.OnBadgeClickListener {

  private static final String LOG_TAG = "Account";
  private static final int ANDROID_CODE = 0;
  /**
   * Number of columns in the badge grid.
   */
  public static final int GRID_COLUMNS = 4;

  @BindView(R.id.profileImageView) CircleImageView profileImageView;
  @BindView(R.id.nameAgeTextView) TextView nameAgeTextView;
  @BindView(R.id.genderHeightTextView) TextView genderHeightTextView;
  @BindView(R.id.goalWeightTextView) TextView goalWeightTextView;
  @BindView(R.id.goalWeightUnitTextView) TextView goalWeightUnitTextView;
  @BindView(R.id.optionsTextView) TextView optionsTextView;
  @BindView(R.id.badgeGridView) RecyclerView badgeGridView;
  @BindView(R.id.signInTextView) TextView signInTextView;
  @BindView(R.id.createAccountTextView) TextView createAccountTextView;
  @BindView(R.id.accountButtonsLayout) LinearLayout accountButtonsLayout;
  @BindView(R.id.accountInfoLayout) LinearLayout accountInfoLayout;
  @BindView(R.id.googleFitLayout) LinearLayout googleFitLayout;
  @BindView(R.id.googleFitSwitchLayout) RelativeLayout googleFitSwitchLayout;
  @BindView(R.id.accountConnectToGoogleFitLayout) RelativeLayout connectToGoogleFitLayout;
  @BindView(R.id.accountGoogleFitSwitch) Switch accountGoogleFitSwitch;
  @BindView(R.id.existingAccountTextView) TextView existingAccountTextView;
  @BindView(R.id.accountExportDataLayout) RelativeLayout accountExportDataLayout;
  @BindView(R.id.badgesTitleTextView) TextView badgesTitleTextView;
  @BindView(R.id.accountEditProfileText) TextView accountEditProfileText;
  BadgesGridAdapter badgesGridAdapter;
  User user;

  public static AccountFragment newInstance() {
    return new AccountFragment();
  }

  @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    TAG =  "AccountFragment";
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // The badge title and grid start hidden, and nothing in this class makes them visible again.
    badgesTitleTextView.setVisibility(View.GONE);
    badgeGridView.setVisibility(View.GONE);

    // If already linked to the fitness service, the client is built as soon as the view exists;
    // the host activity must be a BaseActivity for this cast.
    if (GoogleFitManager.INSTANCE.isConnectedToGoogleFit(getContext())) {
      GoogleFitManager.INSTANCE.buildFitnessClient((BaseActivity) getActivity());
    }
  }

  @Override public void onResume() {
    super.onResume();
    AnalyticsManager.INSTANCE.track(this);

    // The user is read again on every resume, so profile edits show on return; getCurrentUser must
    // return a user, since its fields are read without a check.
    user = UserManager.INSTANCE.getCurrentUser();

    int placeholderRes;
    if (user.isMale()) {
      placeholderRes = R.drawable.ic_male_off;
    } else {
      placeholderRes = R.drawable.ic_female_off;
    }

    if (TextUtils.isEmpty(user.getImagePath())) {
      Picasso.with(getContext())
              .load(placeholderRes)
              .into(profileImageView);
    } else {
      Uri imageUri = Uri.parse(user.getImagePath());
      Picasso.with(getContext())
              .load(new File(imageUri.getPath()))
              .placeholder(placeholderRes)
              .into(profileImageView);
    }

    // Uses the device locale, e.g. name "Sam" and age 34 give "Sam, 34".
    nameAgeTextView.setText(String.format(Locale.getDefault(), "%s, %d", user.getName(), user.getAge()));

    String genderText = getString(user.isMale() ? R.string.male : R.string.female);
    genderHeightTextView.setText(String.format(Locale.getDefault(), "%s %s", genderText, user.getHeightString()));

    // A non-empty token from getWeightWatchersToken hides the existing-account text and the
    // sign-in/create buttons; this class never shows them again.
    if (!TextUtils.isEmpty(user.getWeightWatchersToken())) {
      existingAccountTextView.setVisibility(View.GONE);
      accountButtonsLayout.setVisibility(View.GONE);
    }

    GoalWeight goalWeight = UserManager.INSTANCE.getGoalWeight();

    if (goalWeight != null) {
      // The user's unit string chooses the format; any value other than the three cases leaves
      // both views unchanged.
      switch (user.getUnit()) {
        case "METRIC":
          // The target is stored in kilograms and rounded, e.g. 72.6 shows "73" with the kg label.
          goalWeightTextView.setText(String.valueOf(Math.round(goalWeight.targetWeight)));
          goalWeightUnitTextView.setText(getString(R.string.kg));
          break;
        case "IMPERIAL":
          goalWeightTextView.setText(String.valueOf(Math.round(UnitsUtils.kgToLbs(goalWeight.targetWeight))));
          goalWeightUnitTextView.setText(getString(R.string.lbs));
          break;
        case "STONE":
          // The int cast of the stone value gives whole stones, and NumberUtils derives the pounds
          // part from the same value. The unit view is blanked because the formatted string
          // carries both units.
          float goalWeightStones = UnitsUtils.kgToStone(goalWeight.targetWeight);
          float pounds = NumberUtils.extractPoundsRemainderAndConvertToStones(goalWeightStones);

          goalWeightTextView.setText(getResources().getString(R.string.formatted_st_lbs_value, (int) goalWeightStones, pounds));
          goalWeightUnitTextView.setText("");

          break;
      }
    } else {
      // When no goal weight is set, a dash placeholder is shown instead of a number.
      goalWeightTextView.setText(R.string.double_em_dash);
      goalWeightUnitTextView.setText("");
    }

    // If linked, the switch row is shown and the connect row is hidden; if not, it is the other
    // way round.
    if (GoogleFitManager.INSTANCE.isConnectedToGoogleFit(getContext())) {
      googleFitSwitchLayout.setVisibility(View.VISIBLE);
      connectToGoogleFitLayout.setVisibility(View.GONE);

      // Restores the switch from the stored sync preference; the listener set next replaces any
      // listener from an earlier resume.
      accountGoogleFitSwitch.setChecked(GoogleFitManager.INSTANCE.isSyncGoogleFit(getContext()));

      accountGoogleFitSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
          // Turning the switch on builds a client first and saves the preference only once it
          // connects. On failure the switch is set back to off, which calls this listener again
          // with false and stores sync as off. Turning it off saves straight away.
          if (isChecked) {
            GoogleFitManager.INSTANCE.buildFitnessClient((BaseActivity) getActivity(), new GoogleFitManager.GoogleFitListener() {
              @Override public void onConnected() {
                GoogleFitManager.INSTANCE.syncGoogleFit(getContext(), isChecked);
                accountGoogleFitSwitch.setChecked(true);
              }

              @Override public void onConnectionFailed() {
                accountGoogleFitSwitch.setChecked(false);
              }
            });
          } else {
            //disable the sync
            GoogleFitManager.INSTANCE.syncGoogleFit(getContext(), isChecked);
          }
        }
      });

    } else {
      connectToGoogleFitLayout.setVisibility(View.VISIBLE);
      googleFitSwitchLayout.setVisibility(View.GONE);
    }

    // These three rows are hidden on every resume, whatever the state set above.
    googleFitLayout.setVisibility(View.GONE);
    accountExportDataLayout.setVisibility(View.GONE);
    accountEditProfileText.setVisibility(View.GONE);
  }

  /**
   * Builds the grid with the spacing from grid_spacing. Each call adds one more item decoration,
   * so spacing stacks if it runs twice.
   */
  private void setupBadges() {
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), GRID_COLUMNS);
    badgeGridView.setLayoutManager(gridLayoutManager);
    badgesGridAdapter = new BadgesGridAdapter(getContext(), this);
    badgeGridView.setAdapter(badgesGridAdapter);

    int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.grid_spacing);
    badgeGridView.addItemDecoration(new GridItemDirection(spacingInPixels));
  }

  /**
   * Requests badges for the current user with the stored token. Success replaces the adapter's
   * list with response.objects, so setupBadges must have run first. Errors are only logged.
   */
  public void getBadges() {
    long userId = UserManager.INSTANCE.getCurrentUser().getUserId();
    String token = UserManager.INSTANCE.getToken();

    RetrofitAPI.getService().getUserBadges(userId, ANDROID_CODE, token).enqueue(new APICallback<ListResponse<Badge>>() {
      @Override
      public void onSuccess(ListResponse<Badge> response) {
        List<Badge> badgeList = response.objects;
        badgesGridAdapter.setBadges(badgeList);
      }

      @Override
      public void onApiError(String errorName, String errorMessage, boolean showMessageAndRetry) {
        Log.w(LOG_TAG, errorName + " " + errorMessage);
      }
    });
  }

  @OnClick(R.id.optionsTextView)
  public void showOptions() {
    // The popup is anchored to the options text. Edit profile and settings are handled; any other
    // item returns false.
    PopupMenu popupMenu = new PopupMenu(getActivity(), optionsTextView);
    popupMenu.getMenuInflater().inflate(R.menu.account_options, popupMenu.getMenu());
    popupMenu.show();

    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
          case R.id.action_edit_profile:
            EditProfileActivity.start(getActivity());
            return true;
          case R.id.action_settings:
            SettingsActivity.start(getActivity());
            return true;
          default:
            return false;
        }
      }
    });
  }

  @OnClick(R.id.signInTextView)
  public void signIn() {
    // The login page opens only once general info has loaded and a network is active; otherwise an
    // alert dialog or a toast is shown instead.
    if(GeneralInfoManager.INSTANCE.isGeneralInfoLoaded()) {
      if (isNetworkConnected()){
        WebViewActivity.start(getActivity(), GeneralInfoManager.INSTANCE.getWWLoginLink(), getString(R.string.log_in));
      } else {
        showNetworkErrorToast();
      }
    } else {
      showCouldNotLoadLinks();
    }
  }

  @OnClick(R.id.accountConnectToGoogleFitLayout)
  public void connectToGoogleFitLayout () {
    SyncGoogleFitActivity.startFromSettings(getContext());
  }

  @OnClick(R.id.accountExportDataLayout)
  public void exportData() {
    ReadingsActivity.start(getContext());
  }

  @OnClick(R.id.accountEditProfileText)
  public void editProfile() {
    EditProfileActivity.start(getActivity());
  }

  @OnClick(R.id.createAccountTextView)
  public void createAccount() {
    if(GeneralInfoManager.INSTANCE.isGeneralInfoLoaded()) {
      if (isNetworkConnected()) {
        WebViewActivity.start(getActivity(), GeneralInfoManager.INSTANCE.getWWRegistrationLink(), getString(R.string.register));
      } else {
        showNetworkErrorToast();
      }
    } else {
      showCouldNotLoadLinks();
    }
  }

  @OnClick(R.id.goalWeightTextView)
  public void changeGoalWeight() {
    // The goal weight can be changed only once a body weight is recorded (non-zero); otherwise an
    // error dialog is shown.
    if (UserManager.INSTANCE.getCurrentBodyWeight() != 0) {
      GoalWeightActivity.startFromAccount(getActivity());
    } else {
      DialogsUtils.showAlertDialog(getActivity(), getString(R.string.sorry),
              getString(R.string.set_up_goal_weight_error), null);
    }
  }

  @Override
  protected int getFragmentLayout() {
    return R.layout.fragment_account;
  }

  @Override public void onBadgeClick(Badge badge) {
    // Only achieved badges (isAchieved == 1) open the detail dialog; taps on other badges are
    // ignored.
    if (badge.isAchieved == 1) {
      BadgeDetailDialogFragment.newInstance(badge).show(getFragmentManager(), "BadgeDetailDialogFragment");
    }
  }

  private boolean isNetworkConnected() {
    ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    // Any active network counts as connected; whether it can reach the server is not checked.
    return cm.getActiveNetworkInfo() != null;
  }

  private void showNetworkErrorToast() {
    Toast.makeText(getActivity(), R.string.check_connection_message, Toast.LENGTH_SHORT).show();
  }

  private void showCouldNotLoadLinks() {
    // The dialog has an empty title, and its button listener adds no action of its own.
    DialogsUtils.showAlertDialog(getActivity(), "", getString(R.string.login_register_link_failed),
            new DialogInterface.OnClickListener() {
              @Override public void onClick(DialogInterface dialog, int which) {

              }
            });
  }
}

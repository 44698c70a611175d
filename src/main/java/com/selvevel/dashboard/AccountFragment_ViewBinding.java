/*
 * Looks up the views of an AccountFragment layout by id, stores them in the fragment's fields and
 * routes clicks on seven of them to fragment methods. The constructor does all of the binding at
 * once, so the fragment's fields are usable as soon as it returns. unbind() undoes the same work:
 * it nulls every field it set and detaches every click listener it attached. The seven private
 * View fields exist only so that unbind() can reach the clickable views again. The fragment must
 * call unbind() exactly once, because a second call throws.
 */
package com.selvevel.dashboard;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AccountFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null in unbind() so a second unbind call can be detected and
   * rejected.
   */
  private AccountFragment target;

  /**
   * Each of these fields keeps a view that received a click listener, so unbind() can remove that
   * listener even when the fragment has no field for the view.
   */
  private View connectToGoogleFitClickView;

  private View exportDataClickView;

  private View signInClickView;

  private View createAccountClickView;

  private View editProfileClickView;

  private View optionsClickView;

  private View goalWeightClickView;

  /**
   * Each lookup throws IllegalStateException if the id is missing from source or the view has the
   * wrong type, and the quoted description is used in that error message.
   */
  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    View view;
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'profileImageView'", CircleImageView.class);
    target.accountInfoLayout = Utils.findRequiredViewAsType(source, R.id.accountInfoLayout, "field 'accountInfoLayout'", LinearLayout.class);
    target.nameAgeTextView = Utils.findRequiredViewAsType(source, R.id.nameAgeTextView, "field 'nameAgeTextView'", TextView.class);
    target.genderHeightTextView = Utils.findRequiredViewAsType(source, R.id.genderHeightTextView, "field 'genderHeightTextView'", TextView.class);
    target.existingAccountTextView = Utils.findRequiredViewAsType(source, R.id.existingAccountTextView, "field 'existingAccountTextView'", TextView.class);
    target.accountButtonsLayout = Utils.findRequiredViewAsType(source, R.id.accountButtonsLayout, "field 'accountButtonsLayout'", LinearLayout.class);
    target.googleFitLayout = Utils.findRequiredViewAsType(source, R.id.googleFitLayout, "field 'googleFitLayout'", LinearLayout.class);
    // The view is looked up once and used for two things: it is cast into the fragment's field,
    // and it is given the click listener that calls the method of the same name.
    view = Utils.findRequiredView(source, R.id.accountConnectToGoogleFitLayout, "field 'connectToGoogleFitLayout' and method 'connectToGoogleFitLayout'");
    target.connectToGoogleFitLayout = Utils.castView(view, R.id.accountConnectToGoogleFitLayout, "field 'connectToGoogleFitLayout'", RelativeLayout.class);
    connectToGoogleFitClickView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not run the fragment
    // method twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectToGoogleFitLayout();
      }
    });
    // These two views only fill fields and get no listener, so unbind() only has to null them.
    target.googleFitSwitchLayout = Utils.findRequiredViewAsType(source, R.id.googleFitSwitchLayout, "field 'googleFitSwitchLayout'", RelativeLayout.class);
    target.accountGoogleFitSwitch = Utils.findRequiredViewAsType(source, R.id.accountGoogleFitSwitch, "field 'accountGoogleFitSwitch'", Switch.class);
    // The export row follows the same pattern: it fills the field, is remembered for unbind(), and
    // its clicks call exportData().
    view = Utils.findRequiredView(source, R.id.accountExportDataLayout, "field 'accountExportDataLayout' and method 'exportData'");
    target.accountExportDataLayout = Utils.castView(view, R.id.accountExportDataLayout, "field 'accountExportDataLayout'", RelativeLayout.class);
    exportDataClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exportData();
      }
    });
    // The sign-in and create-account texts act as buttons, and their clicks go straight to
    // signIn() and createAccount().
    view = Utils.findRequiredView(source, R.id.signInTextView, "field 'signInTextView' and method 'signIn'");
    target.signInTextView = Utils.castView(view, R.id.signInTextView, "field 'signInTextView'", TextView.class);
    signInClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signIn();
      }
    });
    view = Utils.findRequiredView(source, R.id.createAccountTextView, "field 'createAccountTextView' and method 'createAccount'");
    target.createAccountTextView = Utils.castView(view, R.id.createAccountTextView, "field 'createAccountTextView'", TextView.class);
    createAccountClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.createAccount();
      }
    });
    // A tap on the edit-profile text calls editProfile() on the fragment.
    view = Utils.findRequiredView(source, R.id.accountEditProfileText, "field 'accountEditProfileText' and method 'editProfile'");
    target.accountEditProfileText = Utils.castView(view, R.id.accountEditProfileText, "field 'accountEditProfileText'", TextView.class);
    editProfileClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editProfile();
      }
    });
    target.badgesTitleTextView = Utils.findRequiredViewAsType(source, R.id.badgesTitleTextView, "field 'badgesTitleTextView'", TextView.class);
    target.goalWeightTextView = Utils.findRequiredViewAsType(source, R.id.goalWeightTextView, "field 'goalWeightTextView'", TextView.class);
    target.goalWeightUnitTextView = Utils.findRequiredViewAsType(source, R.id.goalWeightUnitTextView, "field 'goalWeightUnitTextView'", TextView.class);
    target.badgeGridView = Utils.findRequiredViewAsType(source, R.id.badgeGridView, "field 'badgeGridView'", RecyclerView.class);
    // A tap on the options text calls showOptions(), after the same debounce.
    view = Utils.findRequiredView(source, R.id.optionsTextView, "field 'optionsTextView' and method 'showOptions'");
    target.optionsTextView = Utils.castView(view, R.id.optionsTextView, "field 'optionsTextView'", TextView.class);
    optionsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showOptions();
      }
    });
    // goalWeightLayout has no fragment field, only a click handler, so it skips castView, and
    // goalWeightClickView is its only reference.
    view = Utils.findRequiredView(source, R.id.goalWeightLayout, "method 'changeGoalWeight'");
    goalWeightClickView = view;
    // Taps on the goal weight row call changeGoalWeight().
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeGoalWeight();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied into a local and the field is cleared before anything else, so any
    // later unbind() call hits the null check and throws instead of running twice.
    AccountFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops the fragment from holding views after its view
    // hierarchy is gone.
    target.profileImageView = null;
    target.accountInfoLayout = null;
    target.nameAgeTextView = null;
    target.genderHeightTextView = null;
    target.existingAccountTextView = null;
    target.accountButtonsLayout = null;
    target.googleFitLayout = null;
    target.connectToGoogleFitLayout = null;
    target.googleFitSwitchLayout = null;
    target.accountGoogleFitSwitch = null;
    target.accountExportDataLayout = null;
    target.signInTextView = null;
    target.createAccountTextView = null;
    target.accountEditProfileText = null;
    target.badgesTitleTextView = null;
    target.goalWeightTextView = null;
    target.goalWeightUnitTextView = null;
    target.badgeGridView = null;
    target.optionsTextView = null;

    // The anonymous listeners capture the fragment, so removing them stops the views from keeping
    // the fragment reachable.
    connectToGoogleFitClickView.setOnClickListener(null);
    connectToGoogleFitClickView = null;
    exportDataClickView.setOnClickListener(null);
    exportDataClickView = null;
    signInClickView.setOnClickListener(null);
    signInClickView = null;
    createAccountClickView.setOnClickListener(null);
    createAccountClickView = null;
    editProfileClickView.setOnClickListener(null);
    editProfileClickView = null;
    optionsClickView.setOnClickListener(null);
    optionsClickView = null;
    goalWeightClickView.setOnClickListener(null);
    goalWeightClickView = null;
  }
}

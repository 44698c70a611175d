/*
 * Wires SettingsActivity's fields and click handlers to the views of its layout, and removes them
 * again in unbind. All lookups happen in the constructor, so the activity's content must already
 * be set when the one-argument constructor searches the window's decor view. Each clickable view
 * is remembered in a private field only so that unbind can detach its listener.
 */
package com.selvevel.account;

import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class SettingsActivity_ViewBinding implements Unbinder {
  private SettingsActivity target;

  private View aboutView;
  private View helpView;
  private View tosView;
  private View privacyView;
  private View logOutView;
  private View connectGoogleFitView;
  private View contactUsView;

  public SettingsActivity_ViewBinding(SettingsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SettingsActivity_ViewBinding(final SettingsActivity target, View source) {
    this.target = target;

    // One local is reused for each clickable view. The view is found, cast into its field,
    // remembered, and then given a listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // findRequiredView throws if the layout has no view with this id. The description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.aboutTextView, "field 'aboutTextView' and method 'showAbout'");
    // castView throws if the found view is not a TextView.
    target.aboutTextView = Utils.castView(view, R.id.aboutTextView, "field 'aboutTextView'", TextView.class);
    aboutView = view;
    // The debouncing listener drops a click that arrives right after another, so a quick double
    // tap opens the document only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAbout();
      }
    });
    view = Utils.findRequiredView(source, R.id.helpTextView, "field 'helpTextView' and method 'showHelp'");
    target.helpTextView = Utils.castView(view, R.id.helpTextView, "field 'helpTextView'", TextView.class);
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.tosTextView, "field 'tosTextView' and method 'showTermsService'");
    target.tosTextView = Utils.castView(view, R.id.tosTextView, "field 'tosTextView'", TextView.class);
    tosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTermsService();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyTextView, "field 'privacyTextView' and method 'showPrivacyPolicy'");
    target.privacyTextView = Utils.castView(view, R.id.privacyTextView, "field 'privacyTextView'", TextView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPrivacyPolicy();
      }
    });
    view = Utils.findRequiredView(source, R.id.logOutButton, "field 'logOutButton' and method 'logOut'");
    target.logOutButton = Utils.castView(view, R.id.logOutButton, "field 'logOutButton'", Button.class);
    logOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logOut();
      }
    });
    // These three views have no click handler, so each is looked up and typed in one step and
    // needs no remembered view.
    target.unitsSpinner = Utils.findRequiredViewAsType(source, R.id.unitsSpinner, "field 'unitsSpinner'", Spinner.class);
    target.googleFitSwitchLayout = Utils.findRequiredView(source, R.id.googleFitSwitchLayout, "field 'googleFitSwitchLayout'");
    // The layout id googleFitSwitch fills the field named googleFitSyncSwitch.
    target.googleFitSyncSwitch = Utils.findRequiredViewAsType(source, R.id.googleFitSwitch, "field 'googleFitSyncSwitch'", Switch.class);
    view = Utils.findRequiredView(source, R.id.connectToGoogleFitButton, "field 'connectToGoogleFitButton' and method 'openGoogleFitScreen'");
    target.connectToGoogleFitButton = Utils.castView(view, R.id.connectToGoogleFitButton, "field 'connectToGoogleFitButton'", TextView.class);
    connectGoogleFitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openGoogleFitScreen();
      }
    });
    // Contact us has a handler but no field, so the view is kept only in contactUsView, for unbind
    // to clear.
    view = Utils.findRequiredView(source, R.id.contactUsTextView, "method 'onContactUsClicked'");
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactUsClicked();
      }
    });
  }

  @Override public void unbind() {
    SettingsActivity target = this.target;
    // Clearing target first makes a second unbind throw here instead of reaching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.aboutTextView = null;
    target.helpTextView = null;
    target.tosTextView = null;
    target.privacyTextView = null;
    target.logOutButton = null;
    target.unitsSpinner = null;
    target.googleFitSwitchLayout = null;
    target.googleFitSyncSwitch = null;
    target.connectToGoogleFitButton = null;

    // Each anonymous listener refers to the activity through target. Detaching the listeners
    // before dropping the view references means the views no longer reach the activity.
    aboutView.setOnClickListener(null);
    aboutView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    tosView.setOnClickListener(null);
    tosView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    logOutView.setOnClickListener(null);
    logOutView = null;
    connectGoogleFitView.setOnClickListener(null);
    connectGoogleFitView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;
  }
}

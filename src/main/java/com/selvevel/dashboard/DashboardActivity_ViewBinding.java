/*
 * Wires DashboardActivity's annotated fields and click handlers to its layout. The constructor
 * finds each view, failing if a required one is missing or has the wrong type. It attaches click
 * listeners that call the activity's handler methods. unbind nulls the fields, detaches the
 * listeners and may run only once.
 */
package com.selvevel.dashboard;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.google.android.material.tabs.TabLayout;

public class DashboardActivity_ViewBinding implements Unbinder {
  private DashboardActivity target;

  private View addDataButtonView;

  private View settingsOverlayView;

  private View dataReadingButtonView;

  public DashboardActivity_ViewBinding(DashboardActivity target) {
    // The one-argument form searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
    this.target = target;

    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    View view;
    // One lookup serves both the field and the click handler, so a missing view names both uses in
    // its error message.
    view = Utils.findRequiredView(source, R.id.dashboardAddDataButton, "field 'dashboardAddDataButton' and method 'addDataRecord'");
    target.dashboardAddDataButton = Utils.castView(view, R.id.dashboardAddDataButton, "field 'dashboardAddDataButton'", ImageView.class);
    addDataButtonView = view;
    // The debouncing listener suppresses rapid repeat taps, so a quick double tap does not open
    // the add-data screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addDataRecord();
      }
    });
    target.dashboardEditDashboardButton = Utils.findRequiredViewAsType(source, R.id.dashboardEditDashboardButton, "field 'dashboardEditDashboardButton'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.settings_overlay, "field 'settingsOverlay' and method 'editDashboardButton'");
    target.settingsOverlay = Utils.castView(view, R.id.settings_overlay, "field 'settingsOverlay'", TextView.class);
    settingsOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.editDashboardButton();
      }
    });
    target.toolbar1 = Utils.findRequiredViewAsType(source, R.id.toolbar1, "field 'toolbar1'", Toolbar.class);
    target.toolbar2 = Utils.findRequiredViewAsType(source, R.id.toolbar2, "field 'toolbar2'", Toolbar.class);
    target.toolbar3 = Utils.findRequiredViewAsType(source, R.id.toolbar3, "field 'toolbar3'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.mainContent = Utils.findRequiredViewAsType(source, R.id.mainContentView, "field 'mainContent'", FrameLayout.class);
    // This view has a click handler but no field, so only the listener and the saved view
    // reference are kept.
    view = Utils.findRequiredView(source, R.id.dashboardDataReadingButton, "method 'dataReadingButton'");
    dataReadingButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.dataReadingButton();
      }
    });
  }

  @Override
  public void unbind() {
    DashboardActivity target = this.target;
    // A second unbind fails because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.dashboardAddDataButton = null;
    target.dashboardEditDashboardButton = null;
    target.settingsOverlay = null;
    target.toolbar1 = null;
    target.toolbar2 = null;
    target.toolbar3 = null;
    target.tabLayout = null;
    target.mainContent = null;

    // The views were saved only so their click listeners could be removed here, which drops the
    // listeners' references back to the activity.
    addDataButtonView.setOnClickListener(null);
    addDataButtonView = null;
    settingsOverlayView.setOnClickListener(null);
    settingsOverlayView = null;
    dataReadingButtonView.setOnClickListener(null);
    dataReadingButtonView = null;
  }
}

/*
 * Fills the view fields of an EditDashboardActivity from a view hierarchy and clears them again.
 * The constructor resolves each field by resource id, and unbind sets every field to null once.
 */
package com.selvevel.dashboard;

import android.view.View;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class EditDashboardActivity_ViewBinding implements Unbinder {
  private EditDashboardActivity target;

  public EditDashboardActivity_ViewBinding(EditDashboardActivity target) {
    // With no source view given, the activity's window decor view serves as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  public EditDashboardActivity_ViewBinding(EditDashboardActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing or wrongly typed view makes Utils fail, and the quoted
    // field name appears in its error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.dashboardList = Utils.findRequiredViewAsType(source, R.id.edit_dashboard_list, "field 'dashboardList'", ListView.class);
    target.descriptionText = Utils.findRequiredViewAsType(source, R.id.edit_dashboard_description_textview, "field 'descriptionText'", TextView.class);
    target.enableManualModeText = Utils.findRequiredViewAsType(source, R.id.edit_dashboard_enable_manual_mode_text, "field 'enableManualModeText'", TextView.class);
    target.manualModelText = Utils.findRequiredViewAsType(source, R.id.edit_dashboard_manual_mode_text, "field 'manualModelText'", TextView.class);
    target.manualModeSwitch = Utils.findRequiredViewAsType(source, R.id.edit_dashboard_manual_mode_switch, "field 'manualModeSwitch'", Switch.class);
  }

  @Override
  public void unbind() {
    EditDashboardActivity target = this.target;
    // The target is cleared before the fields. A second unbind call therefore sees null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.dashboardList = null;
    target.descriptionText = null;
    target.enableManualModeText = null;
    target.manualModelText = null;
    target.manualModeSwitch = null;
  }
}

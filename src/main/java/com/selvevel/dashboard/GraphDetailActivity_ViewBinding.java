/*
 * Fills the coordinator layout, toolbar and tab layout fields of a GraphDetailActivity by resource
 * id, and unbind later sets them to null. unbind may be called only once.
 */
package com.selvevel.dashboard;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.google.android.material.tabs.TabLayout;

public class GraphDetailActivity_ViewBinding implements Unbinder {
  private GraphDetailActivity target;

  public GraphDetailActivity_ViewBinding(GraphDetailActivity target) {
    // Uses the activity window's decor view as the lookup root when no source view is supplied.
    this(target, target.getWindow().getDecorView());
  }

  public GraphDetailActivity_ViewBinding(GraphDetailActivity target, View source) {
    this.target = target;

    // Each view is required. A missing id or wrong type fails, with the quoted field name in the
    // error.
    target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinatorLayout, "field 'coordinatorLayout'", CoordinatorLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    GraphDetailActivity target = this.target;
    // Nulling target before the fields makes a second unbind throw rather than silently do
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coordinatorLayout = null;
    target.toolbar = null;
    target.tabLayout = null;
  }
}

/*
 * Binds ReadingsActivity's three view fields to views found by id, and clears them again. Each
 * lookup is required, so a view that is missing or has the wrong type fails at bind time instead
 * of leaving a null field.
 */
package com.selvevel.reading;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class ReadingsActivity_ViewBinding implements Unbinder {
  private ReadingsActivity target;

  public ReadingsActivity_ViewBinding(ReadingsActivity target) {
    // Looks the views up in the activity's whole window, so the content view must be set before
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ReadingsActivity_ViewBinding(ReadingsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.readingsRecyclerView = Utils.findRequiredViewAsType(source, R.id.readingsRecyclerView, "field 'readingsRecyclerView'", RecyclerView.class);
    target.emptyStateTextView = Utils.findRequiredViewAsType(source, R.id.emptyStateTextView, "field 'emptyStateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ReadingsActivity target = this.target;
    // Unbinding twice throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.readingsRecyclerView = null;
    target.emptyStateTextView = null;
  }
}

/*
 * Assigns MyScalesFragment's list and empty-state views from the given root view and releases them
 * in unbind. There are no click handlers, so only these two fields need clearing.
 */
package com.selvevel.scale;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class MyScalesFragment_ViewBinding implements Unbinder {
  private MyScalesFragment target;

  public MyScalesFragment_ViewBinding(MyScalesFragment target, View source) {
    this.target = target;

    target.scaleRecyclerView = Utils.findRequiredViewAsType(source, R.id.scaleRecyclerView, "field 'scaleRecyclerView'", RecyclerView.class);
    target.emptyStateTextView = Utils.findRequiredViewAsType(source, R.id.emptyStateTextView, "field 'emptyStateTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    MyScalesFragment target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scaleRecyclerView = null;
    target.emptyStateTextView = null;
  }
}

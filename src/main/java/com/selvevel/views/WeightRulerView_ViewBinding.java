/*
 * Wires the ruler view's widget fields to views found by id and clears them again on unbind. The
 * one-argument constructor searches the ruler's own hierarchy, the two-argument one a given source
 * view, and unbind may run only once.
 */
package com.selvevel.views;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class WeightRulerView_ViewBinding implements Unbinder {
  private WeightRulerView target;

  /**
   * Passing the target as its own source means every id is looked up among the ruler's inflated
   * children.
   */
  public WeightRulerView_ViewBinding(WeightRulerView target) {
    this(target, target);
  }

  public WeightRulerView_ViewBinding(WeightRulerView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type; the quoted string names
    // the field in that error.
    target.unitTextView = Utils.findRequiredViewAsType(source, R.id.unitTextView, "field 'unitTextView'", TextView.class);
    target.ruler1ImageView = Utils.findRequiredViewAsType(source, R.id.ruler1ImageView, "field 'ruler1ImageView'", ImageView.class);
    target.ruler2ImageView = Utils.findRequiredViewAsType(source, R.id.ruler2ImageView, "field 'ruler2ImageView'", ImageView.class);
    target.ruler3ImageView = Utils.findRequiredViewAsType(source, R.id.ruler3ImageView, "field 'ruler3ImageView'", ImageView.class);
    target.ruler4ImageView = Utils.findRequiredViewAsType(source, R.id.ruler4ImageView, "field 'ruler4ImageView'", ImageView.class);
    target.rulerScrollView = Utils.findRequiredViewAsType(source, R.id.rulerScrollView, "field 'rulerScrollView'", HorizontalScrollView.class);
    target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weightTextView, "field 'weightTextView'", TextView.class);
    // weightLineView is a plain View, so no type check applies.
    target.weightLineView = Utils.findRequiredView(source, R.id.weightLineView, "field 'weightLineView'");
  }

  @Override
  public void unbind() {
    WeightRulerView target = this.target;
    // The first call sets target to null, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, the ruler's methods that touch these widgets must not run.
    target.unitTextView = null;
    target.ruler1ImageView = null;
    target.ruler2ImageView = null;
    target.ruler3ImageView = null;
    target.ruler4ImageView = null;
    target.rulerScrollView = null;
    target.weightTextView = null;
    target.weightLineView = null;
  }
}

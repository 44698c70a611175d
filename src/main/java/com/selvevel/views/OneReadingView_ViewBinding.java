/*
 * Binds OneReadingView's two text fields to views found by id in a source view, failing if either
 * is missing or is not a TextView. unbind nulls both fields and works only once.
 */
package com.selvevel.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class OneReadingView_ViewBinding implements Unbinder {
  private OneReadingView target;

  public OneReadingView_ViewBinding(OneReadingView target) {
    this(target, target);
  }

  public OneReadingView_ViewBinding(OneReadingView target, View source) {
    this.target = target;

    target.valueTypeTextView = Utils.findRequiredViewAsType(source, R.id.valueTypeTextView, "field 'valueTypeTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.valueTextView, "field 'valueTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    OneReadingView target = this.target;
    // A second unbind throws here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.valueTypeTextView = null;
    target.valueTextView = null;
  }
}

/*
 * Connects BadgeDetailDialogFragment's four view fields to views in an inflated layout. The
 * constructor looks each view up by id and assigns it to the target, and unbind clears the same
 * fields and drops the target. A second unbind call throws because the target is already null.
 */
package com.selvevel.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class BadgeDetailDialogFragment_ViewBinding implements Unbinder {
  private BadgeDetailDialogFragment target;

  public BadgeDetailDialogFragment_ViewBinding(BadgeDetailDialogFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or has the wrong type, and puts the
    // quoted field name in its error message.
    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.iconImageView, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.descriptionTextView, "field 'descriptionTextView'", TextView.class);
    target.achievedTextView = Utils.findRequiredViewAsType(source, R.id.achievedTextView, "field 'achievedTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BadgeDetailDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.titleTextView = null;
    target.descriptionTextView = null;
    target.achievedTextView = null;
  }
}

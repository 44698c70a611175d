/*
 * Fills the toolbar, name field and image fields of an EditScaleActivity by resource id and later
 * sets them back to null. unbind may be called only once per binding.
 */
package com.selvevel.dashboard;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class EditScaleActivity_ViewBinding implements Unbinder {
  private EditScaleActivity target;

  public EditScaleActivity_ViewBinding(EditScaleActivity target) {
    // Binds against the window decor view when no explicit root view is supplied.
    this(target, target.getWindow().getDecorView());
  }

  public EditScaleActivity_ViewBinding(EditScaleActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Each view is required. A missing id or a mismatched type fails with the quoted field name.
    target.scaleNameEditText = Utils.findRequiredViewAsType(source, R.id.scaleNameEditText, "field 'scaleNameEditText'", EditText.class);
    target.scaleImageView = Utils.findRequiredViewAsType(source, R.id.scaleImageView, "field 'scaleImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    EditScaleActivity target = this.target;
    // The target reference is nulled first, so a repeated unbind throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.scaleNameEditText = null;
    target.scaleImageView = null;
  }
}

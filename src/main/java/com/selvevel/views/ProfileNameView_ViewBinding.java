/*
 * Binds ProfileNameView's name text field and its line view to views found by id. The text field
 * must be an EditText, and both views must exist. unbind nulls both fields and works only once.
 */
package com.selvevel.views;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class ProfileNameView_ViewBinding implements Unbinder {
  private ProfileNameView target;

  public ProfileNameView_ViewBinding(ProfileNameView target) {
    this(target, target);
  }

  public ProfileNameView_ViewBinding(ProfileNameView target, View source) {
    this.target = target;

    target.nameEditText = Utils.findRequiredViewAsType(source, R.id.nameEditText, "field 'nameEditText'", EditText.class);
    // Typed as a plain View, so this lookup only checks that the view exists.
    target.nameLine = Utils.findRequiredView(source, R.id.nameLine, "field 'nameLine'");
  }

  @Override
  public void unbind() {
    ProfileNameView target = this.target;
    // A second unbind throws here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEditText = null;
    target.nameLine = null;
  }
}

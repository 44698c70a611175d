/*
 * Assigns EditProfileActivity's toolbar and ProfileNameView fields from views looked up by id, and
 * clears them on unbind. Both lookups are required, so a missing or wrongly typed view throws
 * during construction.
 */
package com.selvevel.account;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.ProfileNameView;

public class EditProfileActivity_ViewBinding implements Unbinder {
  private EditProfileActivity target;

  public EditProfileActivity_ViewBinding(EditProfileActivity target) {
    // The ids are searched in the decor view, so construction must follow setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public EditProfileActivity_ViewBinding(EditProfileActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.profileNameView = Utils.findRequiredViewAsType(source, R.id.profileNameView, "field 'profileNameView'", ProfileNameView.class);
  }

  @Override
  public void unbind() {
    EditProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call throw at the check above.
    this.target = null;

    target.toolbar = null;
    target.profileNameView = null;
  }
}

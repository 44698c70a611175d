/*
 * Fills the row view holder's name text and profile image fields from views under the row's item
 * view. Both lookups are required, so an item layout that lacks either id fails at construction.
 * No listeners are attached, and unbind() only clears the two fields. It may run just once,
 * because it nulls target first.
 */
package com.selvevel.setup.scale;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class UserSlotsAdapter$UserSlotViewHolder_ViewBinding implements Unbinder {
  private UserSlotsAdapter.UserSlotViewHolder target;

  public UserSlotsAdapter$UserSlotViewHolder_ViewBinding(UserSlotsAdapter.UserSlotViewHolder target,
      View source) {
    this.target = target;

    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.userNameTextView, "field 'userNameTextView'", TextView.class);
    target.profileImageView = Utils.findRequiredViewAsType(source, R.id.profileImageView, "field 'profileImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserSlotsAdapter.UserSlotViewHolder target = this.target;
    // Throws on a repeated call, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameTextView = null;
    target.profileImageView = null;
  }
}

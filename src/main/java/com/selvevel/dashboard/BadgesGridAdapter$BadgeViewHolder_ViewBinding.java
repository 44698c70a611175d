/*
 * Binds a badge row's holder to its views. The constructor finds the icon and title views inside
 * the row and fills the holder's fields. unbind clears those fields and can run only once for each
 * binding.
 */
package com.selvevel.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class BadgesGridAdapter$BadgeViewHolder_ViewBinding implements Unbinder {
  private BadgesGridAdapter.BadgeViewHolder target;

  public BadgesGridAdapter$BadgeViewHolder_ViewBinding(BadgesGridAdapter.BadgeViewHolder target,
      View source) {
    this.target = target;

    target.iconImageView = Utils.findRequiredViewAsType(source, R.id.iconImageView, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    BadgesGridAdapter.BadgeViewHolder target = this.target;
    // A second unbind finds the target already null and fails instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.titleTextView = null;
  }
}

/*
 * Fills a ScalesAdapter.ScaleViewHolder's two TextViews from its row view and nulls them in
 * unbind. No listeners are attached here.
 */
package com.selvevel.scale;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class ScalesAdapter$ScaleViewHolder_ViewBinding implements Unbinder {
  private ScalesAdapter.ScaleViewHolder target;

  public ScalesAdapter$ScaleViewHolder_ViewBinding(ScalesAdapter.ScaleViewHolder target,
      View source) {
    this.target = target;

    target.scaleNameTextView = Utils.findRequiredViewAsType(source, R.id.scaleNameTextView, "field 'scaleNameTextView'", TextView.class);
    target.editScaleTextView = Utils.findRequiredViewAsType(source, R.id.editScaleTextView, "field 'editScaleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ScalesAdapter.ScaleViewHolder target = this.target;
    // A repeated unbind throws, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scaleNameTextView = null;
    target.editScaleTextView = null;
  }
}

/*
 * Fills the view holder's value and timestamp text fields from views found by id in the item view,
 * and nulls them on unbind. The constructor throws through Utils if either view is missing or not
 * a TextView. A second unbind throws IllegalStateException because the target is already cleared.
 */
package com.selvevel.dashboard;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;

public class PreviousRecordsAdapter$RecordingViewHolder_ViewBinding implements Unbinder {
  private PreviousRecordsAdapter.RecordingViewHolder target;

  public PreviousRecordsAdapter$RecordingViewHolder_ViewBinding(
      PreviousRecordsAdapter.RecordingViewHolder target, View source) {
    this.target = target;

    // Both ids must exist in the inflated item layout, or binding fails when the holder is
    // constructed.
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.valueTextView, "field 'valueTextView'", TextView.class);
    target.timeStampTextView = Utils.findRequiredViewAsType(source, R.id.timeStampTextView, "field 'timeStampTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PreviousRecordsAdapter.RecordingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.valueTextView = null;
    target.timeStampTextView = null;
  }
}

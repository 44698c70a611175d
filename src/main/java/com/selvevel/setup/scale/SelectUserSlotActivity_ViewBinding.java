/*
 * Binds SelectUserSlotActivity's views by looking them up under a root view and sends taps on the
 * next button to target.next(); unbind() undoes both. Every lookup is required, so the constructor
 * may only run once the activity's layout holding these ids is in place. unbind() may run once; it
 * clears the fields and then detaches the listener through the kept reference nextClickView.
 */
package com.selvevel.setup.scale;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class SelectUserSlotActivity_ViewBinding implements Unbinder {
  private SelectUserSlotActivity target;

  private View nextClickView;

  public SelectUserSlotActivity_ViewBinding(SelectUserSlotActivity target) {
    // Searches from the window's decor view, so any view in the activity's content hierarchy can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  public SelectUserSlotActivity_ViewBinding(final SelectUserSlotActivity target,
      View source) {
    this.target = target;

    View view;
    target.userSlotsRecyclerView = Utils.findRequiredViewAsType(source, R.id.userSlotsRecyclerView, "field 'userSlotsRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'next'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    // Kept so unbind() can remove the listener after the activity's own field has been set to
    // null.
    nextClickView = view;
    // The listener captures target, so it must be detached in unbind() to drop that reference; the
    // debouncing base class skips taps that arrive while an earlier one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.selectSlotTitleTextView = Utils.findRequiredViewAsType(source, R.id.selectSlotTitleTextView, "field 'selectSlotTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectUserSlotActivity target = this.target;
    // A second unbind() throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userSlotsRecyclerView = null;
    target.nextButton = null;
    target.selectSlotTitleTextView = null;

    nextClickView.setOnClickListener(null);
    nextClickView = null;
  }
}

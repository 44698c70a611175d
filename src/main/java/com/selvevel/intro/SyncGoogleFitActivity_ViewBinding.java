/*
 * Binds SyncGoogleFitActivity's four view fields and its two click handlers, then clears them on
 * unbind. The button and the skip text are both stored in fields and wired to methods, so their
 * views are kept here to remove the listeners later; the title and the root layout are only
 * assigned.
 */
package com.selvevel.intro;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class SyncGoogleFitActivity_ViewBinding implements Unbinder {
  private SyncGoogleFitActivity target;

  private View googleFitButtonClickView;

  private View skipTextClickView;

  public SyncGoogleFitActivity_ViewBinding(SyncGoogleFitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SyncGoogleFitActivity_ViewBinding(final SyncGoogleFitActivity target, View source) {
    this.target = target;

    View view;
    // The lookup throws if the id is missing, and castView then throws if the view is not a
    // Button.
    view = Utils.findRequiredView(source, R.id.googleFitButton, "field 'googleFitButton' and method 'syncToGoogleFit'");
    target.googleFitButton = Utils.castView(view, R.id.googleFitButton, "field 'googleFitButton'", Button.class);
    googleFitButtonClickView = view;
    // DebouncingOnClickListener suppresses further clicks until the current one has been
    // dispatched, so a double tap does not start the fitness client twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.syncToGoogleFit();
      }
    });
    view = Utils.findRequiredView(source, R.id.skipTextView, "field 'skipTextView' and method 'skipGoogleFitSync'");
    target.skipTextView = Utils.castView(view, R.id.skipTextView, "field 'skipTextView'", TextView.class);
    skipTextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipGoogleFitSync();
      }
    });
    target.setupTitleTextView = Utils.findRequiredViewAsType(source, R.id.setupTitleTextView, "field 'setupTitleTextView'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // Copies target to a local so the fields can still be nulled after this.target is cleared; a
    // second unbind throws.
    SyncGoogleFitActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.googleFitButton = null;
    target.skipTextView = null;
    target.setupTitleTextView = null;
    target.rootLayout = null;

    // Listeners are removed from the kept views so that those views no longer reference the
    // activity.
    googleFitButtonClickView.setOnClickListener(null);
    googleFitButtonClickView = null;
    skipTextClickView.setOnClickListener(null);
    skipTextClickView = null;
  }
}

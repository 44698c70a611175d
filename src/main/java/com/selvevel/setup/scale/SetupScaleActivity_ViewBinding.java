/*
 * Connects SetupScaleActivity's eight view fields to views under a root view and routes taps on
 * three of them to connect(), skipAddingScaleProcess() and setupManualScale(). Each clickable view
 * is looked up once as a plain View, then cast for the field and kept in a private field so
 * unbind() can detach its listener. Lookups are required, so a missing id fails at construction.
 * unbind() may run only once: it nulls the activity's fields, then removes the three listeners.
 */
package com.selvevel.setup.scale;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class SetupScaleActivity_ViewBinding implements Unbinder {
  private SetupScaleActivity target;

  /**
   * These three hold the connect button, the skip text and the manual-setup text, in that order,
   * for listener removal in unbind().
   */
  private View connectClickView;

  private View skipTextClickView;

  private View setupManualScaleClickView;

  public SetupScaleActivity_ViewBinding(SetupScaleActivity target) {
    // Uses the decor view as the search root, which covers the whole activity content.
    this(target, target.getWindow().getDecorView());
  }

  public SetupScaleActivity_ViewBinding(final SetupScaleActivity target, View source) {
    this.target = target;

    View view;
    // skipLayout, setupTitleTextView, rootLayout, lightGrayBottomTextTextView and scaleImageView
    // are bound as fields only, with no click handler.
    target.skipLayout = Utils.findRequiredViewAsType(source, R.id.skipLayout, "field 'skipLayout'", LinearLayout.class);
    target.setupTitleTextView = Utils.findRequiredViewAsType(source, R.id.setupTitleTextView, "field 'setupTitleTextView'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    // The description names both the field and the method, so a failed lookup reports both uses of
    // this id.
    view = Utils.findRequiredView(source, R.id.connectButton, "field 'connectButton' and method 'connect'");
    target.connectButton = Utils.castView(view, R.id.connectButton, "field 'connectButton'", Button.class);
    connectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connect();
      }
    });
    view = Utils.findRequiredView(source, R.id.skipTextView, "field 'skipTextView' and method 'skipAddingScaleProcess'");
    target.skipTextView = Utils.castView(view, R.id.skipTextView, "field 'skipTextView'", TextView.class);
    skipTextClickView = view;
    // Attached even when onCreate later hides skipTextView; a view set to GONE gets no taps, so
    // the handler then never runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipAddingScaleProcess();
      }
    });
    target.lightGrayBottomTextTextView = Utils.findRequiredViewAsType(source, R.id.lightGrayBottomTextTextView, "field 'lightGrayBottomTextTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setupManualScaleTextView, "field 'setupManualScaleTextView' and method 'setupManualScale'");
    target.setupManualScaleTextView = Utils.castView(view, R.id.setupManualScaleTextView, "field 'setupManualScaleTextView'", TextView.class);
    setupManualScaleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setupManualScale();
      }
    });
    target.scaleImageView = Utils.findRequiredViewAsType(source, R.id.scaleImageView, "field 'scaleImageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    SetupScaleActivity target = this.target;
    // Guards against a second unbind(), since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.skipLayout = null;
    target.setupTitleTextView = null;
    target.rootLayout = null;
    target.connectButton = null;
    target.skipTextView = null;
    target.lightGrayBottomTextTextView = null;
    target.setupManualScaleTextView = null;
    target.scaleImageView = null;

    // The kept view references are needed here because the activity's fields were already set to
    // null above.
    connectClickView.setOnClickListener(null);
    connectClickView = null;
    skipTextClickView.setOnClickListener(null);
    skipTextClickView = null;
    setupManualScaleClickView.setOnClickListener(null);
    setupManualScaleClickView = null;
  }
}

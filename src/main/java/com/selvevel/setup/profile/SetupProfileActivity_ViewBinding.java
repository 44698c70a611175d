/*
 * Connects SetupProfileActivity's annotated fields to views in its layout, and wires the footer's
 * left and right buttons to back and next. The one-argument constructor binds against the
 * activity's window decor view. The two-argument one looks up each id in source and fails when a
 * required view is missing. unbind nulls the fields and removes both click listeners, and works
 * only once.
 */
package com.selvevel.setup.profile;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class SetupProfileActivity_ViewBinding implements Unbinder {
  private SetupProfileActivity target;

  /**
   * Kept so that unbind can remove the listener from the left button.
   */
  private View backClickView;

  private View nextClickView;

  public SetupProfileActivity_ViewBinding(SetupProfileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetupProfileActivity_ViewBinding(final SetupProfileActivity target, View source) {
    this.target = target;

    // view is reused for the two clickable views, each of which needs both a typed field and a
    // click listener.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.setupContent = Utils.findRequiredViewAsType(source, R.id.setupContent, "field 'setupContent'", FrameLayout.class);
    target.setupFooterView = Utils.findRequiredViewAsType(source, R.id.setupFooterView, "field 'setupFooterView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.leftTextView, "field 'leftTextView' and method 'back'");
    target.leftTextView = Utils.castView(view, R.id.leftTextView, "field 'leftTextView'", TextView.class);
    backClickView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a quick double tap does not
    // call back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.rightTextView, "field 'rightTextView' and method 'next'");
    target.rightTextView = Utils.castView(view, R.id.rightTextView, "field 'rightTextView'", TextView.class);
    nextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // listFilteringNull builds the dot list in id order with dot 1 first, which matches the index
    // updateProgressDot compares with the step.
    target.dotProgressImageViews = Utils.listFilteringNull(Utils.findRequiredViewAsType(source, R.id.dotProgress1ImageView, "field 'dotProgressImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.dotProgress2ImageView, "field 'dotProgressImageViews'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.dotProgress3ImageView, "field 'dotProgressImageViews'", ImageView.class));
  }

  @Override
  public void unbind() {
    SetupProfileActivity target = this.target;
    // A second unbind throws instead of clearing an already detached target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.setupContent = null;
    target.setupFooterView = null;
    target.leftTextView = null;
    target.rightTextView = null;
    target.dotProgressImageViews = null;

    // The listeners are removed so the buttons no longer hold the activity through them.
    backClickView.setOnClickListener(null);
    backClickView = null;
    nextClickView.setOnClickListener(null);
    nextClickView = null;
  }
}

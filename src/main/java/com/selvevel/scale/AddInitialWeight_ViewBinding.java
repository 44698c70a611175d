/*
 * Wires AddInitialWeight's fields to the views in its layout and routes clicks on the skip text
 * and the connect button to setSkipTextView and setConnectButton. The constructor looks up each
 * view by id under a source view, which defaults to the window's decor view. It keeps both
 * clickable views so that unbind can detach their listeners. unbind clears every field the
 * constructor set and can run only once per binding.
 */
package com.selvevel.scale;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.WeightRulerView;

public class AddInitialWeight_ViewBinding implements Unbinder {
  private AddInitialWeight target;

  /**
   * Held only so unbind can remove the click listener set on it; connectView serves the same
   * purpose for the button.
   */
  private View skipView;

  private View connectView;

  public AddInitialWeight_ViewBinding(AddInitialWeight target) {
    // The decor view is the root of the whole window, so every lookup below searches all of the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public AddInitialWeight_ViewBinding(final AddInitialWeight target, View source) {
    this.target = target;

    View view;
    target.setupTitleTextView = Utils.findRequiredViewAsType(source, R.id.setupTitleTextView, "field 'setupTitleTextView'", TextView.class);
    // Throws if the id is not found. The description names both the field and the handler method,
    // so the error message shows which binding needed the view.
    view = Utils.findRequiredView(source, R.id.skipTextView, "field 'skipTextView' and method 'setSkipTextView'");
    target.skipTextView = Utils.castView(view, R.id.skipTextView, "field 'skipTextView'", TextView.class);
    skipView = view;
    // A debouncing listener ignores a click that arrives right after another, so a quick double
    // tap runs the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSkipTextView();
      }
    });
    target.addInitialWeightOnboardingLayout = Utils.findRequiredViewAsType(source, R.id.addInitialWeightOnboardingLayout, "field 'addInitialWeightOnboardingLayout'", LinearLayout.class);
    target.weightRulerView = Utils.findRequiredViewAsType(source, R.id.weightRulerView, "field 'weightRulerView'", WeightRulerView.class);
    view = Utils.findRequiredView(source, R.id.connectButton, "field 'connectButton' and method 'setConnectButton'");
    target.connectButton = Utils.castView(view, R.id.connectButton, "field 'connectButton'", Button.class);
    connectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setConnectButton();
      }
    });
  }

  @Override
  public void unbind() {
    AddInitialWeight target = this.target;
    // The first unbind nulls target, so a second call fails here instead of clearing views that
    // are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setupTitleTextView = null;
    target.skipTextView = null;
    target.addInitialWeightOnboardingLayout = null;
    target.weightRulerView = null;
    target.connectButton = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable.
    skipView.setOnClickListener(null);
    skipView = null;
    connectView.setOnClickListener(null);
    connectView = null;
  }
}

/*
 * Attaches one debounced click listener from the setup profile button to
 * IntroActivity.onSetupProfileClicked and removes it on unbind; no activity fields are assigned.
 */
package com.selvevel.intro;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class IntroActivity_ViewBinding implements Unbinder {
  private IntroActivity target;

  private View setupProfileButtonView;

  public IntroActivity_ViewBinding(IntroActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IntroActivity_ViewBinding(final IntroActivity target, View source) {
    this.target = target;

    View view;
    // The description names only the method, because the button has no matching field on the
    // activity.
    view = Utils.findRequiredView(source, R.id.setupProfileButton, "method 'onSetupProfileClicked'");
    setupProfileButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetupProfileClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // This unbind tests and nulls the target field directly and keeps no local copy, since there
    // are no activity fields to clear.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    setupProfileButtonView.setOnClickListener(null);
    setupProfileButtonView = null;
  }
}

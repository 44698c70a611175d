/*
 * Binds SetupProfileStep1Fragment's birth date TextView from the given source view and routes its
 * clicks to selectBirthDate. unbind clears the field and the listener, and throws if called a
 * second time.
 */
package com.selvevel.setup.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class SetupProfileStep1Fragment_ViewBinding implements Unbinder {
  private SetupProfileStep1Fragment target;

  private View birthDateClickView;

  /**
   * Only birthDateTextView is bound here; userNameEditText is found by id in onViewCreated
   * instead.
   */
  public SetupProfileStep1Fragment_ViewBinding(final SetupProfileStep1Fragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.birthDateTextView, "field 'birthDateTextView' and method 'selectBirthDate'");
    target.birthDateTextView = Utils.castView(view, R.id.birthDateTextView, "field 'birthDateTextView'", TextView.class);
    birthDateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectBirthDate();
      }
    });
  }

  @Override
  public void unbind() {
    SetupProfileStep1Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.birthDateTextView = null;

    birthDateClickView.setOnClickListener(null);
    birthDateClickView = null;
  }
}

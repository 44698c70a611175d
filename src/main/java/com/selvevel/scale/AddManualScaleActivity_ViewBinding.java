/*
 * Wires AddManualScaleActivity's fields to the views in its layout. It routes clicks on the
 * confirm button to setDeviceNameButton and clicks on the skip text to skipCurrentOnboardingStep.
 * The constructor resolves each id under a source view, defaulting to the window's decor view, and
 * keeps both clickable views for unbind. unbind nulls all four fields and detaches both listeners,
 * and it may run only once.
 */
package com.selvevel.scale;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class AddManualScaleActivity_ViewBinding implements Unbinder {
  private AddManualScaleActivity target;

  /**
   * Kept so unbind can remove this button's click listener; skipTextViewView exists for the same
   * reason.
   */
  private View enterDeviceNameButtonView;

  private View skipTextViewView;

  public AddManualScaleActivity_ViewBinding(AddManualScaleActivity target) {
    // Searching from the decor view covers the whole window's content.
    this(target, target.getWindow().getDecorView());
  }

  public AddManualScaleActivity_ViewBinding(final AddManualScaleActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is absent. The message names the field and the method, so a layout mismatch
    // points to this binding.
    view = Utils.findRequiredView(source, R.id.enterDeviceNameButton, "field 'enterDeviceNameButton' and method 'setDeviceNameButton'");
    target.enterDeviceNameButton = Utils.castView(view, R.id.enterDeviceNameButton, "field 'enterDeviceNameButton'", Button.class);
    enterDeviceNameButtonView = view;
    // Debounced, so a fast double tap does not register the scale twice through
    // setDeviceNameButton.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDeviceNameButton();
      }
    });
    target.scaleNameEditText = Utils.findRequiredViewAsType(source, R.id.scaleNameEditText, "field 'scaleNameEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.skipTextView, "field 'skipTextView' and method 'skipCurrentOnboardingStep'");
    target.skipTextView = Utils.castView(view, R.id.skipTextView, "field 'skipTextView'", TextView.class);
    skipTextViewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.skipCurrentOnboardingStep();
      }
    });
    // Bound even though only onCreate reads it, because hiding it depends on this field being set
    // before onCreate does its visibility check.
    target.skipLayout = Utils.findRequiredViewAsType(source, R.id.skipLayout, "field 'skipLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddManualScaleActivity target = this.target;
    // A second unbind throws because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enterDeviceNameButton = null;
    target.scaleNameEditText = null;
    target.skipTextView = null;
    target.skipLayout = null;

    // The listeners capture target, so removing them breaks the views' link back to the activity.
    enterDeviceNameButtonView.setOnClickListener(null);
    enterDeviceNameButtonView = null;
    skipTextViewView.setOnClickListener(null);
    skipTextViewView = null;
  }
}

/*
 * Connects FirstReadingActivity's ButterKnife fields and click handlers to the views in its
 * layout. The constructor finds each required view under the source view, assigns it to the
 * activity's field, and attaches debouncing click listeners to the two clickable views. It keeps
 * those two views in its own fields so that unbind can detach the listeners after it clears the
 * activity's references.
 */
package com.selvevel.setup.scale;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.OneReadingView;
import com.selvevel.views.PreviewChartView;

public class FirstReadingActivity_ViewBinding implements Unbinder {
  private FirstReadingActivity target;

  /**
   * Held only so that unbind can remove the click listener from the setUpLaterTextView view.
   */
  private View setUpLaterClickView;

  /**
   * Held only so that unbind can remove the click listener from the setUpNowButton view.
   */
  private View setUpNowClickView;

  public FirstReadingActivity_ViewBinding(FirstReadingActivity target) {
    // Uses the window's decor view as the root, so every id below must exist in the activity's
    // content view.
    this(target, target.getWindow().getDecorView());
  }

  public FirstReadingActivity_ViewBinding(final FirstReadingActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup fails with an exception naming the field when the id is missing or
    // the view has the wrong type, so layout changes surface when the binding is created.
    target.congratsTextView = Utils.findRequiredViewAsType(source, R.id.congratsTextView, "field 'congratsTextView'", TextView.class);
    target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weightTextView, "field 'weightTextView'", TextView.class);
    target.bmiPreviewChart = Utils.findRequiredViewAsType(source, R.id.bmiPreviewChart, "field 'bmiPreviewChart'", PreviewChartView.class);
    target.fatPreviewChart = Utils.findRequiredViewAsType(source, R.id.fatPreviewChart, "field 'fatPreviewChart'", PreviewChartView.class);
    target.waterPreviewChart = Utils.findRequiredViewAsType(source, R.id.waterPreviewChart, "field 'waterPreviewChart'", PreviewChartView.class);
    target.musclePreviewChart = Utils.findRequiredViewAsType(source, R.id.musclePreviewChart, "field 'musclePreviewChart'", PreviewChartView.class);
    target.bonePreviewChart = Utils.findRequiredViewAsType(source, R.id.bonePreviewChart, "field 'bonePreviewChart'", PreviewChartView.class);
    target.oneReadingView = Utils.findRequiredViewAsType(source, R.id.oneReadingView, "field 'oneReadingView'", OneReadingView.class);
    target.setupGoalTextView = Utils.findRequiredViewAsType(source, R.id.setupGoalTextView, "field 'setupGoalTextView'", TextView.class);
    // A single lookup serves both the field and its click handler, so the view is fetched once and
    // then cast to TextView.
    view = Utils.findRequiredView(source, R.id.setUpLaterTextView, "field 'setUpLaterTextView' and method 'setUpLater'");
    target.setUpLaterTextView = Utils.castView(view, R.id.setUpLaterTextView, "field 'setUpLaterTextView'", TextView.class);
    setUpLaterClickView = view;
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap does not
    // run setUpLater twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUpLater();
      }
    });
    view = Utils.findRequiredView(source, R.id.setUpNowButton, "field 'setUpNowButton' and method 'setUpNow'");
    target.setUpNowButton = Utils.castView(view, R.id.setUpNowButton, "field 'setUpNowButton'", Button.class);
    setUpNowClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUpNow();
      }
    });
  }

  @Override
  public void unbind() {
    FirstReadingActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.congratsTextView = null;
    target.weightTextView = null;
    target.bmiPreviewChart = null;
    target.fatPreviewChart = null;
    target.waterPreviewChart = null;
    target.musclePreviewChart = null;
    target.bonePreviewChart = null;
    target.oneReadingView = null;
    target.setupGoalTextView = null;
    target.setUpLaterTextView = null;
    target.setUpNowButton = null;

    // Listeners are removed so that the views no longer hold references to the activity through
    // the anonymous listeners.
    setUpLaterClickView.setOnClickListener(null);
    setUpLaterClickView = null;
    setUpNowClickView.setOnClickListener(null);
    setUpNowClickView = null;
  }
}

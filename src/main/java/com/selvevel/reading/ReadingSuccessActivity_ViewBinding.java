/*
 * Binds ReadingSuccessActivity's preview charts, reading view, text views, set-up button and two
 * plain layouts by id, and routes four clicks to it: delete, done, set up now and set up later.
 * Views with listeners are kept in private fields, so unbind can remove them after it nulls the
 * fifteen activity fields. The one-argument constructor searches the window's decor view.
 */
package com.selvevel.reading;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.OneReadingView;
import com.selvevel.views.PreviewChartView;

public class ReadingSuccessActivity_ViewBinding implements Unbinder {
  private ReadingSuccessActivity target;

  /**
   * Each of the four ClickView fields holds a view that gets a listener in the constructor, kept
   * only so unbind can detach it.
   */
  private View deleteClickView;

  private View doneClickView;

  private View setUpNowClickView;

  private View setUpLaterClickView;

  /**
   * The ids must already exist under the decor view, so this must run after setContentView.
   */
  public ReadingSuccessActivity_ViewBinding(ReadingSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can call it, and they hold this parameter rather
   * than the field, which is why unbind removes them. Each lookup is required and throws on a
   * missing id or a wrong type.
   */
  public ReadingSuccessActivity_ViewBinding(final ReadingSuccessActivity target, View source) {
    this.target = target;

    View view;
    // These nine display-only fields are each bound in one step, with no click handling.
    target.bonePreviewChart = Utils.findRequiredViewAsType(source, R.id.bonePreviewChart, "field 'bonePreviewChart'", PreviewChartView.class);
    target.musclePreviewChart = Utils.findRequiredViewAsType(source, R.id.musclePreviewChart, "field 'musclePreviewChart'", PreviewChartView.class);
    target.waterPreviewChart = Utils.findRequiredViewAsType(source, R.id.waterPreviewChart, "field 'waterPreviewChart'", PreviewChartView.class);
    target.fatPreviewChart = Utils.findRequiredViewAsType(source, R.id.fatPreviewChart, "field 'fatPreviewChart'", PreviewChartView.class);
    target.bmiPreviewChart = Utils.findRequiredViewAsType(source, R.id.bmiPreviewChart, "field 'bmiPreviewChart'", PreviewChartView.class);
    target.oneReadingView = Utils.findRequiredViewAsType(source, R.id.oneReadingView, "field 'oneReadingView'", OneReadingView.class);
    target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weightTextView, "field 'weightTextView'", TextView.class);
    target.readingTitleTextView = Utils.findRequiredViewAsType(source, R.id.readingTitleTextView, "field 'readingTitleTextView'", TextView.class);
    target.readingMessageTextView = Utils.findRequiredViewAsType(source, R.id.readingMessageTextView, "field 'readingMessageTextView'", TextView.class);
    // Delete and done are text views that act as buttons: each is found once, cast to TextView for
    // the field, and the same instance gets the listener.
    view = Utils.findRequiredView(source, R.id.deleteTextView, "field 'deleteTextView' and method 'delete'");
    target.deleteTextView = Utils.castView(view, R.id.deleteTextView, "field 'deleteTextView'", TextView.class);
    deleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.doneTextView, "field 'doneTextView' and method 'done'");
    target.doneTextView = Utils.castView(view, R.id.doneTextView, "field 'doneTextView'", TextView.class);
    doneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.done();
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
    target.weightGoalTitleTextView = Utils.findRequiredViewAsType(source, R.id.weightGoalTitleTextView, "field 'weightGoalTitleTextView'", TextView.class);
    // No type is given for these two, so the fields receive plain Views with no cast check.
    target.footerLayout = Utils.findRequiredView(source, R.id.footerLayout, "field 'footerLayout'");
    target.goalWeightLayout = Utils.findRequiredView(source, R.id.goalWeightLayout, "field 'goalWeightLayout'");
    // Set up later has a listener but no field, so setUpLaterClickView is the only reference the
    // binding keeps to it.
    view = Utils.findRequiredView(source, R.id.setUpLaterButton, "method 'setUpLater'");
    setUpLaterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setUpLater();
      }
    });
  }

  @Override
  public void unbind() {
    ReadingSuccessActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the activity reachable for the field clearing below after this field
    // has been nulled.
    this.target = null;

    target.bonePreviewChart = null;
    target.musclePreviewChart = null;
    target.waterPreviewChart = null;
    target.fatPreviewChart = null;
    target.bmiPreviewChart = null;
    target.oneReadingView = null;
    target.weightTextView = null;
    target.readingTitleTextView = null;
    target.readingMessageTextView = null;
    target.deleteTextView = null;
    target.doneTextView = null;
    target.setUpNowButton = null;
    target.weightGoalTitleTextView = null;
    target.footerLayout = null;
    target.goalWeightLayout = null;

    // Each listener would keep calling the activity through the captured parameter even after its
    // fields are null, so it is detached here.
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    doneClickView.setOnClickListener(null);
    doneClickView = null;
    setUpNowClickView.setOnClickListener(null);
    setUpNowClickView = null;
    setUpLaterClickView.setOnClickListener(null);
    setUpLaterClickView = null;
  }
}

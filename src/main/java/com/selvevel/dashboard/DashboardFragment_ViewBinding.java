/*
 * Connects DashboardFragment's view fields and click handlers to its inflated layout. The
 * constructor looks up the weight text views, time-span controls, preview charts and six chart
 * cards by id. Each chart card, the goal-weight card and the open-scale button gets a debouncing
 * click listener that calls a method on the fragment. The views that carry listeners are kept in
 * private fields; unbind nulls every fragment field and then detaches each listener. There is only
 * the two-argument constructor, so the caller must pass the fragment's root view.
 */
package com.selvevel.dashboard;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.ChartCardView;
import com.selvevel.views.PreviewChartView;
import com.google.android.material.card.MaterialCardView;

public class DashboardFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; it becomes null after unbind, which is how a second unbind is
   * detected.
   */
  private DashboardFragment target;

  /**
   * Each of these ClickView fields keeps a view that gets a listener in the constructor, only so
   * unbind can remove that listener later. The fragment's own field for the same view is cleared
   * separately.
   */
  private View bodyFatChartClickView;

  private View bodyWaterChartClickView;

  private View boneMassChartClickView;

  private View muscleMassChartClickView;

  private View bmiChartClickView;

  private View bodyWeightChartClickView;

  /**
   * The goal-weight card and the open-scale button have listeners but no fragment field, so these
   * two fields are the only references the binding keeps to them.
   */
  private View goalWeightCardClickView;

  private View openScaleButtonClickView;

  /**
   * source must be the root of the inflated fragment layout. Every id below is required, so a
   * missing view or a wrong type throws partway through, and any fields assigned before that point
   * stay set.
   */
  public DashboardFragment_ViewBinding(final DashboardFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field and a listener, so the found view is cast once
    // and that same instance receives the listener.
    View view;
    target.currentWeightValueTextView = Utils.findRequiredViewAsType(source, R.id.currentWeightValueTextView, "field 'currentWeightValueTextView'", TextView.class);
    target.currentWeightUnitTextView = Utils.findRequiredViewAsType(source, R.id.currentWeightUnitTextView, "field 'currentWeightUnitTextView'", TextView.class);
    target.goalWeightValueTextView = Utils.findRequiredViewAsType(source, R.id.goalWeightValueTextView, "field 'goalWeightValueTextView'", TextView.class);
    target.goalWeightUnitTextView = Utils.findRequiredViewAsType(source, R.id.goalWeightUnitTextView, "field 'goalWeightUnitTextView'", TextView.class);
    target.previousWeightValueTextView = Utils.findRequiredViewAsType(source, R.id.previousWeightValueTextView, "field 'previousWeightValueTextView'", TextView.class);
    target.previousWeightUnitTextView = Utils.findRequiredViewAsType(source, R.id.previousWeightUnitTextView, "field 'previousWeightUnitTextView'", TextView.class);
    target.timeSpanSpinner = Utils.findRequiredViewAsType(source, R.id.timeSpanSpinner, "field 'timeSpanSpinner'", Spinner.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.timeSpanButtonView = Utils.findRequiredViewAsType(source, R.id.timeSpanButtonView, "field 'timeSpanButtonView'", MaterialCardView.class);
    target.allTimeButton = Utils.findRequiredViewAsType(source, R.id.allTimeButton, "field 'allTimeButton'", RadioButton.class);
    target.timeSpanButtonGroup = Utils.findRequiredViewAsType(source, R.id.timeSpanButtonGroup, "field 'timeSpanButtonGroup'", RadioGroup.class);
    target.weekButton = Utils.findRequiredViewAsType(source, R.id.weekButton, "field 'weekButton'", RadioButton.class);
    target.monthButton = Utils.findRequiredViewAsType(source, R.id.monthButton, "field 'monthButton'", RadioButton.class);
    target.bmiPreviewChart = Utils.findRequiredViewAsType(source, R.id.bmiPreviewChart, "field 'bmiPreviewChart'", PreviewChartView.class);
    // The view is found as a plain View first. The description names both the field and the click
    // method, so a failed lookup reports both.
    view = Utils.findRequiredView(source, R.id.bodyFatChartView, "field 'bodyFatChartView' and method 'fatDetailView'");
    // castView checks the type on its own; a view with this id that is not a ChartCardView fails
    // here, and the error names the field.
    target.bodyFatChartView = Utils.castView(view, R.id.bodyFatChartView, "field 'bodyFatChartView'", ChartCardView.class);
    bodyFatChartClickView = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced listener until the
    // main thread runs its posted re-enable, so a fast double tap calls fatDetailView once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the final constructor parameter, not this.target, so it keeps
        // reaching the fragment after unbind nulls the field; for this reason unbind detaches it.
        target.fatDetailView();
      }
    });
    // The same find, cast and listen pattern repeats for the water, bone, muscle, BMI and weight
    // cards, each routed to its own detail method.
    view = Utils.findRequiredView(source, R.id.bodyWaterChartView, "field 'bodyWaterChartView' and method 'waterDetailView'");
    target.bodyWaterChartView = Utils.castView(view, R.id.bodyWaterChartView, "field 'bodyWaterChartView'", ChartCardView.class);
    bodyWaterChartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.waterDetailView();
      }
    });
    view = Utils.findRequiredView(source, R.id.boneMassChartView, "field 'boneMassChartView' and method 'boneDetailView'");
    target.boneMassChartView = Utils.castView(view, R.id.boneMassChartView, "field 'boneMassChartView'", ChartCardView.class);
    boneMassChartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.boneDetailView();
      }
    });
    view = Utils.findRequiredView(source, R.id.muscleMassChartView, "field 'muscleMassChartView' and method 'muscleDetailView'");
    target.muscleMassChartView = Utils.castView(view, R.id.muscleMassChartView, "field 'muscleMassChartView'", ChartCardView.class);
    muscleMassChartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.muscleDetailView();
      }
    });
    view = Utils.findRequiredView(source, R.id.bmiChartView, "field 'bmiChartView' and method 'bmiDetailView'");
    target.bmiChartView = Utils.castView(view, R.id.bmiChartView, "field 'bmiChartView'", ChartCardView.class);
    bmiChartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bmiDetailView();
      }
    });
    view = Utils.findRequiredView(source, R.id.bodyWeightChartView, "field 'bodyWeightChartView' and method 'weightDetailView'");
    target.bodyWeightChartView = Utils.castView(view, R.id.bodyWeightChartView, "field 'bodyWeightChartView'", ChartCardView.class);
    bodyWeightChartClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.weightDetailView();
      }
    });
    // These four preview charts are plain fields with no click handling; bmiPreviewChart was bound
    // earlier with the other plain fields.
    target.fatPreviewChart = Utils.findRequiredViewAsType(source, R.id.fatPreviewChart, "field 'fatPreviewChart'", PreviewChartView.class);
    target.waterPreviewChart = Utils.findRequiredViewAsType(source, R.id.waterPreviewChart, "field 'waterPreviewChart'", PreviewChartView.class);
    target.musclePreviewChart = Utils.findRequiredViewAsType(source, R.id.musclePreviewChart, "field 'musclePreviewChart'", PreviewChartView.class);
    target.bonePreviewChart = Utils.findRequiredViewAsType(source, R.id.bonePreviewChart, "field 'bonePreviewChart'", PreviewChartView.class);
    // The goal-weight card is looked up only for its click, so the description names just the
    // method and no fragment field is assigned.
    view = Utils.findRequiredView(source, R.id.goalWeightCardView, "method 'goalWeightClicked'");
    goalWeightCardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goalWeightClicked();
      }
    });
    // The open-scale button likewise has no field, and a click on it calls connect on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.openScaleButton, "method 'connect'");
    openScaleButtonClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connect();
      }
    });
  }

  @Override
  public void unbind() {
    DashboardFragment target = this.target;
    // A second call throws here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The steps below use only the local copy, so clearing the field first does not stop them.
    this.target = null;

    target.currentWeightValueTextView = null;
    target.currentWeightUnitTextView = null;
    target.goalWeightValueTextView = null;
    target.goalWeightUnitTextView = null;
    target.previousWeightValueTextView = null;
    target.previousWeightUnitTextView = null;
    target.timeSpanSpinner = null;
    target.swipeRefreshLayout = null;
    target.timeSpanButtonView = null;
    target.allTimeButton = null;
    target.timeSpanButtonGroup = null;
    target.weekButton = null;
    target.monthButton = null;
    target.bmiPreviewChart = null;
    target.bodyFatChartView = null;
    target.bodyWaterChartView = null;
    target.boneMassChartView = null;
    target.muscleMassChartView = null;
    target.bmiChartView = null;
    target.bodyWeightChartView = null;
    target.fatPreviewChart = null;
    target.waterPreviewChart = null;
    target.musclePreviewChart = null;
    target.bonePreviewChart = null;

    // Each listener holds the fragment through the captured parameter, so it is removed before the
    // binding drops its own reference to the view.
    bodyFatChartClickView.setOnClickListener(null);
    bodyFatChartClickView = null;
    bodyWaterChartClickView.setOnClickListener(null);
    bodyWaterChartClickView = null;
    boneMassChartClickView.setOnClickListener(null);
    boneMassChartClickView = null;
    muscleMassChartClickView.setOnClickListener(null);
    muscleMassChartClickView = null;
    bmiChartClickView.setOnClickListener(null);
    bmiChartClickView = null;
    bodyWeightChartClickView.setOnClickListener(null);
    bodyWeightChartClickView = null;
    goalWeightCardClickView.setOnClickListener(null);
    goalWeightCardClickView = null;
    openScaleButtonClickView.setOnClickListener(null);
    openScaleButtonClickView = null;
  }
}

/*
 * Connects GoalWeightActivity's ButterKnife fields and its delete, start and back handlers to the
 * layout views. Every view is looked up under the source view and is required. The three clickable
 * views are also kept in fields of this class, so that unbind can detach their debouncing
 * listeners after it clears the activity's references.
 */
package com.selvevel.setup.scale;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.WeightRulerView;

public class GoalWeightActivity_ViewBinding implements Unbinder {
  private GoalWeightActivity target;

  /**
   * The three view fields exist only so that unbind can clear the deleteButton, startButton and
   * backImageView listeners.
   */
  private View deleteClickView;

  private View startClickView;

  private View backClickView;

  public GoalWeightActivity_ViewBinding(GoalWeightActivity target) {
    // Binds against the decor view, so the layout must already be set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public GoalWeightActivity_ViewBinding(final GoalWeightActivity target, View source) {
    this.target = target;

    View view;
    target.weightRulerView = Utils.findRequiredViewAsType(source, R.id.weightRulerView, "field 'weightRulerView'", WeightRulerView.class);
    // slowAndSteadyLayout is stored as a plain View, so no cast is needed here.
    target.slowAndSteadyLayout = Utils.findRequiredView(source, R.id.slowAndSteadyLayout, "field 'slowAndSteadyLayout'");
    target.perWeekTextView = Utils.findRequiredViewAsType(source, R.id.perWeekTextView, "field 'perWeekTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.deleteButton, "field 'deleteButton' and method 'delete'");
    target.deleteButton = Utils.castView(view, R.id.deleteButton, "field 'deleteButton'", TextView.class);
    deleteClickView = view;
    // Debouncing keeps a double tap from opening two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.delete();
      }
    });
    view = Utils.findRequiredView(source, R.id.startButton, "field 'startButton' and method 'start'");
    target.startButton = Utils.castView(view, R.id.startButton, "field 'startButton'", Button.class);
    startClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.start();
      }
    });
    target.goalWeightTitleTextView = Utils.findRequiredViewAsType(source, R.id.goalWeightTitle, "field 'goalWeightTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.backImageView, "field 'backImageView' and method 'back'");
    target.backImageView = Utils.castView(view, R.id.backImageView, "field 'backImageView'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  public void unbind() {
    GoalWeightActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.weightRulerView = null;
    target.slowAndSteadyLayout = null;
    target.perWeekTextView = null;
    target.deleteButton = null;
    target.startButton = null;
    target.goalWeightTitleTextView = null;
    target.backImageView = null;

    // Detaching the listeners frees the views from the anonymous listeners that reference the
    // activity.
    deleteClickView.setOnClickListener(null);
    deleteClickView = null;
    startClickView.setOnClickListener(null);
    startClickView = null;
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}

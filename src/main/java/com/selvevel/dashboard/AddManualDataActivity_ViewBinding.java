/*
 * Looks up the AddManualDataActivity views by id, fills the activity's fields with them and sends
 * clicks on the four entry rows to editWater, editFat, editMuscle and editBone. The constructor
 * binds everything at once, and unbind() nulls the same fields and removes the same listeners. The
 * activity must call unbind() only once, because a second call throws.
 */
package com.selvevel.dashboard;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.WeightRulerView;

public class AddManualDataActivity_ViewBinding implements Unbinder {
  private AddManualDataActivity target;

  /**
   * These fields keep the four clickable rows so unbind() can remove their listeners.
   */
  private View waterClickView;

  private View fatClickView;

  private View muscleClickView;

  private View boneClickView;

  /**
   * Uses the window's decor view as the root, so the lookups search the whole activity layout.
   */
  public AddManualDataActivity_ViewBinding(AddManualDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddManualDataActivity_ViewBinding(final AddManualDataActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException if the id is missing or the view has the wrong
    // type, and the quoted text names the field in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.weightRulerView = Utils.findRequiredViewAsType(source, R.id.weightRulerView, "field 'weightRulerView'", WeightRulerView.class);
    target.timeStampTextView = Utils.findRequiredViewAsType(source, R.id.timeStampTextView, "field 'timeStampTextView'", TextView.class);
    target.bmiTextView = Utils.findRequiredViewAsType(source, R.id.bmiTextView, "field 'bmiTextView'", TextView.class);
    // The EditText fields are found under ids named ...TextView, and the type check makes sure
    // those views really are EditText.
    target.waterEditText = Utils.findRequiredViewAsType(source, R.id.waterTextView, "field 'waterEditText'", EditText.class);
    target.waterPercentSignTextView = Utils.findRequiredViewAsType(source, R.id.waterPercentSignTextView, "field 'waterPercentSignTextView'", TextView.class);
    target.fatEditText = Utils.findRequiredViewAsType(source, R.id.fatTextView, "field 'fatEditText'", EditText.class);
    target.fatPercentSignTextView = Utils.findRequiredViewAsType(source, R.id.fatPercentSignTextView, "field 'fatPercentSignTextView'", TextView.class);
    target.muscleEditText = Utils.findRequiredViewAsType(source, R.id.muscleTextView, "field 'muscleEditText'", EditText.class);
    target.musclePercentSignTextView = Utils.findRequiredViewAsType(source, R.id.musclePercentSignTextView, "field 'musclePercentSignTextView'", TextView.class);
    target.boneEditText = Utils.findRequiredViewAsType(source, R.id.boneTextView, "field 'boneEditText'", EditText.class);
    target.bonePercentSignTextView = Utils.findRequiredViewAsType(source, R.id.bonePercentSignTextView, "field 'bonePercentSignTextView'", TextView.class);
    // Each row is stored both in the activity's field and in this binding, and its debounced click
    // calls the matching edit method.
    view = Utils.findRequiredView(source, R.id.waterLayout, "field 'waterLayout' and method 'editWater'");
    target.waterLayout = view;
    waterClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editWater();
      }
    });
    view = Utils.findRequiredView(source, R.id.fatLayout, "field 'fatLayout' and method 'editFat'");
    target.fatLayout = view;
    fatClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editFat();
      }
    });
    view = Utils.findRequiredView(source, R.id.muscleLayout, "field 'muscleLayout' and method 'editMuscle'");
    target.muscleLayout = view;
    muscleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMuscle();
      }
    });
    view = Utils.findRequiredView(source, R.id.boneLayout, "field 'boneLayout' and method 'editBone'");
    target.boneLayout = view;
    boneClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editBone();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a repeated unbind() call fail the null check and throw.
    AddManualDataActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.weightRulerView = null;
    target.timeStampTextView = null;
    target.bmiTextView = null;
    target.waterEditText = null;
    target.waterPercentSignTextView = null;
    target.fatEditText = null;
    target.fatPercentSignTextView = null;
    target.muscleEditText = null;
    target.musclePercentSignTextView = null;
    target.boneEditText = null;
    target.bonePercentSignTextView = null;
    target.waterLayout = null;
    target.fatLayout = null;
    target.muscleLayout = null;
    target.boneLayout = null;

    // The anonymous listeners capture the activity, so they are removed here so the views no
    // longer point back to it.
    waterClickView.setOnClickListener(null);
    waterClickView = null;
    fatClickView.setOnClickListener(null);
    fatClickView = null;
    muscleClickView.setOnClickListener(null);
    muscleClickView = null;
    boneClickView.setOnClickListener(null);
    boneClickView = null;
  }
}

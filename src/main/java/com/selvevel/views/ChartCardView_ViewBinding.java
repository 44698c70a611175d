/*
 * Binds the four view fields of a ChartCardView to views found by resource id in a source view,
 * and clears them again. Each lookup through Utils.findRequiredViewAsType fails when the view is
 * absent or of another class, so the layout must hold all four. unbind nulls every field and works
 * only once.
 */
package com.selvevel.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.github.mikephil.charting.charts.LineChart;

public class ChartCardView_ViewBinding implements Unbinder {
  private ChartCardView target;

  public ChartCardView_ViewBinding(ChartCardView target) {
    // With no separate source, the lookups search the target's own view tree.
    this(target, target);
  }

  public ChartCardView_ViewBinding(ChartCardView target, View source) {
    this.target = target;

    // The quoted text only labels the field in the failure message when the lookup fails.
    target.chartLinearLayout = Utils.findRequiredViewAsType(source, R.id.chartLinearLayout, "field 'chartLinearLayout'", LinearLayout.class);
    target.labelTextView = Utils.findRequiredViewAsType(source, R.id.labelTextView, "field 'labelTextView'", TextView.class);
    target.averageTextView = Utils.findRequiredViewAsType(source, R.id.averageTextView, "field 'averageTextView'", TextView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.lineChart, "field 'lineChart'", LineChart.class);
  }

  @Override
  public void unbind() {
    ChartCardView target = this.target;
    // The target is cleared before the fields, so a second unbind throws here instead of nulling
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chartLinearLayout = null;
    target.labelTextView = null;
    target.averageTextView = null;
    target.lineChart = null;
  }
}

/*
 * Binds PreviewChartView's two text fields and its line chart to views found by id in a source
 * view. Each lookup fails when the view is absent or of another class. unbind nulls all three
 * fields and can run only once, since it clears its target first.
 */
package com.selvevel.views;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.github.mikephil.charting.charts.LineChart;

public class PreviewChartView_ViewBinding implements Unbinder {
  private PreviewChartView target;

  public PreviewChartView_ViewBinding(PreviewChartView target) {
    // With no separate source, the view's own tree is searched.
    this(target, target);
  }

  public PreviewChartView_ViewBinding(PreviewChartView target, View source) {
    this.target = target;

    target.dataValueTextView = Utils.findRequiredViewAsType(source, R.id.dataValueTextView, "field 'dataValueTextView'", TextView.class);
    target.previewChart = Utils.findRequiredViewAsType(source, R.id.previewChart, "field 'previewChart'", LineChart.class);
    target.dataLabelTextView = Utils.findRequiredViewAsType(source, R.id.dataLabelTextView, "field 'dataLabelTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    PreviewChartView target = this.target;
    // A second unbind throws here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataValueTextView = null;
    target.previewChart = null;
    target.dataLabelTextView = null;
  }
}

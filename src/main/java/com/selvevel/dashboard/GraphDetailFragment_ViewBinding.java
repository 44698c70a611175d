/*
 * Binds GraphDetailFragment's two view fields to views found by id under the source view, and
 * clears them on unbind. A missing view or one of the wrong type makes the constructor throw
 * through Utils. Unbinding can happen only once.
 */
package com.selvevel.dashboard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.ChartCardView;

public class GraphDetailFragment_ViewBinding implements Unbinder {
  private GraphDetailFragment target;

  public GraphDetailFragment_ViewBinding(GraphDetailFragment target, View source) {
    this.target = target;

    target.chartView = Utils.findRequiredViewAsType(source, R.id.chartView, "field 'chartView'", ChartCardView.class);
    target.recordingsRecyclerView = Utils.findRequiredViewAsType(source, R.id.recordingsRecyclerView, "field 'recordingsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    GraphDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first, so a second unbind call throws instead of nulling
    // fields again.
    this.target = null;

    target.chartView = null;
    target.recordingsRecyclerView = null;
  }
}

/*
 * Binds HeightRulerView's ten view fields to views found by id in a source view, and routes clicks
 * on the ft and cm unit labels to selectFeet and selectMeters. Each lookup fails if the view is
 * absent or, for typed fields, of another class. The two clicked views are kept so unbind can
 * detach their listeners after nulling the fields; unbind works once and throws if called again.
 */
package com.selvevel.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class HeightRulerView_ViewBinding implements Unbinder {
  private HeightRulerView target;

  /**
   * Held only so unbind can remove the click listeners set in the constructor.
   */
  private View ftUnitClickTarget;
  private View cmUnitClickTarget;

  public HeightRulerView_ViewBinding(HeightRulerView target) {
    this(target, target);
  }

  public HeightRulerView_ViewBinding(HeightRulerView target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method, so the failure message names both.
    view = Utils.findRequiredView(source, R.id.ftUnitTextView, "field 'ftUnitTextView' and method 'selectFeet'");
    target.ftUnitTextView = Utils.castView(view, R.id.ftUnitTextView, "field 'ftUnitTextView'", TextView.class);
    ftUnitClickTarget = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap runs selectFeet only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFeet();
      }
    });
    // Typed as a plain View, so this lookup only checks that the view exists.
    target.heightUnitDividerView = Utils.findRequiredView(source, R.id.heightUnitDividerView, "field 'heightUnitDividerView'");
    view = Utils.findRequiredView(source, R.id.cmUnitTextView, "field 'cmUnitTextView' and method 'selectMeters'");
    target.cmUnitTextView = Utils.castView(view, R.id.cmUnitTextView, "field 'cmUnitTextView'", TextView.class);
    cmUnitClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMeters();
      }
    });
    target.heightUnitView = Utils.findRequiredViewAsType(source, R.id.heightUnitView, "field 'heightUnitView'", RelativeLayout.class);
    target.rulerTopImageView = Utils.findRequiredViewAsType(source, R.id.rulerTopImageView, "field 'rulerTopImageView'", ImageView.class);
    target.rulerBottomImageView = Utils.findRequiredViewAsType(source, R.id.rulerBottomImageView, "field 'rulerBottomImageView'", ImageView.class);
    target.rulerScrollView = Utils.findRequiredViewAsType(source, R.id.rulerScrollView, "field 'rulerScrollView'", ScrollView.class);
    target.heightLineView = Utils.findRequiredView(source, R.id.heightLineView, "field 'heightLineView'");
    target.heightTextView = Utils.findRequiredViewAsType(source, R.id.heightTextView, "field 'heightTextView'", TextView.class);
    target.heightRulerTitleTextView = Utils.findRequiredViewAsType(source, R.id.heightRulerTitleTextView, "field 'heightRulerTitleTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    HeightRulerView target = this.target;
    // The target is cleared before the fields, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ftUnitTextView = null;
    target.heightUnitDividerView = null;
    target.cmUnitTextView = null;
    target.heightUnitView = null;
    target.rulerTopImageView = null;
    target.rulerBottomImageView = null;
    target.rulerScrollView = null;
    target.heightLineView = null;
    target.heightTextView = null;
    target.heightRulerTitleTextView = null;

    // Removing the listeners also drops the anonymous classes' reference to the target view.
    ftUnitClickTarget.setOnClickListener(null);
    ftUnitClickTarget = null;
    cmUnitClickTarget.setOnClickListener(null);
    cmUnitClickTarget = null;
  }
}

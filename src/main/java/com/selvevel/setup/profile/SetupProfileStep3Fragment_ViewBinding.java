/*
 * Assigns the fragment's heightRulerView field from the inflated layout, throwing if the view is
 * missing or is not a HeightRulerView; unbind clears the field and throws if called a second time.
 */
package com.selvevel.setup.profile;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selvevel.R;
import com.selvevel.views.HeightRulerView;

public class SetupProfileStep3Fragment_ViewBinding implements Unbinder {
  private SetupProfileStep3Fragment target;

  public SetupProfileStep3Fragment_ViewBinding(SetupProfileStep3Fragment target, View source) {
    this.target = target;

    target.heightRulerView = Utils.findRequiredViewAsType(source, R.id.heightRulerView, "field 'heightRulerView'", HeightRulerView.class);
  }

  @Override
  public void unbind() {
    SetupProfileStep3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.heightRulerView = null;
  }
}

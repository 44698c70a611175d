/*
 * Connects SetupProfileStep2Fragment to its inflated layout. The constructor looks up each
 * annotated view by id, assigns it to the fragment's field, and attaches click listeners that call
 * selectProfilePicture, selectFemale and selectMale. unbind reverses this, clearing the fields and
 * listeners so the views no longer reference the fragment.
 */
package com.selvevel.setup.profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class SetupProfileStep2Fragment_ViewBinding implements Unbinder {
  private SetupProfileStep2Fragment target;

  /**
   * These three click views are kept only so unbind can remove their listeners later.
   */
  private View profileImageClickView;

  private View femaleView;

  private View maleView;

  public SetupProfileStep2Fragment_ViewBinding(SetupProfileStep2Fragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type; the
    // quoted text names the member in that error message.
    target.maleImageView = Utils.findRequiredViewAsType(source, R.id.maleImageView, "field 'maleImageView'", ImageView.class);
    target.maleTextView = Utils.findRequiredViewAsType(source, R.id.maleTextView, "field 'maleTextView'", TextView.class);
    target.femaleImageView = Utils.findRequiredViewAsType(source, R.id.femaleImageView, "field 'femaleImageView'", ImageView.class);
    target.femaleTextView = Utils.findRequiredViewAsType(source, R.id.femaleTextView, "field 'femaleTextView'", TextView.class);
    // The profile image is both a field and a click target, so it is looked up once, then cast for
    // the field and given the listener.
    view = Utils.findRequiredView(source, R.id.profileImageView, "field 'profileImageView' and method 'selectProfilePicture'");
    target.profileImageView = Utils.castView(view, R.id.profileImageView, "field 'profileImageView'", ImageView.class);
    profileImageClickView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap opens the picture sheet
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProfilePicture();
      }
    });
    target.cameraIconImageView = Utils.findRequiredViewAsType(source, R.id.cameraIconImageView, "field 'cameraIconImageView'", ImageView.class);
    target.genderQuestionTextView = Utils.findRequiredViewAsType(source, R.id.genderQuestionTextView, "field 'genderQuestionTextView'", TextView.class);
    target.uploadPictureTitleTextView = Utils.findRequiredViewAsType(source, R.id.uploadPictureTitleTextView, "field 'uploadPictureTitleTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.femaleView, "method 'selectFemale'");
    femaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFemale();
      }
    });
    view = Utils.findRequiredView(source, R.id.maleView, "method 'selectMale'");
    maleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMale();
      }
    });
  }

  @Override
  public void unbind() {
    SetupProfileStep2Fragment target = this.target;
    // Clearing target first makes a second unbind fail immediately instead of running the cleanup
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maleImageView = null;
    target.maleTextView = null;
    target.femaleImageView = null;
    target.femaleTextView = null;
    target.profileImageView = null;
    target.cameraIconImageView = null;
    target.genderQuestionTextView = null;
    target.uploadPictureTitleTextView = null;

    profileImageClickView.setOnClickListener(null);
    profileImageClickView = null;
    femaleView.setOnClickListener(null);
    femaleView = null;
    maleView.setOnClickListener(null);
    maleView = null;
  }
}

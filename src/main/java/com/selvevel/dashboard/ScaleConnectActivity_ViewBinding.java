/*
 * Binds ScaleConnectActivity's image, text, button and layout fields by id and routes five clicks
 * to it: back, try again, location permission, contact us and turn Bluetooth on. Each clickable
 * view is kept in a private field, so unbind can remove its listener after clearing the activity's
 * fields. The one-argument constructor binds against the window's decor view.
 */
package com.selvevel.dashboard;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvevel.R;

public class ScaleConnectActivity_ViewBinding implements Unbinder {
  private ScaleConnectActivity target;

  /**
   * Each of these ClickView fields keeps a view that gets a listener in the constructor, only so
   * unbind can detach it later.
   */
  private View backClickView;

  private View tryAgainClickView;

  private View locationPermissionClickView;

  private View contactUsClickView;

  private View turnBluetoothOnClickView;

  /**
   * The ids are searched in the decor view, so this works only after setContentView.
   */
  public ScaleConnectActivity_ViewBinding(ScaleConnectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The listeners capture the final target parameter, so they still reach the activity after
   * unbind clears the field. Every lookup is required and throws on a missing id or a wrong type.
   */
  public ScaleConnectActivity_ViewBinding(final ScaleConnectActivity target, View source) {
    this.target = target;

    View view;
    // The back image is both a field and a click target, so it is found once as a View and then
    // cast, and both uses share one instance.
    view = Utils.findRequiredView(source, R.id.backImageView, "field 'backImageView' and method 'back'");
    target.backImageView = Utils.castView(view, R.id.backImageView, "field 'backImageView'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // These six are display-only fields, each looked up and type-checked in one step with no click
    // handling.
    target.scaleImageView = Utils.findRequiredViewAsType(source, R.id.scaleImageView, "field 'scaleImageView'", ImageView.class);
    target.bluetoothStatusImageView = Utils.findRequiredViewAsType(source, R.id.bluetoothStatusImageView, "field 'bluetoothStatusImageView'", ImageView.class);
    target.bluetoothAnimationImageView = Utils.findRequiredViewAsType(source, R.id.bluetoothAnimationImageView, "field 'bluetoothAnimationImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.titleTextView, "field 'titleTextView'", TextView.class);
    target.bluetoothStatusTextView = Utils.findRequiredViewAsType(source, R.id.bluetoothStatusTextView, "field 'bluetoothStatusTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.messageTextView, "field 'messageTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tryAgainButton, "field 'tryAgainButton' and method 'tryAgainButtonClick'");
    // The field is cast to TextView, so any view with this id that is a TextView passes, and a
    // Button does too since it extends TextView.
    target.tryAgainButton = Utils.castView(view, R.id.tryAgainButton, "field 'tryAgainButton'", TextView.class);
    tryAgainClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tryAgainButtonClick();
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.rootLayout, "field 'rootLayout'", RelativeLayout.class);
    target.weightTextView = Utils.findRequiredViewAsType(source, R.id.weightTextView, "field 'weightTextView'", TextView.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.errorTextView, "field 'errorTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.locationPermissionButton, "field 'locationPermissionButton' and method 'onLocationPermissionButtonClicked'");
    target.locationPermissionButton = Utils.castView(view, R.id.locationPermissionButton, "field 'locationPermissionButton'", Button.class);
    locationPermissionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Unlike the other handlers, this one receives the clicked view as its argument.
        target.onLocationPermissionButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contactUsLayout, "field 'contactUsLayout' and method 'onContactUsClicked'");
    target.contactUsLayout = Utils.castView(view, R.id.contactUsLayout, "field 'contactUsLayout'", LinearLayout.class);
    contactUsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContactUsClicked();
      }
    });
    // The turn-Bluetooth-on button is routed to the same onLocationPermissionButtonClicked handler
    // as the location button. The view passed in is the only thing that tells the two calls apart.
    view = Utils.findRequiredView(source, R.id.turnBluetoothOnButton, "field 'turnBluetoothOnButton' and method 'onLocationPermissionButtonClicked'");
    target.turnBluetoothOnButton = Utils.castView(view, R.id.turnBluetoothOnButton, "field 'turnBluetoothOnButton'", Button.class);
    turnBluetoothOnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationPermissionButtonClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ScaleConnectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImageView = null;
    target.scaleImageView = null;
    target.bluetoothStatusImageView = null;
    target.bluetoothAnimationImageView = null;
    target.titleTextView = null;
    target.bluetoothStatusTextView = null;
    target.messageTextView = null;
    target.tryAgainButton = null;
    target.rootLayout = null;
    target.weightTextView = null;
    target.errorTextView = null;
    target.locationPermissionButton = null;
    target.contactUsLayout = null;
    target.turnBluetoothOnButton = null;

    // Each listener still holds the activity through the captured parameter, so it is removed from
    // its view rather than left in place.
    backClickView.setOnClickListener(null);
    backClickView = null;
    tryAgainClickView.setOnClickListener(null);
    tryAgainClickView = null;
    locationPermissionClickView.setOnClickListener(null);
    locationPermissionClickView = null;
    contactUsClickView.setOnClickListener(null);
    contactUsClickView = null;
    turnBluetoothOnClickView.setOnClickListener(null);
    turnBluetoothOnClickView = null;
  }
}

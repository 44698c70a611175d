/*
 * Tells subclasses when the app leaves or returns to the foreground, judged from this activity's
 * own pause and resume. A pause counts as leaving unless this activity has just launched another
 * one. Every start-activity entry point overridden here sets a shared flag before delegating;
 * onPause reads that flag and onResume clears it. The next resume after a counted pause reports
 * the return through the abstract callbacks.
 */
package com.selvevel.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresPermission;

/**
 * Base Activity that extends our base activity and notifies subclasses
 * when the app enters the background or comes back to the foreground
 */
public abstract class BluetoothBaseActivity extends BaseActivity {
  /**
   * True from a counted pause until the next resume, so the first resume, or a resume after
   * launching another activity, fires no foreground callback.
   */
  private boolean appIsInBackground;
  /**
   * Set when this activity starts another activity, so that pausing because of
   * that is not mistaken for the user leaving the app
   */
  private boolean willStartNewActivity;

  /**
   * Overriding {@link Activity#onResume()} to notify subclasses
   * when the app came back in the foreground
   */
  @Override protected void onResume() {
    // Cleared on every resume so the next pause is judged only by launches made after it; the
    // foreground callback runs before super.onResume.
    willStartNewActivity = false;
    if (appIsInBackground) {
      appIsInBackground = false;
      appDidEnterForeground();
    }
    super.onResume();
  }

  /**
   * Overriding {@link Activity#onPause} to determine if the user is leaving the application
   */
  @Override protected void onPause() {
    // Example: pressing Home leaves the flag false, so the app is marked as in the background and
    // notified; after startActivity the flag is true and the pause is ignored.
    if (!willStartNewActivity) {
      appIsInBackground = true;
      willStartNewActivity = false;
      appWillEnterBackground();
    }
    super.onPause();
  }

  @Override public void startActivity(Intent intent) {
    willStartNewActivity = true;
    super.startActivity(intent);
  }

  @Override public void startActivity(Intent intent, @Nullable Bundle options) {
    willStartNewActivity = true;
    super.startActivity(intent, options);
  }

  @Override public boolean startActivityIfNeeded(@RequiresPermission Intent intent, int requestCode) {
    // Takes the launch result, so when no activity was started (false) a later pause still counts
    // as leaving the app.
    willStartNewActivity = super.startActivityIfNeeded(intent, requestCode);
    return willStartNewActivity;
  }

  @Override public boolean startActivityIfNeeded(@RequiresPermission Intent intent, int requestCode, @Nullable Bundle options) {
    willStartNewActivity = super.startActivityIfNeeded(intent, requestCode, options);
    return willStartNewActivity;
  }

  @Override public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
    willStartNewActivity = true;
    super.startActivityForResult(intent, requestCode, options);
  }

  @Override public void startActivityForResult(Intent intent, int requestCode) {
    willStartNewActivity = true;
    super.startActivityForResult(intent, requestCode);
  }

  @Override public void startActivities(Intent[] intents) {
    willStartNewActivity = true;
    super.startActivities(intents);
  }

  @Override public void startActivities(Intent[] intents, @Nullable Bundle options) {
    willStartNewActivity = true;
    super.startActivities(intents, options);
  }

  @Override public void startActivityFromChild(@NonNull Activity child, Intent intent, int requestCode) {
    willStartNewActivity = true;
    super.startActivityFromChild(child, intent, requestCode);
  }

  @Override public void startActivityFromChild(@NonNull Activity child, Intent intent, int requestCode, @Nullable Bundle options) {
    willStartNewActivity = true;
    super.startActivityFromChild(child, intent, requestCode, options);
  }

  @Override public void startActivityFromFragment(@NonNull Fragment fragment, Intent intent, int requestCode) {
    willStartNewActivity = true;
    super.startActivityFromFragment(fragment, intent, requestCode);
  }

  @Override public void startActivityFromFragment(@NonNull Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
    willStartNewActivity = true;
    super.startActivityFromFragment(fragment, intent, requestCode, options);
  }

  @Override public void startActivityFromFragment(@NonNull androidx.fragment.app.Fragment fragment, Intent intent, int requestCode) {
    willStartNewActivity = true;
    super.startActivityFromFragment(fragment, intent, requestCode);
  }

  @Override public void startActivityFromFragment(@NonNull androidx.fragment.app.Fragment fragment, Intent intent, int requestCode, @Nullable Bundle options) {
    willStartNewActivity = true;
    super.startActivityFromFragment(fragment, intent, requestCode, options);
  }

  protected abstract void appDidEnterForeground();

  protected abstract void appWillEnterBackground();
}

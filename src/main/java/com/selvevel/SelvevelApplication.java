/*
 * Keeps two process-wide static references for code that runs outside any activity. The first is
 * the application context, captured once when the process starts. The second is the resumed
 * AppCompatActivity, updated by activity lifecycle callbacks that this same object registers for
 * itself. Only the resume and pause callbacks do any work; the other callbacks are empty.
 */
package com.selvevel;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class SelvevelApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Null until onCreate runs, then holds the application context rather than any activity.
     */
    private static Context context;

    /**
     * The activity in front: set when an activity resumes, cleared when that activity pauses. Only
     * an AppCompatActivity counts, as the badge dialogs need its support fragment manager.
     */
    private static Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(this);
    }

    public static Context getContext() {
        return context;
    }

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // A resumed activity that is not an AppCompatActivity sets the field to null instead of
        // leaving the previous activity in place.
        currentActivity = activity instanceof AppCompatActivity ? activity : null;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Only the activity that set the field can clear it, so a pause from an activity that was
        // already replaced leaves the newer entry alone.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

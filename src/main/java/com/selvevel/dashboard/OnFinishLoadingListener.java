package com.selvevel.dashboard;

/**
 * Callback with one method that takes no arguments and returns nothing.
 */
public interface OnFinishLoadingListener {
    void onFinished();
}

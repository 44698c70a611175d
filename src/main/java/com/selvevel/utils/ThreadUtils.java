/*
 * Posts runnables to the main thread through one Handler created by init, which must run before
 * runOnMainThread; later init calls change nothing.
 */
package com.selvevel.utils;

import android.content.Context;
import android.os.Handler;

public class ThreadUtils {

    private static Handler mainThreadHandler;

    public static void init(Context context) {
        if (mainThreadHandler == null) {
            mainThreadHandler = new Handler(context.getMainLooper());
        }
    }

    public static void runOnMainThread(Runnable runnable) {
        mainThreadHandler.post(runnable);
    }
}

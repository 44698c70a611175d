/*
 * Thin wrapper over android.util.Log that prefixes every tag with "AP-", so the tag "Sync" is
 * logged as "AP-Sync". Only warnings and errors reach the log. The debug, info and verbose methods
 * write nothing and return 0, and the private constructor keeps the class from being instantiated.
 */
package com.selvevel.utils;

import android.util.Log;

public class LogUtils {

    private static final String LOG_PREFIX = "AP-";

    private LogUtils() {
    }

    public static int w(String tag, String msg) {
        return Log.w(LOG_PREFIX + tag, msg);
    }

    public static int w(String tag, String msg, Throwable tr) {
        return Log.w(LOG_PREFIX + tag, msg, tr);
    }

    public static int w(String tag, Throwable tr) {
        return Log.w(LOG_PREFIX + tag, tr);
    }

    public static int e(String tag, String msg) {
        return Log.e(LOG_PREFIX + tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        return Log.e(LOG_PREFIX + tag, msg, tr);
    }

    public static int d(String tag, String msg) {
        return 0;
    }

    public static int d(String tag, String msg, Throwable tr) {
        return 0;
    }

    public static int i(String tag, String msg) {
        return 0;
    }

    public static int i(String tag, String msg, Throwable tr) {
        return 0;
    }

    public static int v(String tag, String msg) {
        return 0;
    }

    public static int v(String tag, String msg, Throwable tr) {
        return 0;
    }

}

/*
 * Writes SDK log lines to the Android log under one fixed tag, at info level for log and at debug
 * level for debug.
 */
package com.heyzap.internal;

import android.util.Log;

public final class Logger {
    private static final String TAG = "Heyzap";

    public static void log(Object message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    private Logger() {
    }
}

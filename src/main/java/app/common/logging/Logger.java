/*
 * Debug messages go out under one fixed tag, while errors take a caller-chosen tag and their
 * throwable.
 */
package app.common.logging;

import android.util.Log;

/**
 * The app's one logger, over android.util.Log.
 */
public final class Logger {
    private static final String TAG = "HDPlayer";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void error(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}

/*
 * Process-wide singleton, reached through getInstance, that records each exception with its stack
 * trace to logcat at error level under AppUtils.TAG.
 */
package com.android.net;

import android.util.Log;

/**
 * Stand-in for the crash reporting service, which can't be had here: it records to logcat.
 */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void recordException(Throwable e) {
        Log.e(AppUtils.TAG, "Recorded exception", e);
    }
}

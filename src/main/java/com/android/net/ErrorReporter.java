/*
 * Sends each reported throwable to the CrashReporter singleton.
 */
package com.android.net;

/**
 * Reports a failure through CrashReporter.
 */
public class ErrorReporter {

    public static void report(Object source, Throwable e) {
        CrashReporter.getInstance().recordException(e);
    }
}

/*
 * Static helpers that share one application context, assigned by MainActivity; every method but
 * log dereferences it, so calling one before that assignment throws NullPointerException.
 */
package com.android.net;

import android.content.Context;
import android.text.format.Formatter;
import android.util.Log;

import java.io.File;

public class AppUtils {
    public static final String TAG = "VideoList";
    /** The application context, set by MainActivity. */
    public static Context context;

    /** The folder of the saved videos, which nothing here creates. */
    public static String getVideoFolderPath() {
        // If getExternalFilesDir returns null, File treats the null parent as absent and the path
        // is just "videos".
        return new File(context.getExternalFilesDir(null), "videos").getPath();
    }

    public static String formatFileSize(File file) {
        return Formatter.formatFileSize(context, file.length());
    }

    public static void log(String message) {
        // String.valueOf makes a null message log as the text "null".
        Log.d(TAG, String.valueOf(message));
    }

    /** The app's package name followed by the suffix. */
    public static String resolve(String suffix) {
        return context.getPackageName() + suffix;
    }
}

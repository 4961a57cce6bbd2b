/*
 * Writes exercise-library events to the Android log as one space-joined line under a fixed tag,
 * then passes them on to logInternal, which obtains a lazily created shared instance.
 */
package com.zj.lib.guidetips;

import android.content.Context;
import android.util.Log;

public class ExerciseLogger {
    private static String logTag;

    private ExerciseLogger() {
    }

    private static ExerciseLogger instance;

    public static void logInternal(final Context context, String track, String category, String action, Long intData) {
        final ExerciseLogger logger = getInstance();
    }

    public static void log(final Context context, String track, String category, String action) {
        Log.e("--exercise-lib--", track + " " + category + " "+action);
        // log always passes null for intData, so these events carry no numeric value.
        logInternal(context, track, category, action, null);
    }

    private static ExerciseLogger getInstance() {
        if (instance == null) {
            instance = new ExerciseLogger();
        }

        return instance;
    }
}

package com.zentaro.noequipment.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's event logging. Every event is handed on to the analytics SDK as one event id
 * (the category) with its action, label and value as attributes; errors are reported as errors.
 */
public class Analytics {

    public static void logEventWithValue(Context context, String category, String action, String label, Long value) {
        if (context == null || category == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (action != null) {
            map.put("action", action);
        }
        if (label != null) {
            map.put("label", label);
        }
        if (value != null) {
            map.put("value", value);
        }
        MobclickAgent.onEventObject(context.getApplicationContext(), category, map);
    }

    public static void logEvent(Context context, String category) {
        logEventWithValue(context, category, null, null, null);
    }

    public static void logEvent(Context context, String category, String action) {
        logEventWithValue(context, category, action, null, null);
    }

    public static void logEvent(Context context, String category, String action, String label) {
        logEventWithValue(context, category, action, label, null);
    }

    /** The last two strings are joined into one label. */
    public static void logEvent(Context context, String category, String action, String label, String extra) {
        logEventWithValue(context, category, action, label + "-" + extra, null);
    }

    public static void logEventWithLabel(Context context, String category, String label) {
        logEventWithValue(context, category, null, label, null);
    }

    /** A screen shown is an event named after the screen. */
    public static void trackPage(Context context, String page) {
        logEventWithValue(context, page, "show", null, null);
    }

    public static void logError(Context context, String where, Throwable throwable, boolean sendImmediate) {
        if (context != null && throwable != null) {
            MobclickAgent.reportError(context.getApplicationContext(), new RuntimeException(where, throwable));
        }
    }
}

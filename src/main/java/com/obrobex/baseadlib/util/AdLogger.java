/*
 * Provides a lazily created singleton that writes non-empty messages to the Android error log
 * under one tag and prints exception stack traces, swallowing any failure while doing so.
 */
package com.obrobex.baseadlib.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obrobex.baseadlib.AdConfig;

public class AdLogger {

    private static AdLogger instance;

    private AdLogger() {
    }

    public static AdLogger getInstance() {
        if (instance == null) {
            instance = new AdLogger();
        }
        return instance;
    }

    public void logMessage(Context context, String msg) {
        try {
            // Null and empty messages are dropped by TextUtils.isEmpty, so nothing is logged for
            // them.
            if(!TextUtils.isEmpty(msg)) {
                Log.e("ad_log", msg);
                if (AdConfig.IS_DEBUG){

                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Never rethrows: a null throwable raises inside the try and is caught as Throwable, so
     * callers need no null check.
     */
    public void logException(Context context, Throwable throwable) {
        try {
            throwable.printStackTrace();
            if(AdConfig.IS_DEBUG){

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

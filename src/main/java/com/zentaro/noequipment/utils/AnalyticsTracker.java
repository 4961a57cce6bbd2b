/*
 * A lazily created singleton: getInstance builds it on first call without locking, logError only
 * prints the stack trace of a non-null throwable, and logMessage does nothing.
 */
package com.zentaro.noequipment.utils;

public class AnalyticsTracker {
    public static AnalyticsTracker instance;

    public static AnalyticsTracker getInstance() {
        if (instance == null) {
            instance = new AnalyticsTracker();
        }
        return instance;
    }

    public void logError(Throwable th) {
        if (th != null) {
            try {
                th.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void logMessage(String message) {
    }
}

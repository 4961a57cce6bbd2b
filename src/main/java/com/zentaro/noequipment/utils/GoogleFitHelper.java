/*
 * Stand-in for the Google Fit sign-in helper (Google Play services' sign-in and fitness API can't
 * be had here). No Google account can be signed in, so the app is never authorized and there is
 * nothing to connect to.
 */
package com.zentaro.noequipment.utils;

import android.app.Activity;
import android.view.View;

public class GoogleFitHelper {

    /** Whether the user has granted the app access to Google Fit. */
    public static boolean isAuthorized(Activity activity, View anchor) {
        return false;
    }

    /** Connects the fitness client of an authorized user. */
    public static void connect(Activity activity) {
    }
}

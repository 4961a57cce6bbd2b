/*
 * Stand-in for the ad library com.obrobex.baseadlib (a vendor library that can't be had here):
 * the interstitial controller. It has no ad network, so a load never fills: the request's listener
 * is told at once that no ad came, and the controller is never ready.
 */
package com.obrobex.baseadlib.mediation.controller;

import android.app.Activity;

import com.obrobex.baseadlib.ads.AdError;
import com.obrobex.baseadlib.ads.AdRequest;

public class InterstitialController {
    public InterstitialController(Activity activity, AdRequest request) {
        if (request != null && request.getListener() != null) {
            request.getListener().onAdFailedToLoad(activity, new AdError("no ad"));
        }
    }

    /** Whether an ad is loaded and can be shown. */
    public boolean isLoaded() {
        return false;
    }

    /** Whether a valid ad is held. */
    public boolean hasValidAd() {
        return false;
    }

    /** Shows the loaded ad; false when there is none. */
    public boolean show(Activity activity) {
        return false;
    }

    /** Destroys the held ad; there is none. */
    public void destroy(Activity activity) {
    }
}

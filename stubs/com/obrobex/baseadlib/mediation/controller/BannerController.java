/*
 * Stand-in for the ad library com.obrobex.baseadlib (a vendor library that can't be had here):
 * the banner / native controller. It has no ad network, so a load never fills: the request's
 * listener is told at once that no ad came, and no ad view is delivered.
 */
package com.obrobex.baseadlib.mediation.controller;

import android.app.Activity;

import com.obrobex.baseadlib.ads.AdError;
import com.obrobex.baseadlib.ads.AdRequest;

public class BannerController {
    public BannerController(Activity activity, AdRequest request) {
        if (request != null && request.getListener() != null) {
            request.getListener().onAdFailedToLoad(activity, new AdError("no ad"));
        }
    }

    /** Destroys the held ad; there is none. */
    public void destroy(Activity activity) {
    }
}

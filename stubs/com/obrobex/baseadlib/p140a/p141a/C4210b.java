/*
 * Stand-in for the ad library com.obrobex.baseadlib (a vendor library that can't be had here):
 * the interstitial controller. It has no ad network, so a load never fills: the request's listener
 * is told at once that no ad came, and the controller is never ready.
 */
package com.obrobex.baseadlib.p140a.p141a;

import android.app.Activity;

import com.obrobex.baseadlib.ads.AdError;
import com.obrobex.baseadlib.ads.AdRequest;

public class C4210b {
    public C4210b(Activity activity, AdRequest request) {
        if (request != null && request.getListener() != null) {
            request.getListener().onAdFailedToLoad(activity, new AdError("no ad"));
        }
    }

    /** Whether an ad is loaded and can be shown. */
    public boolean mo19396a() {
        return false;
    }

    /** Whether a valid ad is held. */
    public boolean mo19397b() {
        return false;
    }

    /** Shows the loaded ad; false when there is none. */
    public boolean show(Activity activity) {
        return false;
    }

    /** Destroys the held ad; there is none. */
    public void mo19394a(Activity activity) {
    }
}

/*
 * The abstract base that the interstitial, native and rewarded ad classes extend: an init step
 * taking an Activity, and a load step that reports back through the nested four-method callback.
 */
package com.obrobex.baseadlib.base;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.obrobex.baseadlib.ads.AdError;
import com.obrobex.baseadlib.ads.AdRequest;

public abstract class BaseAd {
    public Object lock = new Object();

    public abstract void init(Activity activity);

    public abstract void loadAd(Activity activity, AdRequest adRequest, AdCallback callback);

    /**
     * Callback for one load: a ready view, a ready ad with no view, an error, or a dismissal.
     */
    public interface AdCallback{
        void onAdViewReady(Context context, View view);
        void onAdReady(Context context);
        void onAdError(Activity activity, AdError error);
        void onAdDismissed(Context context);
    }
}

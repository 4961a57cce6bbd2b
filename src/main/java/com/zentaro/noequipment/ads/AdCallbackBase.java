package com.zentaro.noequipment.ads;

import android.app.Activity;
import android.content.Context;

import com.zentaro.noequipment.data.AdConfig;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.obrobex.baseadlib.ads.AdRequest;
import com.obrobex.baseadlib.mediation.controller.InterstitialController;

/**
 * Base for interstitial ads. The last load time is kept in WorkoutPrefs so the reload interval
 * survives restarts.
 */
public abstract class AdCallbackBase {
    private InterstitialController interstitialAd;

    protected AdCallbackListener listener;

    public AdCallbackBase() {

    }

    /**
     * Starts a load with the stored listener, under the same interval rule as loadAd.
     */
    public void loadAd(Activity activity) {
        loadAd(activity, listener);
    }

    /**
     * Shows the loaded ad and returns true; with no ad ready returns false, and the caller goes on
     * without it. The ad's close reaches the stored listener.
     */
    public boolean showAd(Activity activity) {
        return isAdReady(activity) && interstitialAd.show(activity);
    }

    public void loadAd(Activity activity, AdCallbackListener listener) {
        if (!WorkoutPrefs.getBoolean2(activity, "remove_ads", false)) {
            if (interstitialAd != null) {
                // When hasValidAd() is true, the held ad is replaced only after the configured
                // interval. Otherwise a new ad is loaded in its place at once.
                if (interstitialAd.hasValidAd()) {
                    if (isIntervalElapsed(activity)) {
                        releaseAd(activity);
                    } else {
                        return;
                    }
                }
            }

            // A null listener keeps the previously stored one.
            if (listener != null) {
                this.listener = listener;
            }

            interstitialAd = new InterstitialController(activity, createAd(activity));

            WorkoutPrefs.putLong2(activity, "last_interstitial_ad_load_time", System.currentTimeMillis());
        }
    }

    public abstract AdRequest createAd(Context context);

    public void setListener(AdCallbackListener listener) {
        this.listener = listener;
    }

    public boolean isAdReady(Context context) {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void releaseAd(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.destroy(activity);
            interstitialAd = null;
        }
        // onAdReleased runs even when no ad was held.
        onAdReleased();
    }

    private boolean isIntervalElapsed(Context context) {
        // With no stored time the default is 0, so the interval counts as elapsed on the first
        // check.
        long interstitialAdLoadTime = WorkoutPrefs.getLong2(context, "last_interstitial_ad_load_time", 0L);
        return System.currentTimeMillis() - interstitialAdLoadTime > AdConfig.getInterstitialTimeoutInterval(context);
    }

    public abstract void onAdReleased();

    public interface AdCallbackListener {
        void onAdClosed();
    }
}

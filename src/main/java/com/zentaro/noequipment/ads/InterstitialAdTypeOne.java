/*
 * Builds the interstitial request for the workout-end placement (运动结束) and sends it through
 * AdManager's tertiary loading path. When the ad closes, it logs an analytics event labelled with
 * the placement name and then tells the listener inherited from AdCallbackBase. The shared
 * instance is created on demand and cleared by onAdReleased, so the next getInstance call builds a
 * fresh one.
 */
package com.zentaro.noequipment.ads;

import android.content.Context;

import com.zentaro.noequipment.utils.Analytics;
import com.obrobex.baseadlib.ads.AdError;
import com.obrobex.baseadlib.ads.AdRequest;
import com.obrobex.baseadlib.listener.InterstitialAdListener;

/**
 * 运动结束插屏广告
 */
public class InterstitialAdTypeOne extends AdCallbackBase {
    private static InterstitialAdTypeOne instance;

    public static InterstitialAdTypeOne getInstance() {
        synchronized (InterstitialAdTypeOne.class) {
            synchronized (InterstitialAdTypeOne.class) {
                if (instance == null) {
                    instance = new InterstitialAdTypeOne();
                }
                return instance;
            }
        }
    }

    @Override
    public void onAdReleased() {
        // Clearing the static reference makes the next getInstance call construct a new object.
        instance = null;
    }

    @Override
    public AdRequest createAd(Context context) {
        AdRequest request = new AdRequest(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Context context) {

            }

            @Override
            public void onAdFailedToLoad(Context context, AdError error) {

            }

            // Only the close reaches the listener, which goes on with the flow; load failures are
            // ignored here.
            @Override
            public void onAdShown(Context context) {

            }

            @Override
            public void onAdClosed(Context context) {
                // The label from getPlacementName is what tells this event apart from the one
                // logged by InterstitialAdTypeTwo.
                Analytics.logEvent(context, "InterstitialAD", "Full Screen", "click", getPlacementName());
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        AdManager adManager = new AdManager();
        return adManager.loadAdsTertiary(context, request);
    }

    public String getPlacementName() {
        return "运动结束";
    }
}

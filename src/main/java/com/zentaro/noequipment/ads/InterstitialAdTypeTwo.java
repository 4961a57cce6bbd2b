/*
 * Mirrors InterstitialAdTypeOne for the workout-start placement (运动开始). It builds an interstitial
 * request whose only active callback is onAdClosed, which logs an analytics event with the
 * placement name and then tells the inherited listener. Requests go through AdManager's tertiary
 * loading path, and onAdReleased clears the shared instance so getInstance builds a new one next
 * time.
 */
package com.zentaro.noequipment.ads;

import android.content.Context;

import com.zentaro.noequipment.utils.Analytics;
import com.obrobex.baseadlib.ads.AdError;
import com.obrobex.baseadlib.ads.AdRequest;
import com.obrobex.baseadlib.listener.InterstitialAdListener;

/**
 * 运动开始插屏广告
 */
public class InterstitialAdTypeTwo extends AdCallbackBase {
    private static InterstitialAdTypeTwo instance;

    public static InterstitialAdTypeTwo getInstance() {
        synchronized (InterstitialAdTypeTwo.class) {
            synchronized (InterstitialAdTypeTwo.class) {
                if (instance == null) {
                    instance = new InterstitialAdTypeTwo();
                }
                return instance;
            }
        }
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

            @Override
            public void onAdShown(Context context) {

            }

            // Load, failure and shown events are ignored; only the close is reported, so the
            // caller can go on once the ad is dismissed.
            @Override
            public void onAdClosed(Context context) {
                Analytics.logEvent(context, "InterstitialAD", "Full Screen", "click", getPlacementName());
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
        AdManager adManager = new AdManager();
        return adManager.loadAdsTertiary(context, request);
    }

    @Override
    public void onAdReleased() {
        instance = null;
    }

    public String getPlacementName() {
        return "运动开始";
    }
}

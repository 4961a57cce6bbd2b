/*
 * Gives AdProvider an ad request built around a banner listener, hands it to AdManager's primary
 * loading path and returns whatever that produces. A single lazily created instance is shared
 * through a synchronized getInstance.
 */
package com.zentaro.noequipment.ads;

import android.content.Context;

import com.obrobex.baseadlib.ads.AdPlacement;
import com.obrobex.baseadlib.ads.AdRequest;
import com.obrobex.baseadlib.listener.BannerAdListener;

public class InterstitialAdLoader extends AdProvider {
    private static InterstitialAdLoader instance;


    public synchronized static InterstitialAdLoader getInstance() {
        if (instance == null) {
            instance = new InterstitialAdLoader();
        }
        return instance;
    }

    @Override
    public AdRequest createAd(Context context, BannerAdListener listener) {
        AdRequest request = new AdRequest(listener);
        // adPlacement is built but never passed on; the request goes to loadAdsPrimary without it.
        AdPlacement adPlacement = new AdPlacement(String.valueOf(147865));
        // A new AdManager is created on each call; no manager is kept between requests.
        AdManager adManager = new AdManager();
        return adManager.loadAdsPrimary(context, request);
    }
}

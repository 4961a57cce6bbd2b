/*
 * Provides a shared banner ad provider that skips loading on narrow screens. loadAd checks the
 * display width before delegating to AdProvider.loadAd, and createAd builds a request around the
 * given listener and fills it from the secondary card ads config through AdManager.
 */
package com.zentaro.noequipment.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.zentaro.noequipment.utils.AdConfig;
import com.obrobex.baseadlib.ads.AdPlacement;
import com.obrobex.baseadlib.ads.AdRequest;
import com.obrobex.baseadlib.listener.BannerAdListener;

import java.util.ArrayList;

public class AdManager2 extends AdProvider {
    private static AdManager2 instance;

    /**
     * Creates the single instance on first call under the class lock, so concurrent first calls
     * still get one object.
     */
    public static AdManager2 getInstance() {
        synchronized (AdManager2.class) {
            synchronized (AdManager2.class) {
                if (instance == null) {
                    instance = new AdManager2();
                }
                return instance;
            }
        }
    }

    @Override
    public synchronized void loadAd(Activity activity) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Width is in raw pixels, not dp: a 480 px wide display loads, a 479 px one does not.
        if(dm.widthPixels < 480){
            // Small screen, don't load the ad
            return;
        }

        super.loadAd(activity);
    }

    @Override
    public AdRequest createAd(Context activity, BannerAdListener adListener) {
        // Wrapping the listener AdProvider passed keeps load results going to the slot that asked
        // for them.
        AdRequest request = new AdRequest(adListener);
        AdPlacement adRequest1 = new AdPlacement((String.valueOf(147865)));
        ArrayList<Integer> integers = AdConfig.appIds;
        adRequest1.getExtras().putIntegerArrayList("ids", integers);
        return new AdManager().loadAdsSecondary(activity, request);

    }
}

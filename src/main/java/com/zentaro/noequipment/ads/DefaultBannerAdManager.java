/*
 * Provides the shared default banner ad provider; it keeps AdProvider's loading unchanged, with no
 * screen-width check, and builds each request from the secondary card ads config through
 * AdManager.
 */
package com.zentaro.noequipment.ads;

import android.content.Context;

import com.zentaro.noequipment.utils.AdConfig;
import com.obrobex.baseadlib.ads.AdPlacement;
import com.obrobex.baseadlib.ads.AdRequest;
import com.obrobex.baseadlib.listener.BannerAdListener;

import java.util.ArrayList;

public class DefaultBannerAdManager extends AdProvider {
    private static DefaultBannerAdManager instance;

    /**
     * Lazily creates the single instance under the class lock, so every caller shares one pair of
     * ad slots.
     */
    public static DefaultBannerAdManager getInstance() {
        synchronized (DefaultBannerAdManager.class) {
            synchronized (DefaultBannerAdManager.class) {
                if (instance == null) {
                    instance = new DefaultBannerAdManager();
                }
                return instance;
            }
        }
    }

    @Override
    public AdRequest createAd(Context context, BannerAdListener adListener) {
        // The request wraps the listener AdProvider passed in, so results reach the slot that
        // asked for them.
        AdRequest request = new AdRequest(adListener);
        AdPlacement adRequest1 = new AdPlacement((String.valueOf(147865)));

        ArrayList<Integer> integers = AdConfig.appIds;
        adRequest1.getExtras().putIntegerArrayList("ids", integers);
        return new AdManager().loadAdsSecondary(context, request);
    }
}

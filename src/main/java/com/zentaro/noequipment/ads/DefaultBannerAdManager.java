package com.zentaro.noequipment.ads;

import android.content.Context;

import com.zentaro.noequipment.utils.AdListUtils;
import com.obrobex.baseadlib.p140a.C4207a;
import com.obrobex.baseadlib.p140a.C4225d;
import com.obrobex.baseadlib.listener.AbstractC4218d;

import java.util.ArrayList;

/**
 * Shared banner provider with no screen-size limit.
 */
public class DefaultBannerAdManager extends AdProvider {
    private static DefaultBannerAdManager instance;

    /**
     * Lazily creates the single instance. The lock makes concurrent first calls share one object.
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
    public C4225d createAd(Context context, AbstractC4218d adListener) {
        C4225d c4225d = new C4225d(adListener);
        C4207a adRequest1 = new C4207a((String.valueOf(147865)));

        ArrayList<Integer> integers = AdListUtils.appIds;
        adRequest1.mo19384b().putIntegerArrayList("ids", integers);
        // Filled from the secondary config, the same as AdManager2, so both providers request from
        // the same list.
        return new AdManager().loadAdsSecondary(context, c4225d);
    }
}

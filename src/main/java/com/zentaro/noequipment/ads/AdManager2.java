package com.zentaro.noequipment.ads;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.zentaro.noequipment.utils.AdListUtils;
import com.obrobex.baseadlib.p140a.C4207a;
import com.obrobex.baseadlib.p140a.C4225d;
import com.obrobex.baseadlib.listener.AbstractC4218d;

import java.util.ArrayList;

/**
 * Shared banner provider that skips loading on narrow screens.
 */
public class AdManager2 extends AdProvider {
    private static AdManager2 instance;

    /**
     * Lazily creates the single instance. The lock makes concurrent first calls share one object.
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
        // activity must not be null here, because its resources are read before the base class
        // checks for null.
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Screens narrower than 480 px get no ad, and currentAd stays null.
        if(dm.widthPixels < 480){
            // Small screen, don't load the ad
            return;
        }

        super.loadAd(activity);
    }

    @Override
    public C4225d createAd(Context activity, AbstractC4218d adListener) {
        C4225d c4225d = new C4225d(adListener);
        C4207a adRequest1 = new C4207a((String.valueOf(147865)));
        ArrayList<Integer> integers = AdListUtils.appIds;
        adRequest1.mo19384b().putIntegerArrayList("ids", integers);
        // The list is filled from the secondary config, so an empty or invalid config returns it
        // with no entries added.
        return new AdManager().loadAdsSecondary(activity, c4225d);

    }
}

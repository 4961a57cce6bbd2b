/*
 * Requests a banner ad through AdManager and reports to analytics how long the load took, counting
 * from the moment createAd is called. createAd builds an AdRequest with its own listener, prepares
 * an AdPlacement whose extras carry the configured id list, then returns whatever
 * AdManager.loadAdsTertiary gives back for the request. No backup request exists, and a timeout
 * just signals the callback.
 */
package com.zentaro.noequipment.ads.base;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.zentaro.noequipment.ads.AdManager;
import com.zentaro.noequipment.utils.AdConfig;
import com.zentaro.noequipment.utils.Analytics;
import com.obrobex.baseadlib.ads.AdPlacement;
import com.obrobex.baseadlib.ads.AdError;
import com.obrobex.baseadlib.ads.AdRequest;
import com.obrobex.baseadlib.listener.BannerAdListener;

public class IdListAdLoader extends AdLoader {

    /**
     * Reset on each createAd call, so a second call restarts the timing that the listener later
     * reads.
     */
    private long startTime = 0L;
    private AdCallback callback;

    public IdListAdLoader(Context context, AdCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onTimeout() {
        // A null callback makes the timeout a no-op.
        if (callback != null) {
            callback.onFinish();
        }
    }

    @Override
    public AdRequest createAd() {
        startTime = System.currentTimeMillis();
        AdRequest ad = new AdRequest(new BannerAdListener() {
            @Override
            public void onAdFailedToLoad(Context context, AdError adError) {
                // Failures are only logged; the callback is not signalled here.
                Log.e("ad_log", adError.toString());
            }

            @Override
            public void onAdViewLoaded(Context context, View view) {
                // Sends elapsed milliseconds as text: started at 1000 and loaded at 1450 gives
                // "450".
                Analytics.logEvent(context, "funny Ad \u52a0\u8f7d\u65f6\u95f4",
                        "Result", (System.currentTimeMillis() - startTime) + "");
            }

            @Override
            public void onAdClosed(Context context) {

            }
        });
        AdPlacement zjsAdConfig = new AdPlacement(String.valueOf(147870));
        // Pass the configured ad id list along with the config
        Bundle bundle = zjsAdConfig.getExtras();
        // Puts AdConfig.appIds under the key "ids" in the placement's extras bundle.
        bundle.putIntegerArrayList("ids", AdConfig.appIds);
        return new AdManager().loadAdsTertiary(context, ad);
    }

    @Override
    public AdRequest createBackupAd() {
        // No fallback ad, so callers receive null.
        return null;
    }

}

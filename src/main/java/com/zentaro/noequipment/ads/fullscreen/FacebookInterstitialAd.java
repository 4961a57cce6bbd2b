/*
 * Counterpart of AdmobInterstitialAd for the f-h and f-l priority codes: one shared instance whose
 * unit id and listener are overwritten by every getInstance call. isReady and show return false,
 * and release clears the listener that the sequence supplied.
 */
package com.zentaro.noequipment.ads.fullscreen;

import android.content.Context;

public class FacebookInterstitialAd extends FullScreenAd {
    private final String tag = "InterstitialAdFacebook";
    private static FacebookInterstitialAd instance;
    private String adUnitId = "";

    public synchronized static FacebookInterstitialAd getInstance(Context context, String id, FullScreenAdListener listener) {
        if (instance == null) {
            instance = new FacebookInterstitialAd();
        }
        instance.adUnitId = id;
        instance.listener = listener;

        return instance;
    }

    public FullScreenAd getAd(Context context) {

        return instance;
    }

    @Override
    public void release() {
        if (listener != null) {
            listener = null;
        }
    }

    @Override
    public boolean isReady(Context context) {

        return false;
    }

    @Override
    public boolean show(Context context) {


        return false;
    }
}

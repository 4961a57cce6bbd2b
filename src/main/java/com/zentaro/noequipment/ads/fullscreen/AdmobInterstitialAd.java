/*
 * Holds the shared full-screen ad object used for the a-h, a-l and a-r priority codes; each
 * getInstance call overwrites the unit id and listener on that one instance. getAd returns the
 * instance, isReady and show return false, and release drops the listener.
 */
package com.zentaro.noequipment.ads.fullscreen;

import android.content.Context;

public class AdmobInterstitialAd extends FullScreenAd {
    private final String tag = "InterstitialAdAdmob";
    private static AdmobInterstitialAd instance;
    private String adUnitId = "";

    public synchronized static AdmobInterstitialAd getInstance(Context context, String id, FullScreenAdListener listener) {
        if (instance == null) {
            instance = new AdmobInterstitialAd();
        }
        instance.adUnitId = id;
        instance.listener = listener;

        return instance;
    }

    public synchronized FullScreenAd getAd(Context context) {


        return instance;
    }

    @Override
    public synchronized boolean isReady(Context context) {

        return false;
    }

    @Override
    public synchronized boolean show(Context context) {


        return false;
    }

    @Override
    public synchronized void release() {
        listener = null;
    }
}

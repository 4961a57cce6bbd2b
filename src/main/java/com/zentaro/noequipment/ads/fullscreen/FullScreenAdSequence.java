/*
 * Loads one full-screen ad by walking a list of priority codes parsed from AdConfig's splash
 * priority JSON, unless the remove_ads preference is set. Each code chooses an ad object and a
 * unit id. That ad's failure callback moves on to the next code, and running past the end calls
 * the owner's onAdFailed. Load, click and close events are forwarded to the owner, while isReady,
 * show and release act on the ad chosen last. currentIndex only grows, so a second load on the
 * same object continues where the first stopped.
 */
package com.zentaro.noequipment.ads.fullscreen;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.zentaro.noequipment.data.AdConfig;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.utils.Analytics;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class FullScreenAdSequence {
    private final String tag = "FullScreenAds";
    private AdUnitIds adUnitIds;
    private JSONArray adOrder;
    private int currentIndex = 0;
    private FullScreenAd currentAd;
    private long intervalMillis = 5 * 60 * 1000;
    private int maxRetries = Integer.MAX_VALUE;
    private FullScreenAdListener listener;

    public FullScreenAdSequence() {
    }

    public void load(Context context, FullScreenAdListener listener) {
        // With ads removed, load returns before anything is set, so isReady and show stay false
        // and no callback fires.
        boolean isAdRemoved = WorkoutPrefs.getBoolean2(context, "remove_ads", false);
        if (isAdRemoved) {
            return;
        }
        adUnitIds = createAdUnitIds();
        this.listener = listener;
        try {
            // If the priority JSON is invalid, adOrder stays null, onAdFailed is called here and
            // loadNextAd returns at once.
            adOrder = new JSONArray(AdConfig.getSplashAdPriority(context));
        } catch (JSONException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onAdFailed();
            }
        }
        loadNextAd(context);
    }

    //按配置顺序加载下一个广告，全部失败时回调 onAdFailed
    private void loadNextAd(Context context) {
        if (context == null || adUnitIds == null || adOrder == null) {
            return;
        }
        // Example: for the list ["f-h","a-l"], the first call picks index 0 and sets currentIndex
        // to 1. If that ad fails, the next call picks a-l and sets it to 2. Another failure finds
        // 2 is not below the length of 2 and calls onAdFailed.
        if (currentIndex < adOrder.length()) {
            try {
                String type = adOrder.getString(currentIndex);
                // Advancing before the ad is created means the ad's onAdFailed, which calls back
                // into this method, tries the following code rather than this one.
                currentIndex++;
                if (TextUtils.equals(type, "a-h")) {
                    Log.e(tag, "a-h");
                    AdmobInterstitialAd ad = createAdmobAd(context, adUnitIds.getAdmobHighId());
                    // getAd returns the shared instance, so currentAd is the singleton that was
                    // just given this unit id and listener.
                    currentAd = ad.getAd(context.getApplicationContext());
                } else if (TextUtils.equals(type, "a-l")) {
                    Log.e(tag, "a-l");
                    AdmobInterstitialAd ad = createAdmobAd(context, adUnitIds.getAdmobLowId());
                    currentAd = ad.getAd(context.getApplicationContext());
                } else if (TextUtils.equals(type, "f-h")) {
                    Log.e(tag, "f-h");
                    FacebookInterstitialAd ad = createFacebookAd(context, adUnitIds.getFacebookHighId());
                    currentAd = ad.getAd(context.getApplicationContext());
                } else if (TextUtils.equals(type, "f-l")) {
                    Log.e(tag, "f-l");
                    FacebookInterstitialAd ad = createFacebookAd(context, adUnitIds.getFacebookLowId());
                    currentAd = ad.getAd(context.getApplicationContext());
                } else if (TextUtils.equals(type, "a-r")) {
                    Log.e(tag, "a-r");
                    AdmobInterstitialAd ad = createAdmobAd(context, adUnitIds.getAdmobRandomId());
                    currentAd = ad.getAd(context.getApplicationContext());
                } else {
                    // An unknown code is skipped by going straight to the next entry; a list of
                    // only unknown codes ends in onAdFailed.
                    loadNextAd(context);
                }
            } catch (JSONException e) {
                // A JSONException here is only logged, so the walk stops without calling
                // onAdFailed.
                e.printStackTrace();
            }
        } else if (listener != null) {
            listener.onAdFailed();
        }
    }

    private AdmobInterstitialAd createAdmobAd(Context context, String id) {
        return AdmobInterstitialAd.getInstance(context.getApplicationContext(), id, new FullScreenAdListener() {
            @Override
            public void onAdLoaded() {
                // Events are read through the field, so they reach whichever listener the latest
                // load stored; they are dropped while that field is null.
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            // A failed ad is not reported to the owner; the walk moves to the next code, and the
            // owner's onAdFailed comes only when the list runs out.
            @Override
            public void onAdFailed() {
                loadNextAd(context);
            }
        });
    }

    private FacebookInterstitialAd createFacebookAd(Context context, String id) {
        return FacebookInterstitialAd.getInstance(context.getApplicationContext(), id, new FullScreenAdListener() {
            @Override
            public void onAdLoaded() {
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
            }

            @Override
            public void onAdFailed() {
                loadNextAd(context);
            }
        });
    }

    public boolean isReady(Context context) {
        if (currentAd != null) {
            return currentAd.isReady(context);
        }
        return false;
    }

    /**
     * Delegates to the ad chosen last and logs a success or failure event under Splash; with no ad
     * chosen, it returns false without logging.
     */
    public boolean show(Context context) {
        if (currentAd == null) {
            return false;
        }

        boolean success = currentAd.show(context);
        if (success) {
            Analytics.logEvent(context, "Splash", "广告显示成功", "");

            return success;
        }

        Analytics.logEvent(context, "Splash", "广告显示失败", "");

        return success;
    }

    public void release() {
        if (currentAd != null) {
            currentAd.release();
        }
    }

    /**
     * Subclasses supply the unit ids; load calls this once per load, before walking the list.
     */
    public abstract AdUnitIds createAdUnitIds();
}

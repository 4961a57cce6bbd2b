/*
 * Controls the splash full-screen ad: it checks that enough time has passed since the last splash,
 * loads a DefaultFullScreenAdSequence, shows it and records the show time in the ExitAdHelper
 * preferences. The interval and the on/off switches come from the splashAd object in
 * ExitAdHelper's extra data, which is read once and kept in fields. Callers use tryLoadAd, then
 * isAdReady or showAd, and get the close through SplashAdCallback. A close or a failure releases
 * the sequence and drops the shared instance, so getInstance then returns a new manager that reads
 * its configuration again.
 */
package com.zentaro.noequipment.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zentaro.noequipment.ads.fullscreen.DefaultFullScreenAdSequence;
import com.zentaro.noequipment.ads.fullscreen.FullScreenAdListener;
import com.obrobex.baseadlib.helper.ExitAdHelper;

import org.json.JSONObject;

public class SplashAdManager {
    private static SplashAdManager instance;
    private DefaultFullScreenAdSequence fullScreenAds;
    public SplashAdCallback listener;
    public boolean adShown = false;
    private int showAdConfig = -1;
    /**
     * Zero means the configuration has not been read yet; getShowInterval uses it as its read-once
     * flag.
     */
    private int showIntervalMillis = 0;
    private int splashStopTime = 0;
    private int showSplashConfig = -1;

    public void setListener(SplashAdCallback listener) {
        this.listener = listener;
    }

    public synchronized static SplashAdManager getInstance() {
        if (instance == null) {
            instance = new SplashAdManager();
        }
        return instance;
    }

    public synchronized boolean tryLoadAd(Activity context) {
        //距上次显示超过显示间隔才显示广告
        if (System.currentTimeMillis() - getLastShowTime(context) < getShowInterval(context)) {
            return false;
        }
        // A sequence that exists and has not been shown yet is still pending, so no second load is
        // started.
        if (fullScreenAds != null && !adShown) {
            return true;
        }
        adShown = false;
        fullScreenAds = new DefaultFullScreenAdSequence();
        fullScreenAds.load(context, new FullScreenAdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("Ads", "onInterstitialAdLoad");
            }

            @Override
            public void onAdClicked() {
                Log.e("Ads", "onInterstitialAdClicked");
            }

            @Override
            public void onAdClosed() {
                if (listener != null) {
                    listener.onAdClosed();
                }
                try {
                    release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                Log.e("Ads", "onInterstitialAdClosed");
            }

            @Override
            public void onAdFailed() {
                Log.e("Ads", "onInterstitialAdFailed");
                try {
                    release();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        return true;
    }

    public boolean showAd(Context context) {
        //距上次显示超过显示间隔才显示广告
        if (System.currentTimeMillis() - getLastShowTime(context) < getShowInterval(context)) {
            return false;
        }
        // show returns false when no ad is ready. Only a true result stores the time and marks the
        // ad as shown, so a failed attempt does not start the interval.
        if (fullScreenAds != null && fullScreenAds.show(context)) {
            saveLastShowTime(context);
            adShown = true;
            return true;
        }
        return false;
    }

    public boolean isAdReady(Context context) {
        //距上次显示超过显示间隔才显示广告
        if (System.currentTimeMillis() - getLastShowTime(context) < getShowInterval(context)) {
            return false;
        }
        if (fullScreenAds != null) {
            return fullScreenAds.isReady(context);
        }
        return false;
    }

    public synchronized void release() {
        if (fullScreenAds != null) {
            fullScreenAds.release();
            fullScreenAds = null;
        }
        instance = null;
    }

    private long getLastShowTime(Context context) {
        return ExitAdHelper.getPrefs(context).getLong("last_splash_ad_show_time", 0);
    }

    private void saveLastShowTime(Context context) {
        ExitAdHelper.getPrefs(context).edit().putLong("last_splash_ad_show_time", System.currentTimeMillis()).apply();
    }

    private String getSplashConfig(Context context) {
        String config = ExitAdHelper.getExtData(context);
        // Extra data without a splashAd object, or extra data that is not JSON, logs the error and
        // yields an empty string.
        if (!config.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(config);
                JSONObject optionJson = jsonObject.getJSONObject("splashAd");
                return optionJson.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    //首次调用时读取开屏广告配置
    public int getShowInterval(Context context) {
        if (showIntervalMillis == 0) {
            try {
                // Defaults are assigned first because parsing an empty configuration string
                // throws. That leaves 300000 ms and 3500 ms in place and both switches at -1.
                showIntervalMillis = 5 * 60 * 1000;
                splashStopTime = 3500;
                JSONObject jsonObject = new JSONObject(getSplashConfig(context));
                // A show_interval of 0 in the configuration leaves the field at 0, so the
                // configuration is read again on every call.
                showIntervalMillis = jsonObject.optInt("show_interval", 5 * 60 * 1000);
                splashStopTime = jsonObject.optInt("splash_stop_time", 3500);
                showAdConfig = jsonObject.optInt("show_ad", 0);
                showSplashConfig = jsonObject.optInt("show_splash", 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return showIntervalMillis;
    }

    public int getSplashStopTime(Context context) {
        // splashStopTime is filled only together with the interval, so asking for the stop time
        // first also reads the interval and both switches.
        if (splashStopTime == 0) {
            loadConfig(context);
        }
        return splashStopTime;
    }

    public boolean shouldShowAd(Context context) {
        // -1 marks "not yet read"; loadConfig fills these fields through getShowInterval.
        if (showAdConfig == -1) {
            loadConfig(context);
        }
        // Only an explicit 1 turns ads off; 0, a missing key and an unreadable configuration all
        // leave them on.
        return showAdConfig != 1;
    }

    public boolean shouldShowSplash(Context context) {
        if (showSplashConfig == -1) {
            loadConfig(context);
        }
        return showSplashConfig != 1;
    }

    private void loadConfig(Context context) {
        getShowInterval(context);
    }

    public interface SplashAdCallback {
        void onAdClosed();
    }
}

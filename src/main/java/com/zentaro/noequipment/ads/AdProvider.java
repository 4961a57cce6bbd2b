/*
 * Manages two banner slots, a current ad and a preloaded pending ad, each created through the
 * subclass's createAd with its own listener. loadAd fills the current slot and preloadAd the
 * pending one; the listeners store each loaded view, and showAd promotes a loaded pending view
 * into the current slot once more than a minute has passed since the last show, then places the
 * current view into a container. destroy releases both controllers and clears both views and the
 * load listener. loadAd and preloadAd are synchronized on the provider, as is the current
 * listener's failure handling; showAd and destroy are not.
 */
package com.zentaro.noequipment.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zentaro.noequipment.data.WorkoutPrefs;
import com.obrobex.baseadlib.ads.AdError;
import com.obrobex.baseadlib.ads.AdRequest;
import com.obrobex.baseadlib.mediation.controller.BannerController;
import com.obrobex.baseadlib.listener.BannerAdListener;

public abstract class AdProvider {
    private Context context;

    private BannerController currentAd;
    private BannerController pendingAd;

    private ViewGroup currentAdView;
    private ViewGroup pendingAdView;

    private boolean pendingRequested;

    private boolean currentFailed;

    private boolean adShown;

    /**
     * Time of the last successful showAd in milliseconds; it starts at 0, so the first showAd may
     * promote a loaded pending view.
     */
    private long lastShowTime;

    private AdCallback loadListener;

    /**
     * Pending-slot listener: it only records the loaded view. A failed pending load leaves
     * pendingAd set, so preloadAd requests nothing new until showAd or destroy clears that slot.
     */
    private BannerAdListener pendingListener = new BannerAdListener() {
        @Override
        public void onAdFailedToLoad(Context context, AdError adError) {

        }

        @Override
        public void onAdClosed(Context context) {

        }

        @Override
        public void onAdViewLoaded(Context context, View adView) {
            pendingAdView = (ViewGroup) adView;
        }
    };

    /**
     * Current-slot listener: a failure clears currentAd so the next loadAd can retry, and a loaded
     * view is stored and reported to loadListener.
     */
    private BannerAdListener currentListener = new BannerAdListener() {
        @Override
        public void onAdFailedToLoad(Context context, AdError adError) {
            // Locked on the provider because loadAd, itself synchronized, reads currentFailed
            // right after constructing the controller.
            synchronized (AdProvider.this) {
                currentAd = null;
                currentFailed = true;
            }
        }

        @Override
        public void onAdClosed(Context context) {

        }

        @Override
        public void onAdViewLoaded(Context context, View adView) {
            currentAdView = (ViewGroup) adView;
            // Only the current slot notifies loadListener; pending loads report nothing.
            if (loadListener != null) {
                loadListener.onAdLoaded();
            }
        }
    };

    /**
     * Does nothing while a current ad exists, when activity is null, or when the "remove_ads"
     * preference is set. After destroy or a failed load clears currentAd, it can load again.
     */
    public synchronized void loadAd(Activity activity) {
        if (currentAd == null
                && activity != null) {
            if (!WorkoutPrefs.getBoolean2(activity, "remove_ads", false)) {
                this.context = activity;
                // Reset before the request so the check after the constructor sees only this
                // load's failure.
                currentFailed = false;
                AdRequest request = createAd(activity, currentListener);
                currentAd = new BannerController(activity, request);
                // A load can fail inside the constructor, before currentAd is set.
                if (currentFailed) {
                    currentAd = null;
                }
            }
        }
    }

    public void setLoadListener(AdCallback listener) {
        this.loadListener = listener;
    }

    public AdCallback getLoadListener() {
        return loadListener;
    }

    public synchronized void preloadAd(Activity activity) {
        // Only preload while no preloaded ad view is waiting to be shown
        if (pendingAd == null
                && activity != null
                && !WorkoutPrefs.getBoolean2(activity, "remove_ads", false)) {

            if (pendingAdView == null || pendingAdView.getChildCount() <= 0) {
                this.context = activity;
                pendingRequested = true;
                AdRequest request = createAd(activity, pendingListener);
                pendingAd = new BannerController(activity, request);
            }
        }
    }

    public boolean showAd(Activity activity, ViewGroup container) {
        long now = System.currentTimeMillis();
        // 1 * 60 * 1000L is 60000 ms: a pending view is promoted only when more than a minute has
        // passed since the last show; otherwise the current view is shown again.
        if (now - lastShowTime > 1 * 60 * 1000L) {
            // A pending view with no children counts as not loaded, and the current slot is kept.
            if (pendingAdView != null && pendingAdView.getChildCount() > 0) {
                if (currentAd != null) {
                    // The replaced ad is destroyed before its slot is reused, as destroy does
                    // with both slots.
                    currentAd.destroy(activity);
                    currentAd = null;
                }
                // Controller and view move together into the current slot and the pending slot is
                // emptied, so preloadAd can request again.
                currentAd = pendingAd;
                pendingAd = null;
                currentAdView = pendingAdView;
                pendingAdView = null;
            }
        }

        if (currentAdView != null && currentAdView.getChildCount() > 0) {
            adShown = true;
            // A view can have only one parent, so the container is cleared and the ad view
            // detached from any earlier parent before addView, which would otherwise throw
            // IllegalStateException.
            container.removeAllViews();
            ViewGroup parent = (ViewGroup) currentAdView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            container.addView(currentAdView);
            currentAdView.setVisibility(View.VISIBLE);
            // Only a successful show restarts the one-minute wait.
            lastShowTime = System.currentTimeMillis();
            return true;
        }

        // Returns false when the current view has no loaded content, leaving the container as it
        // was.
        return false;
    }

    public void destroy(Activity activity) {
        if (currentAd != null) {
            currentAd.destroy(activity);
            currentAd = null;
        }
        if (pendingAd != null) {
            pendingAd.destroy(activity);
            pendingAd = null;
        }

        // After destroy, a caller must set the load listener again to hear of the next load.
        setLoadListener(null);

        currentAdView = null;
        pendingAdView = null;
    }

    /**
     * Implementations must pass adListener into the request so load results reach the slot that
     * asked.
     */
    public abstract AdRequest createAd(Context context, BannerAdListener adListener);

    public interface AdCallback {
        void onAdLoaded();
    }
}

/*
 * Base for ad loaders: subclasses build a primary and a backup AdRequest and react to a timeout,
 * while canShow allows display by default and showing and releasing do nothing.
 */
package com.zentaro.noequipment.ads.base;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.obrobex.baseadlib.ads.AdRequest;

public abstract class AdLoader {

    /**
     * Timeout budget in milliseconds: 30 * 1000 gives 30 seconds.
     */
    protected int timeoutMillis = 30 * 1000;
    /**
     * Assigned by subclass constructors, never by this base class.
     */
    protected Context context;

    public abstract void onTimeout();

    public abstract AdRequest createAd();

    public abstract AdRequest createBackupAd();

    public boolean canShow(Activity activity) {
        return true;
    }

    public void showInLayout(Activity activity, FrameLayout view) {

    }

    /** Releases the loaded ad; the loaders hold none until something loads them. */
    public void releaseAd(Activity activity) {

    }
}

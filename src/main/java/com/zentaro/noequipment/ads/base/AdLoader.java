package com.zentaro.noequipment.ads.base;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.obrobex.baseadlib.p140a.C4225d;

public abstract class AdLoader {

    /**
     * The default timeout is 30 * 1000 = 30000 ms, or 30 seconds.
     */
    protected int timeoutMillis = 30 * 1000;
    protected Context context;

    public abstract void onTimeout();

    public abstract C4225d createAd();

    public abstract C4225d createBackupAd();

    /**
     * By default every activity may show the ad, so subclasses override this to restrict showing.
     */
    public boolean canShow(Activity activity) {
        return true;
    }

    public void showInLayout(Activity activity, FrameLayout view) {

    }
}

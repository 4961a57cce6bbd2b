/*
 * Callbacks shared by the banner, interstitial and native listeners: a load failure carrying an
 * error, and a close notification.
 */
package com.obrobex.baseadlib.listener;

import android.content.Context;

import com.obrobex.baseadlib.ads.AdError;

public interface AdListener {
    void onAdFailedToLoad(Context context, AdError error);

    void onAdClosed(Context context);
}

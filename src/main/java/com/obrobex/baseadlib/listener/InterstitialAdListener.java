/*
 * Adds loaded and shown notifications, neither passing a view, to the inherited callbacks.
 */
package com.obrobex.baseadlib.listener;

import android.content.Context;

public interface InterstitialAdListener extends AdListener {

    void onAdLoaded(Context context);

    void onAdShown(Context context);

}

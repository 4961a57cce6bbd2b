/*
 * Adds a callback delivering the loaded ad view to the inherited failure and close callbacks.
 */
package com.obrobex.baseadlib.listener;

import android.content.Context;
import android.view.View;

public interface BannerAdListener extends AdListener {

    void onAdViewLoaded(Context context, View adView);

}

/*
 * Adds a click callback carrying the clicked ad view to the inherited failure and close callbacks.
 */
package com.obrobex.baseadlib.listener;

import android.content.Context;
import android.view.View;

public interface NativeAdListener extends AdListener{

    void onAdViewClicked(Context context, View adView);
}

/*
 * Base type for a full-screen ad; subclasses keep the listener given by FullScreenAdSequence and
 * handle readiness, showing and release.
 */
package com.zentaro.noequipment.ads.fullscreen;

import android.content.Context;

public abstract class FullScreenAd {
    protected FullScreenAdListener listener;

    public abstract boolean show(Context context);

    public abstract boolean isReady(Context context);

    public abstract void release();
}

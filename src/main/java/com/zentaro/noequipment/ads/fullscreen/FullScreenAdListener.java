/*
 * Callbacks sent to the owner of a full-screen ad about load, click, close and failure.
 */
package com.zentaro.noequipment.ads.fullscreen;

public interface FullScreenAdListener {
    void onAdLoaded();

    void onAdClicked();

    void onAdClosed();

    void onAdFailed();
}

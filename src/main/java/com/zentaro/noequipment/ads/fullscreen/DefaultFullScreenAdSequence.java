/*
 * Concrete sequence used by SplashAdManager. It fills createAdUnitIds with fixed identifier
 * strings, one for each of the five priority codes that FullScreenAdSequence reads.
 */
package com.zentaro.noequipment.ads.fullscreen;

public class DefaultFullScreenAdSequence extends FullScreenAdSequence {
    @Override
    public AdUnitIds createAdUnitIds() {
        // A new AdUnitIds object is built on every call; FullScreenAdSequence.load calls this once
        // per load.
        return new AdUnitIds() {
            @Override
            public String getAdmobHighId() {
                return "ADMOB_HIGH_AD_UNIT_ID";
            }

            @Override
            public String getAdmobLowId() {
                return "ADMOB_LOW_AD_UNIT_ID";
            }

            @Override
            public String getFacebookHighId() {
                return "FACEBOOK_HIGH_PLACEMENT_ID";
            }

            @Override
            public String getFacebookLowId() {
                return "FACEBOOK_LOW_PLACEMENT_ID";
            }

            @Override
            public String getAdmobRandomId() {
                return "ADMOB_RANDOM_AD_UNIT_ID";
            }
        };
    }
}

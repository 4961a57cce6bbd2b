/*
 * Supplies the five ad unit identifiers that FullScreenAdSequence picks from by priority code.
 */
package com.zentaro.noequipment.ads.fullscreen;

public interface AdUnitIds {

    String getAdmobHighId();
    String getAdmobLowId();

    String getFacebookHighId();
    String getFacebookLowId();

    String getAdmobRandomId();
}

/*
 * Process-wide mutable flags and pending ad details, exposed as public fields. getInstance creates
 * the single instance on first use.
 */
package com.zentaro.noequipment.data;

public class SharedState {
    public static SharedState instance;
    public boolean isEnabled = true;
    public boolean isReady = true;
    public boolean isShowing = false;
    public long lastShownTime = 0;
    public String pendingAdId = "";
    public String pendingAdType = "";

    public static SharedState getInstance() {
        if (instance == null) {
            instance = new SharedState();
        }
        return instance;
    }
}

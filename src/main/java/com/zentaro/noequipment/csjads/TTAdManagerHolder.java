package com.zentaro.noequipment.csjads;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;

/**
 * Holds the one CSJ ad manager of the process. init may be called more than once; get works
 * before init too, as InstructionActivity uses it.
 */
public class TTAdManagerHolder {
    private static TTAdManager manager;

    public static synchronized void init(Context context) {
        if (manager == null) {
            manager = new TTAdManager();
        }
    }

    public static TTAdManager get() {
        init(null);
        return manager;
    }
}

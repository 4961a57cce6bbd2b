/*
 * Stand-in for the UMeng common SDK (com.umeng.commonsdk), which can't be had here: it only
 * records that the analytics SDK was set up with the given key and channel.
 */
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "init " + channel);
    }
}

/*
 * Stand-in for the ad library com.obrobex.baseadlib (a vendor library that can't be had here):
 * its remote-config and preferences helper. There is no config server: the remote JSON is whatever
 * was stored under "ext_data" in the library's preferences, "" until then. The exit ad never loads.
 */
package com.obrobex.baseadlib.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class ExitAdHelper {

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("baseadlib", Context.MODE_PRIVATE);
    }

    /** The remote config JSON object as a string, never null. */
    public static String getExtData(Context context) {
        return getPrefs(context).getString("ext_data", "");
    }

    /** The ad order stored under key in the remote config, else defaultJson. */
    public static String getAdsConfig(Context context, String key, String defaultJson) {
        if (key != null) {
            try {
                return new JSONObject(getExtData(context)).getJSONArray(key).toString();
            } catch (Exception e) {
                // no such order in the remote config
            }
        }
        return defaultJson;
    }

    /** Shows the exit ad if one is loaded; none ever is. */
    public static void showExitAd(Activity activity) {
    }
}

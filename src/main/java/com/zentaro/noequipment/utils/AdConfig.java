/*
 * Static ad settings: three parallel arrays of ad-source names, quoted code lists and on/off flags
 * (plus shorter copies), two fixed integer ids, and config strings where "[]" means nothing was
 * set. The two config getters fall back when their field still equals "[]". The card getter then
 * asks ExitAdHelper, passing a built-in default list. The loader then asks the data-package
 * AdConfig for a banner ad order and keeps that in cachedConfig. Error records go to the "Global"
 * preferences file.
 */
package com.zentaro.noequipment.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.obrobex.baseadlib.helper.ExitAdHelper;

import java.util.ArrayList;

public class AdConfig {

    public static String cardAdsConfig = "[]";
    private static String cachedConfig = "";
    /**
     * adNames, adCodes and adEnabled line up by index with six entries each, and the three short
     * arrays drop the last one. One adCodes entry can hold several quoted codes joined by commas,
     * as the first does.
     */
    public final static String[] adNames = new String[]{"Admob Advance", "Fan", "Altamob", "Baidu", "VK", "Self"};
    public static final String[] adCodes = new String[]{"\"a-n-h\",\"a-n-r\"", "\"f-n-h\"", "\"alt\"", "\"du\"", "\"vk\"", "\"s\""};
    public static boolean[] adEnabled = new boolean[]{false, false, false, false, false, false};
    public final static String[] shortAdNames = new String[]{"Admob Advance", "Fan", "Altamob", "Baidu", "VK"};
    public static final String[] shortAdCodes = new String[]{"\"a-n-h\", \"a-n-r\"", "\"f-n-h\"", "\"alt\"", "\"du\"", "\"vk\""};
    public static boolean[] shortAdEnabled = new boolean[]{false, false, false, false, false};
    public static String cachedAdsConfig = "[]";

    public static final ArrayList<Integer> appIds = createAppIds();

    private static ArrayList<Integer> createAppIds() {
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(147865);
        ids.add(147860);
        return ids;
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("Global", Context.MODE_PRIVATE);
    }

    private static int index1 = -1, index2 = -1, index3 = -1;

    /**
     * Stores a flag of 1 and the current time. commit() writes synchronously, so both values are
     * saved before this returns.
     */
    public static void recordAdError(Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt("ad_error_code", 1);
        edit.putLong("ad_error_time", System.currentTimeMillis());
        edit.commit();
    }

    public static String getCardAdsConfig(Context context) {
        if("[]".equals(cardAdsConfig)){
            return ExitAdHelper.getAdsConfig(context, null, "[\"a-a-h\",\"f-h\",\"a-a-l\",\"s\"]");
        }
        Log.e("Ads", "DEBUG CARD ADS CONFIG="+cardAdsConfig);
        return cardAdsConfig;
    }

    public static String loadCardAdsConfig(Context context) {
        if (!"[]".equals(cachedAdsConfig)) {
            Log.e("Ads", "DEBUG CARD ADS CONFIG="+cachedAdsConfig);
            return cachedAdsConfig;
        }
        cachedConfig = com.zentaro.noequipment.data.AdConfig.getBannerAdOrder(context);
        return cachedConfig;
    }
}

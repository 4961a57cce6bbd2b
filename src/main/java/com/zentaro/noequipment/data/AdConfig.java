/*
 * Reads remote feature flags and ad settings from the JSON string given by
 * ExitAdHelper.getExtData. Each getter parses that string again on every call and never throws. An
 * empty string, a missing key, malformed JSON or a wrongly typed value all fall back to that
 * getter's fixed default. The defaults differ, so getters return true, false, 0 or a built-in JSON
 * string.
 */
package com.zentaro.noequipment.data;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.obrobex.baseadlib.helper.ExitAdHelper;

import org.json.JSONObject;

public class AdConfig extends ExitAdHelper {
    public static String getVideoUrls(Context context) {
        String extData = ExitAdHelper.getExtData(context);
        // If extData were null, equals would throw here, before the try block.
        if (extData.equals("")) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(extData);
            // Returns an empty string when video_urls is missing.
            return jsonObject.optString("video_urls", "");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean shouldShowRate(Context context) {
        String extData = ExitAdHelper.getExtData(context);
        // Every call logs the raw ext data at error level.
        Log.e("--ext data==", extData);
        if (!extData.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(extData);
                if (jsonObject.has("show_rate")) {
                    // Only the value 1 enables the rate prompt; any other number disables it.
                    return jsonObject.getInt("show_rate") == 1;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Defaults to true: the app wall is shown unless app_wall is present and not 1.
     */
    public static boolean shouldShowAppWall(Context context) {
        String extData = ExitAdHelper.getExtData(context);
        if (extData.equals("")) {
            return true;
        }
        try {
            JSONObject jsonObject = new JSONObject(extData);
            if (jsonObject.has("app_wall")) {
                return jsonObject.getInt("app_wall") == 1;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Defaults to true: TTS counts as disabled unless tts_1 is exactly 1.
     */
    public static boolean isTtsDisabled(Context context) {
        String extData = ExitAdHelper.getExtData(context);
        if (extData.equals("")) {
            return true;
        }
        try {
            JSONObject jsonObject = new JSONObject(extData);
            if (jsonObject.has("tts_1")) {
                return jsonObject.getInt("tts_1") != 1;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Returns 0 on any missing or unreadable value, so 0 can't be told apart from a configured 0.
     */
    public static int getMobvistaRateIndex(Context context) {
        String extData = ExitAdHelper.getExtData(context);
        if (!extData.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(extData);
                if (jsonObject.has("mobvista_rate_index")) {
                    return jsonObject.getInt("mobvista_rate_index");
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    public static int getMobvistaRateResult(Context context) {
        String extData = ExitAdHelper.getExtData(context);
        if (!extData.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(extData);
                if (jsonObject.has("mobvista_rate_result")) {
                    return jsonObject.getInt("mobvista_rate_result");
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
        return 0;
    }

    /**
     * AD_BANNER is returned as a raw string. Callers get the built-in JSON array when it is absent
     * or unreadable.
     */
    public static String getBannerAdOrder(Context context) {
        String extData = ExitAdHelper.getExtData(context);
        if (!extData.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(extData);
                if (jsonObject.has("AD_BANNER")) {
                    return jsonObject.getString("AD_BANNER");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "[\"a-n-h\",\"f-n-h\",\"a-n-r\",\"s\"]";
    }

    /**
     * An empty or missing splashAd object makes the JSON constructor or optString give nothing,
     * and the built-in priority array is used instead.
     */
    public static String getSplashAdPriority(Context context) {
        String priority = "";
        try {
            priority = new JSONObject(getSplashAdJson(context)).optString("priority");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(priority) ? "[\"a-h\",\"f-h\",\"a-l\",\"f-l\",\"a-r\"]" : priority;
    }

    /**
     * Returns the splashAd object as a JSON string, or "" when it is absent. That empty string
     * then fails to parse in getSplashAdPriority.
     */
    private static String getSplashAdJson(Context context) {
        String extData = ExitAdHelper.getExtData(context);
        if (extData.equals("")) {
            return "";
        }
        try {
            return new JSONObject(extData).getJSONObject("splashAd").toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static long getInterstitialTimeoutInterval(Context context) {
        String extData = ExitAdHelper.getExtData(context);
        if (!extData.equals("")) {
            try {
                JSONObject jsonObject = new JSONObject(extData);
                if (jsonObject.has("interstitialad_timeout_interval")) {
                    return jsonObject.getLong("interstitialad_timeout_interval");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Default interval when the key is missing or unreadable.
        return 3300000L;
    }
}

/*
 * Fetches a remote on/off flag over HTTP and caches it in the private "data" preferences under
 * "ad". getAd reads that cache and returns false when nothing has been stored.
 */
package com.zentaro.noequipment;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SpUtil {
    public static String CHANNEL = "xiaomi";

    /**
     * execute() blocks the calling thread. The body must parse as an integer: 1 stores true, any
     * other integer stores false. A network error or a non-numeric body also stores false through
     * the catch.
     */
    public static void getAdFlag(Context context) {
        String url = "http://www.config-server.example/set?p=com.zentaro.noequipment&c=" + CHANNEL + "&v=230627";
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = client.newCall(request).execute();
            String result = response.body().string();
            if (Integer.parseInt(result) == 1) {
                saveAd(context, true);
            } else {
                saveAd(context, false);
            }
            Log.e("==========", "flag:" + result);
        } catch (Exception e) {
            e.printStackTrace();
            saveAd(context, false);
        }
    }

    public static void saveAd(Context context, boolean flag) {
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ad", flag);
        // commit writes to disk synchronously on the calling thread, and its success value is not
        // checked.
        editor.commit();
    }

    public static boolean getAd(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        return preferences.getBoolean("ad", false);
    }
}

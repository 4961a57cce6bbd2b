/*
 * Keeps interstitial ad records in the shared preferences from ExitAdHelper.getPrefs: the time of
 * the latest show, and a count of shows for the current local day. The count is stored as a JSON
 * string that holds a yyyy-MM-dd day and a number. The count restarts at 1 when the stored day is
 * not today. One lazily created instance is shared through getInstance.
 */
package com.zentaro.noequipment.ads;

import android.content.Context;

import com.obrobex.baseadlib.helper.ExitAdHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class InterstitialAdCounter {
    private static InterstitialAdCounter instance;
    private int lastDay = -1;
    private int lastCount = -1;
    private int lastFlag = -1;

    public synchronized static InterstitialAdCounter getInstance() {
        if (instance == null) {
            instance = new InterstitialAdCounter();
        }
        return instance;
    }

    /**
     * Overwrites the stored timestamp with the current wall-clock time; apply writes the change
     * asynchronously.
     */
    public void saveLastShowTime(Context context) {
        ExitAdHelper.getPrefs(context).edit().putLong("last_interstitial_ad_show_time", System.currentTimeMillis()).apply();
    }

    public void incrementShowCount(Context context) {
        JSONObject jsonObject = new JSONObject();
        String countJson = ExitAdHelper.getPrefs(context).getString("interstitialad_show_count", "");
        try {
            if (!countJson.equals("")) {
                JSONObject storedObject = new JSONObject(countJson);
                // A stored day equal to today's day adds one to its count, so two earlier shows
                // today become 3. Any other day starts again at 1.
                if (storedObject.getString("time").equals(formatDate(getTodayStartMillis()))) {
                    jsonObject.put("time", storedObject.getString("time"));
                    int count = storedObject.getInt("count") + 1;
                    jsonObject.put("count", count);
                } else {
                    jsonObject.put("time", formatDate(getTodayStartMillis()));
                    jsonObject.put("count", 1);
                }
            } else {
                jsonObject.put("time", formatDate(getTodayStartMillis()));
                jsonObject.put("count", 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ExitAdHelper.getPrefs(context).edit().putString("interstitialad_show_count", jsonObject.toString()).apply();
    }

    private long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Sets hour, minute and second to zero in the device's default time zone. With
        // milliseconds cleared next, the result is local midnight of the current day.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private String formatDate(long time) {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale, so the stored day
        // string compares equal after a locale change.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        date.setTime(time);
        return format.format(date);
    }
}

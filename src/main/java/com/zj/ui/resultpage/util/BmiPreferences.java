/*
 * Reads and writes the "show_bmi" flag in the private "SevenMins" preferences file, which defaults
 * to true when unset; apply saves the flag asynchronously.
 */
package com.zj.ui.resultpage.util;

import android.content.Context;
import android.content.SharedPreferences;

public class BmiPreferences {
    public static boolean isShowBmi(Context context) {
        return getPrefs(context).getBoolean("show_bmi", true);
    }

    public static void setShowBmi(Context context, boolean show) {
        getPrefs(context).edit().putBoolean("show_bmi", show).apply();
    }

    private static SharedPreferences getPrefs(Context context){
     synchronized (BmiPreferences.class) {
         return context.getSharedPreferences("SevenMins" , Context.MODE_PRIVATE);
     }
    }
}

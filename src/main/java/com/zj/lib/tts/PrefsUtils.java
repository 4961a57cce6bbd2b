/*
 * Reads and writes string and boolean values in one app-private SharedPreferences file, which is
 * looked up from the given context on every call. Each accessor holds the class monitor, so calls
 * from different threads run one at a time. Writes use apply(), so they return before the value
 * reaches disk, but later reads in the same process already see it.
 */
package com.zj.lib.tts;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    private static SharedPreferences getPrefs(Context context) {
        synchronized (PrefsUtils.class) {
            synchronized (PrefsUtils.class) {
                return context.getSharedPreferences("SevenMins-TTS", Context.MODE_PRIVATE);
            }
        }
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    public static String getString(Context context, String key, String defaultValue) {
        synchronized (PrefsUtils.class) {
            synchronized (PrefsUtils.class) {
                return PrefsUtils.getPrefs(context).getString(key, defaultValue);
            }
        }
    }

    public static void putString(Context context, String key, String value) {
        synchronized (PrefsUtils.class) {
            synchronized (PrefsUtils.class) {
                PrefsUtils.getPrefs(context).edit().putString(key, value).apply();
            }
        }
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        synchronized (PrefsUtils.class) {
            synchronized (PrefsUtils.class) {
                return PrefsUtils.getPrefs(context).getBoolean(key, defaultValue);
            }
        }
    }

    public static void putBoolean(Context context, String key, boolean value) {
        synchronized (PrefsUtils.class) {
            synchronized (PrefsUtils.class) {
                PrefsUtils.getPrefs(context).edit().putBoolean(key, value).apply();
            }
        }
    }

}

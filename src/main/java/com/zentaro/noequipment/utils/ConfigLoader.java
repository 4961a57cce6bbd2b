package com.zentaro.noequipment.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zentaro.noequipment.data.WorkoutPrefs;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import org.json.JSONObject;

public class ConfigLoader {
    /**
     * Returns the stored JSON for this key if it parses, otherwise the asset file of the same
     * name, and hands the text to Gson. A key with neither stored value nor asset leaves an empty
     * string for Gson.
     */
    public static <T> T loadJson(Context context, String str, Type typeOfT) {
        String str2;

        Log.e("========", "str:" + str);

        String cached = WorkoutPrefs.getString2(context, str, "");

        Log.e("========", "aaa:" + cached);

        // Only a non-empty stored value is tried; an empty one goes straight to the asset.
        if (!TextUtils.isEmpty(cached)) {
            JSONObject jsob = null;

            try {
                jsob = new JSONObject(cached);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Fall back to the bundled asset when the stored value is not valid JSON
            if (jsob == null) {
                str2 = readAsset(context, str);
            } else {
                str2 = cached;
            }
        } else {
            str2 = readAsset(context, str);
        }

        // A new Gson instance is made on every call.
        return new Gson().fromJson(str2, typeOfT);
    }

    /**
     * Reads the whole asset into a String with the platform default charset. Returns "" when the
     * asset cannot be opened or read.
     */
    public static String readAsset(Context context, String str) {

        InputStream open = null;

        try {
            open = context.getAssets().open(str);

        } catch (IOException e) {
            e.printStackTrace();

        }

        String str2 = "";
        if (open != null) {
            try {
                // Relies on available() giving the full asset length and a single read() filling
                // the buffer.
                byte[] bArr = new byte[open.available()];
                open.read(bArr);
                str2 = new String(bArr);
            } catch (Exception e2) {
                e2.printStackTrace();
                if (open != null) {
                    try {
                        open.close();
                    } catch (IOException e3) {
                        e3.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (open != null) {
                    try {
                        open.close();
                    } catch (IOException e4) {
                        e4.printStackTrace();
                    }
                }
                throw th;
            }
        }
        // Closes the stream on the normal path; the catch blocks above close it only when reading
        // fails.
        if (open != null) {
            try {
                open.close();
            } catch (IOException e5) {
                e5.printStackTrace();
            }
        }
        return str2;
    }
}

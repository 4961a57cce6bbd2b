/*
 * Loads a JSON config into a typed object. It prefers a copy stored in WorkoutPrefs under the
 * given name and otherwise reads the bundled asset of the same name. readAsset returns the asset
 * as text, and gives an empty string when the asset cannot be opened or read.
 */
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
    public static <T> T loadJson(Context context, String name, Type typeOfT) {
        String json;

        Log.e("========", "name:" + name);

        // The name serves both as the preference key here and as the asset file name in readAsset.
        String cached = WorkoutPrefs.getString2(context, name, "");

        Log.e("========", "aaa:" + cached);

        if (!TextUtils.isEmpty(cached)) {
            JSONObject jsob = null;

            try {
                // Only a JSON object passes this check, so a stored array or malformed text falls
                // back to the asset.
                jsob = new JSONObject(cached);

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Fall back to the bundled asset when the stored value is not valid JSON
            if (jsob == null) {
                json = readAsset(context, name);
            } else {
                json = cached;
            }
        } else {
            json = readAsset(context, name);
        }

        // Gson gives null for empty text, which is what readAsset returns on failure.
        return new Gson().fromJson(json, typeOfT);
    }

    public static String readAsset(Context context, String fileName) {

        InputStream input = null;

        try {
            input = context.getAssets().open(fileName);

        } catch (IOException e) {
            e.printStackTrace();

        }

        String text = "";
        if (input != null) {
            try {
                // Reads the whole stream in one call into a buffer sized by available(), then
                // decodes it with the platform default charset.
                byte[] buffer = new byte[input.available()];
                input.read(buffer);
                text = new String(buffer);
            } catch (Exception e) {
                e.printStackTrace();
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
            } catch (Throwable th) {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }
                throw th;
            }
        }
        if (input != null) {
            try {
                input.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
        }
        return text;
    }
}

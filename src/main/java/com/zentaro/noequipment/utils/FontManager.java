package com.zentaro.noequipment.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Loads the app's own typeface (assets/fonts/Roboto-Medium.ttf) once and hands it to the views
 * that ask for it. Null when the font can't be loaded, and the views keep their own typeface.
 */
public class FontManager {
    private static FontManager instance;

    private Typeface typeface;
    private boolean loaded;

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public synchronized Typeface getTypeface(Context context) {
        if (!loaded) {
            loaded = true;
            try {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/Roboto-Medium.ttf");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return typeface;
    }

    public boolean hasCustomFont(Context context) {
        return getTypeface(context) != null;
    }

    public boolean isCustomFontEnabled(Context context) {
        return hasCustomFont(context);
    }
}

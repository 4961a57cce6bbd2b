package com.zentaro.noequipment.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Hands the app's typeface (the system's medium sans-serif; the code names no font file) to the
 * views that ask for it.
 */
public class FontManager {
    private static FontManager instance;

    private Typeface typeface;

    public static synchronized FontManager getInstance() {
        if (instance == null) {
            instance = new FontManager();
        }
        return instance;
    }

    public synchronized Typeface getTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL);
        }
        return typeface;
    }

    public boolean hasCustomFont(Context context) {
        return getTypeface(context) != null;
    }
}

/*
 * Checks that a bitmap exists and has not been recycled.
 */
package com.zentaro.noequipment.utils;

import android.graphics.Bitmap;

public class BitmapUtils {
    public static boolean isValid(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }
}

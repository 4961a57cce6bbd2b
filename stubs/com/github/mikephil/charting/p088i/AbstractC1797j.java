// Stand-in for MPAndroidChart 2.0.x (modified fork): Utils under its obfuscated name, as the fork's axis
// renderer calls it.
package com.github.mikephil.charting.p088i;

import android.graphics.Paint;

import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.Utils;

public abstract class AbstractC1797j extends Utils {
    /** convertDpToPixel */
    public static float m5620a(float dp) {
        return convertDpToPixel(dp);
    }

    /** calcTextWidth */
    public static int m5622a(Paint paint, String text) {
        return calcTextWidth(paint, text);
    }

    /** calcTextHeight */
    public static int m5633b(Paint paint, String text) {
        return calcTextHeight(paint, text);
    }

    /** calcTextSize */
    public static C1789b m5636c(Paint paint, String text) {
        FSize size = calcTextSize(paint, text);
        return new C1789b(size.width, size.height);
    }
}

// Stand-in for MPAndroidChart 2.0.x (modified fork): what every chart component has (enabled, text size,
// typeface, colour, offset).
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

/**
 * Keeps the settings shared by chart components. In this stub, setTextSize converts any dp value
 * as given, unlike MPAndroidChart, which first clamps it to 6–24 dp.
 */
public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mXOffset = Utils.convertDpToPixel(5f);
    protected float mTextSize = Utils.convertDpToPixel(10f);
    protected Typeface mTypeface = null;
    protected int mTextColor = Color.BLACK;

    public void setTypeface(Typeface typeface) {
        mTypeface = typeface;
    }

    /** In dp. */
    public void setXOffset(float dp) {
        mXOffset = Utils.convertDpToPixel(dp);
    }

    public float getXOffset() {
        return mXOffset;
    }

    /** In dp. */
    public void setTextSize(float dp) {
        mTextSize = Utils.convertDpToPixel(dp);
    }

    public void setTextColor(int color) {
        mTextColor = color;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public boolean isEnabled() {
        return mEnabled;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }
}

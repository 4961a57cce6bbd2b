// Stand-in for MPAndroidChart 2.0.x (modified fork): what every chart component has (enabled, text size,
// typeface, colour, offset), with the fork's obfuscated accessors.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.Typeface;

import com.github.mikephil.charting.utils.Utils;

public abstract class ComponentBase {
    protected boolean mEnabled = true;
    protected float mXOffset = Utils.convertDpToPixel(5f);
    protected float mTextSize = Utils.convertDpToPixel(10f);
    protected Typeface mTypeface = null;
    protected int mTextColor = Color.BLACK;

    /** setTypeface */
    public void mo10249a(Typeface typeface) {
        mTypeface = typeface;
    }

    /** setXOffset, in dp */
    public void mo10250c(float dp) {
        mXOffset = Utils.convertDpToPixel(dp);
    }

    public float getXOffset() {
        return mXOffset;
    }

    /** setTextSize, in dp */
    public void mo10251d(float dp) {
        mTextSize = Utils.convertDpToPixel(dp);
    }

    /** setTextColor */
    public void mo10252d(int color) {
        mTextColor = color;
    }

    /** setEnabled */
    public void mo10253d(boolean enabled) {
        mEnabled = enabled;
    }

    public Typeface mo10256o() {
        return mTypeface;
    }

    public float mo10257p() {
        return mTextSize;
    }

    public int mo10258q() {
        return mTextColor;
    }

    public boolean mo10259r() {
        return mEnabled;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public Typeface getTypeface() {
        return mTypeface;
    }
}

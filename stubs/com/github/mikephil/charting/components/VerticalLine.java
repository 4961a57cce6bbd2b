// Stand-in for MPAndroidChart 2.0.x (modified fork): the fork's vertical marker line at an x index (month
// starts), with a label.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class VerticalLine {
    private final float mXIndex;
    private String mLabel = "";
    private int mLineColor = Color.GRAY;
    private int mLabelColor = Color.GRAY;

    public VerticalLine(float xIndex) {
        mXIndex = xIndex;
    }

    public float mo10308a() {
        return mXIndex;
    }

    /** Line colour; the axis renderer draws line and label in it (mo10311b). */
    public void mo10309a(int color) {
        mLineColor = color;
    }

    public void mo10310a(String label) {
        mLabel = label;
    }

    public int mo10311b() {
        return mLineColor;
    }

    /** Label colour. */
    public void mo10312b(int color) {
        mLabelColor = color;
    }

    public String mo10313c() {
        return mLabel;
    }
}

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

    public float getXIndex() {
        return mXIndex;
    }

    /** Line colour; the axis renderer draws line and label in it (getLineColor). */
    public void setLineColor(int color) {
        mLineColor = color;
    }

    public void setLabel(String label) {
        mLabel = label;
    }

    public int getLineColor() {
        return mLineColor;
    }

    /** Label colour. */
    public void setLabelColor(int color) {
        mLabelColor = color;
    }

    public String getLabel() {
        return mLabel;
    }
}

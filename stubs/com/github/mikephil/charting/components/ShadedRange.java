// Stand-in for MPAndroidChart 2.0.x (modified fork): the fork's shaded x range ("rectangle") with a label.
package com.github.mikephil.charting.components;

public class ShadedRange {
    private final int[] mRange;
    private final int mColor;
    private final String mLabel;
    private final int mLabelColor;

    public ShadedRange(int startXIndex, int endXIndex, int color, String label, int labelColor) {
        mRange = new int[]{startXIndex, endXIndex};
        mColor = color;
        mLabel = label;
        mLabelColor = labelColor;
    }

    public int[] getRange() {
        return mRange;
    }

    public int getColor() {
        return mColor;
    }

    public String getLabel() {
        return mLabel;
    }

    public int getLabelColor() {
        return mLabelColor;
    }
}

// Stand-in for MPAndroidChart 2.0.x (modified fork): BarData, the data set count and the space between bar
// groups (what the fork's bar x-axis renderer reads).
package com.github.mikephil.charting.data;

public class BarData {
    private final int mDataSetCount;
    private final float mGroupSpace;

    public BarData(int dataSetCount, float groupSpace) {
        mDataSetCount = dataSetCount;
        mGroupSpace = groupSpace;
    }

    public float getGroupSpace() {
        return mGroupSpace;
    }

    public int getDataSetCount() {
        return mDataSetCount;
    }
}

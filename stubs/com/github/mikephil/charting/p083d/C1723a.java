// Stand-in for MPAndroidChart 2.0.x (modified fork): BarData under its obfuscated name: data set count and
// the space between bar groups (what the fork's bar x-axis renderer reads).
package com.github.mikephil.charting.p083d;

public class C1723a {
    private final int mDataSetCount;
    private final float mGroupSpace;

    public C1723a(int dataSetCount, float groupSpace) {
        mDataSetCount = dataSetCount;
        mGroupSpace = groupSpace;
    }

    /** getGroupSpace */
    public float mo10587a() {
        return mGroupSpace;
    }

    /** getDataSetCount */
    public int mo10631f() {
        return mDataSetCount;
    }
}

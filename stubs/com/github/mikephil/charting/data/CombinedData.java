// Stand-in for MPAndroidChart 2.0.x (modified fork): the x labels of a combined chart and its line data.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class CombinedData {
    private final List<String> mXVals;
    private LineData mLineData;

    public CombinedData(List<String> xVals) {
        mXVals = xVals != null ? xVals : new ArrayList<String>();
    }

    public void setData(LineData data) {
        mLineData = data;
    }

    public LineData getLineData() {
        return mLineData;
    }

    public List<String> getXVals() {
        return mXVals;
    }
}

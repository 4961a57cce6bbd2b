// Stand-in for MPAndroidChart 2.0.x (modified fork): the line data sets of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class LineData {
    private final List<LineDataSet> mDataSets = new ArrayList<>();

    public void addDataSet(LineDataSet set) {
        mDataSets.add(set);
    }

    public List<LineDataSet> getDataSets() {
        return mDataSets;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public LineDataSet getDataSetByIndex(int index) {
        return index >= 0 && index < mDataSets.size() ? mDataSets.get(index) : null;
    }

    public int getIndexOfDataSet(LineDataSet set) {
        return mDataSets.indexOf(set);
    }

    /** Entries over all data sets. */
    public int getYValCount() {
        int count = 0;
        for (LineDataSet set : mDataSets) {
            count += set.getEntryCount();
        }
        return count;
    }
}

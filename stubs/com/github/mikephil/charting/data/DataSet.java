// Stand-in for MPAndroidChart 2.0.x (modified fork): entries sorted by x index plus their styling.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet {
    protected List<Entry> mYVals;
    protected String mLabel;
    protected List<Integer> mColors = new ArrayList<>();
    protected boolean mVisible = true;
    protected boolean mDrawValues = true;
    protected float mValueTextSize = 17f;
    protected int mValueTextColor = Color.BLACK;
    protected YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    protected ValueFormatter mValueFormatter;
    protected boolean mHighlightEnabled = true;
    protected int mHighLightColor = Color.rgb(255, 187, 115);
    /** Fork flags: h = highlight as a dot instead of a crosshair, i = mark where the centre line crosses, j = ring. */
    protected boolean mHighlightDot = false;
    protected boolean mCenterMark = true;
    protected boolean mCenterRing = false;

    public DataSet(List<Entry> yVals, String label) {
        mYVals = yVals != null ? yVals : new ArrayList<Entry>();
        mLabel = label;
        mColors.add(Color.rgb(140, 234, 255));
    }

    public List<Entry> getYVals() {
        return mYVals;
    }

    public int getEntryCount() {
        return mYVals.size();
    }

    public boolean isVisible() {
        return mVisible;
    }

    /** The entry at xIndex, else the nearest one before it, else the first; null when empty. */
    public Entry getEntryForXIndex(int xIndex) {
        Entry found = null;
        for (Entry e : mYVals) {
            if (e.getXIndex() > xIndex) {
                break;
            }
            found = e;
        }
        if (found == null && !mYVals.isEmpty()) {
            found = mYVals.get(0);
        }
        return found;
    }

    /** Position of the entry in the list, -1 if it is not there. */
    public int getEntryPosition(Entry e) {
        for (int i = 0; i < mYVals.size(); i++) {
            if (mYVals.get(i) == e) {
                return i;
            }
        }
        return -1;
    }

    /** Value at exactly xIndex, NaN when no entry sits there. */
    public float getYValForXIndex(int xIndex) {
        for (Entry e : mYVals) {
            if (e.getXIndex() == xIndex) {
                return e.getVal();
            }
        }
        return Float.NaN;
    }

    public float getYMin() {
        float min = Float.MAX_VALUE;
        for (Entry e : mYVals) {
            min = Math.min(min, e.getVal());
        }
        return min;
    }

    public float getYMax() {
        float max = -Float.MAX_VALUE;
        for (Entry e : mYVals) {
            max = Math.max(max, e.getVal());
        }
        return max;
    }

    public List<Integer> getColors() {
        return mColors;
    }

    public int getColor() {
        return mColors.get(0);
    }

    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    public float getValueTextSize() {
        return mValueTextSize;
    }

    /** In dp. */
    public void setValueTextSize(float size) {
        mValueTextSize = com.github.mikephil.charting.utils.Utils.convertDpToPixel(size);
    }

    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public void setAxisDependency(YAxis.AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    /** The value formatter; without one, values print with one decimal. */
    public ValueFormatter getValueFormatter() {
        if (mValueFormatter == null) {
            return new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.format(java.util.Locale.US, "%.1f", value);
                }
            };
        }
        return mValueFormatter;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    public int getHighLightColor() {
        return mHighLightColor;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    /** Fork: highlight drawn as a dot (read by isHighlightDotEnabled). */
    public void setHighlightDotEnabled(boolean dot) {
        mHighlightDot = dot;
    }

    /** Fork: mark where the centre line crosses this set (read by isCenterMarkEnabled). */
    public void setCenterMarkEnabled(boolean mark) {
        mCenterMark = mark;
    }

    public boolean isHighlightDotEnabled() {
        return mHighlightDot;
    }

    public boolean isCenterMarkEnabled() {
        return mCenterMark;
    }

    public boolean isCenterRingEnabled() {
        return mCenterRing;
    }
}

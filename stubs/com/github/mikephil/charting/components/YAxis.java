// Stand-in for MPAndroidChart 2.0.x (modified fork): a y axis: its value range (fixed or from the data),
// label count, label position and value formatter.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    private final AxisDependency mDependency;
    private YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private ValueFormatter mValueFormatter;
    private float mCustomMin = Float.NaN;
    private float mCustomMax = Float.NaN;
    private int mLabelCount = 6;
    private boolean mDrawTopYLabelEntry = true;
    private boolean mStartAtZero = true;
    /** The range in use, set by the chart from the custom values or the data. */
    public float mAxisMinimum = 0f;
    public float mAxisMaximum = 0f;

    public YAxis(AxisDependency dependency) {
        mDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mDependency;
    }

    public void setPosition(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The label text of a value: the formatter's, or the value with one decimal. */
    public String getFormattedLabel(float value) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value)
                : String.format(java.util.Locale.US, "%.1f", value);
    }

    public void setAxisMinValue(float min) {
        mCustomMin = min;
    }

    public void setLabelCount(int count) {
        mLabelCount = Math.max(count, 2);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    public void setDrawTopYLabelEntry(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    public void setAxisMaxValue(float max) {
        mCustomMax = max;
    }

    /** A range taken from the data starts at 0 when set. */
    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    /** Sets the range in use from the custom values, else from the data min/max (from 0 if startAtZero). */
    public void calcMinMax(float dataMin, float dataMax) {
        float min = Float.isNaN(mCustomMin) ? (mStartAtZero ? Math.min(0f, dataMin) : dataMin) : mCustomMin;
        float max = Float.isNaN(mCustomMax) ? dataMax : mCustomMax;
        if (min == max) {
            min -= 1f;
            max += 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
    }
}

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

    /** setPosition */
    public void mo10342a(YAxisLabelPosition position) {
        mPosition = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    /** setValueFormatter */
    public void mo10343a(ValueFormatter formatter) {
        mValueFormatter = formatter;
    }

    /** The label text of a value: the formatter's, or the value with one decimal. */
    public String getFormattedLabel(float value) {
        return mValueFormatter != null ? mValueFormatter.getFormattedValue(value)
                : String.format(java.util.Locale.US, "%.1f", value);
    }

    /** setAxisMinValue */
    public void mo10345e(float min) {
        mCustomMin = min;
    }

    /** setLabelCount */
    public void mo10346e(int count) {
        mLabelCount = Math.max(count, 2);
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /** setDrawTopYLabelEntry */
    public void mo10347e(boolean enabled) {
        mDrawTopYLabelEntry = enabled;
    }

    public boolean isDrawTopYLabelEntryEnabled() {
        return mDrawTopYLabelEntry;
    }

    /** setAxisMaxValue */
    public void mo10349f(float max) {
        mCustomMax = max;
    }

    /** setStartAtZero: a range taken from the data starts at 0 when set. */
    public void mo10350f(boolean startAtZero) {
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

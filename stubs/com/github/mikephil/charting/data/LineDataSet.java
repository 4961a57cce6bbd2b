// Stand-in for MPAndroidChart 2.0.x (modified fork): a line data set (line, circles, optional cubic/fill),
// fork additions: a Locale and a value suffix for the centre-line labels.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adds line, circle and fill styling to DataSet, plus a locale and a suffix for the centre-line
 * labels. In this stub, setLineWidth converts dp without MPAndroidChart's 0.2–10 dp clamp. It has
 * no setters for circles, circle holes, dash, cubic intensity, fill colour or fill alpha. So
 * circles and holes are always drawn, the dash effect stays null and the rest keep their defaults.
 */
public class LineDataSet extends DataSet {
    private float mLineWidth = Utils.convertDpToPixel(1f);
    private float mCircleSize = Utils.convertDpToPixel(4f);
    private float mCubicIntensity = 0.2f;
    private List<Integer> mCircleColors = new ArrayList<>();
    private int mCircleHoleColor = Color.WHITE;
    private boolean mDrawCircles = true;
    private boolean mDrawCircleHole = true;
    private boolean mDrawCubic = false;
    private boolean mDrawFilled = false;
    private int mFillColor = Color.rgb(140, 234, 255);
    private int mFillAlpha = 85;
    private DashPathEffect mDashPathEffect = null;
    private Locale mLocale = Locale.getDefault();
    private String mSuffix = "";

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
        mCircleColors.add(Color.rgb(140, 234, 255));
    }

    /** Fork: locale of the month label under the centre line. */
    public void setLocale(Locale locale) {
        mLocale = locale;
    }

    public Locale getLocale() {
        return mLocale;
    }

    /** Fork: suffix of the value label at the centre line. */
    public void setValueSuffix(String suffix) {
        mSuffix = suffix;
    }

    public String getValueSuffix() {
        return mSuffix;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /** In dp. */
    public void setLineWidth(float width) {
        mLineWidth = Utils.convertDpToPixel(width);
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    /** In dp. */
    public void setCircleSize(float size) {
        mCircleSize = Utils.convertDpToPixel(size);
    }

    public int getCircleColor(int index) {
        return mCircleColors.get(index % mCircleColors.size());
    }

    public void setCircleColor(int color) {
        mCircleColors.clear();
        mCircleColors.add(color);
    }

    public int getCircleHoleColor() {
        return mCircleHoleColor;
    }

    public void setCircleColorHole(int color) {
        mCircleHoleColor = color;
    }

    public boolean isDrawCubicEnabled() {
        return mDrawCubic;
    }

    public void setDrawCubic(boolean enabled) {
        mDrawCubic = enabled;
    }

    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setDrawFilled(boolean enabled) {
        mDrawFilled = enabled;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public boolean isDrawCircleHoleEnabled() {
        return mDrawCircleHole;
    }

    public float getCubicIntensity() {
        return mCubicIntensity;
    }

    public int getFillColor() {
        return mFillColor;
    }

    public int getFillAlpha() {
        return mFillAlpha;
    }

    public boolean isDashedLineEnabled() {
        return mDashPathEffect != null;
    }

    public DashPathEffect getDashPathEffect() {
        return mDashPathEffect;
    }
}

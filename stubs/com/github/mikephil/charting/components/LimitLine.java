// Stand-in for MPAndroidChart 2.0.x (modified fork): LimitLine, a line at one axis value, with an optional
// label and, in the fork, an optional icon.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.utils.Utils;

/**
 * Holds a limit value and its styling. This stub has no setters for label, text or dash, so those
 * getters always give their defaults, and setLineWidth skips MPAndroidChart's 0.2–12 dp clamp.
 */
public class LimitLine {
    /** Where the label goes. */
    public enum LimitLabelPosition {
        POS_LEFT, POS_RIGHT
    }

    private final float mLimit;
    private float mLineWidth = Utils.convertDpToPixel(2f);
    private int mLineColor = Color.rgb(237, 91, 91);
    private DashPathEffect mDashPathEffect = null;
    private int mTextColor = Color.BLACK;
    private Paint.Style mTextStyle = Paint.Style.FILL_AND_STROKE;
    private LimitLabelPosition mLabelPosition = LimitLabelPosition.POS_RIGHT;
    private String mLabel = "";
    private float mTextSize = Utils.convertDpToPixel(13f);
    private Drawable mDrawable = null;

    public LimitLine(float limit) {
        mLimit = limit;
    }

    public float getLimit() {
        return mLimit;
    }

    /** In dp. */
    public void setLineWidth(float dp) {
        mLineWidth = Utils.convertDpToPixel(dp);
    }

    public void setLineColor(int color) {
        mLineColor = color;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public int getLineColor() {
        return mLineColor;
    }

    public void disableDashedLine() {
        mDashPathEffect = null;
    }

    public DashPathEffect getDashPathEffect() {
        return mDashPathEffect;
    }

    public int getTextColor() {
        return mTextColor;
    }

    public Paint.Style getTextStyle() {
        return mTextStyle;
    }

    public LimitLabelPosition getLabelPosition() {
        return mLabelPosition;
    }

    public String getLabel() {
        return mLabel;
    }

    public float getTextSize() {
        return mTextSize;
    }

    public Drawable getDrawable() {
        return mDrawable;
    }
}

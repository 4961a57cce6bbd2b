// Stand-in for MPAndroidChart 2.0.x (modified fork): LimitLine, a line at one axis value, with an optional
// label and, in the fork, an optional icon.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.utils.Utils;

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

    public float mo10288a() {
        return mLimit;
    }

    /** setLineWidth, in dp */
    public void mo10289a(float dp) {
        mLineWidth = Utils.convertDpToPixel(dp);
    }

    /** setLineColor */
    public void mo10290a(int color) {
        mLineColor = color;
    }

    public float mo10291b() {
        return mLineWidth;
    }

    public int mo10292c() {
        return mLineColor;
    }

    /** disableDashedLine */
    public void mo10293d() {
        mDashPathEffect = null;
    }

    public DashPathEffect mo10295f() {
        return mDashPathEffect;
    }

    public int mo10296g() {
        return mTextColor;
    }

    public Paint.Style mo10297h() {
        return mTextStyle;
    }

    public LimitLabelPosition mo10298i() {
        return mLabelPosition;
    }

    public String mo10299j() {
        return mLabel;
    }

    public float mo10300k() {
        return mTextSize;
    }

    public Drawable mo10301l() {
        return mDrawable;
    }
}

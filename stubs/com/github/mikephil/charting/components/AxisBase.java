// Stand-in for MPAndroidChart 2.0.x (modified fork): grid lines, axis line, labels switch and limit lines
// of an axis, with the fork's obfuscated accessors.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AxisBase extends ComponentBase {
    protected int mGridColor = Color.GRAY;
    protected float mGridLineWidth = 1f;
    protected int mAxisLineColor = Color.GRAY;
    protected int mTopAxisLineColor = Color.GRAY;
    protected float mAxisLineWidth = 1f;
    protected boolean mDrawGridLines = true;
    protected boolean mDrawAxisLine = true;
    protected boolean mDrawLabels = true;
    protected DashPathEffect mGridDashPathEffect = null;
    /** Written by the app's loader thread while the chart draws: a copy-on-write list. */
    protected final List<LimitLine> mLimitLines = new CopyOnWriteArrayList<>();

    /** setAxisLineWidth, in dp */
    public void mo10228a(float dp) {
        mAxisLineWidth = Utils.convertDpToPixel(dp);
    }

    /** setGridColor */
    public void mo10229a(int color) {
        mGridColor = color;
    }

    /** addLimitLine */
    public void mo10230a(LimitLine limitLine) {
        mLimitLines.add(limitLine);
    }

    /** setDrawGridLines */
    public void mo10231a(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean mo10232a() {
        return mDrawGridLines;
    }

    /** setGridLineWidth, in dp */
    public void mo10233b(float dp) {
        mGridLineWidth = Utils.convertDpToPixel(dp);
    }

    /** setAxisLineColor */
    public void mo10234b(int color) {
        mAxisLineColor = color;
        mTopAxisLineColor = color;
    }

    /** setDrawAxisLine */
    public void mo10235b(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean mo10236b() {
        return mDrawAxisLine;
    }

    public int mo10237c() {
        return mGridColor;
    }

    /** Fork: colour of the top axis line (read by mo10248l). */
    public void mo10238c(int color) {
        mTopAxisLineColor = color;
    }

    /** setDrawLabels */
    public void mo10239c(boolean enabled) {
        mDrawLabels = enabled;
    }

    public float mo10240d() {
        return mAxisLineWidth;
    }

    public float mo10241e() {
        return mGridLineWidth;
    }

    public int mo10242f() {
        return mAxisLineColor;
    }

    public boolean mo10243g() {
        return mDrawLabels;
    }

    /** removeAllLimitLines */
    public void mo10244h() {
        mLimitLines.clear();
    }

    public List<LimitLine> mo10245i() {
        return mLimitLines;
    }

    public DashPathEffect mo10247k() {
        return mGridDashPathEffect;
    }

    public int mo10248l() {
        return mTopAxisLineColor;
    }
}

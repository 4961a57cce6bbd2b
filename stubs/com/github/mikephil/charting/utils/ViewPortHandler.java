// Stand-in for MPAndroidChart 2.0.x (modified fork): the chart's size, its content rectangle (chart minus
// offsets) and the touch matrix that scales and pans the content horizontally.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

public class ViewPortHandler {
    protected final Matrix mMatrixTouch = new Matrix();
    protected final RectF mContentRect = new RectF();
    protected float mChartWidth = 0f;
    protected float mChartHeight = 0f;

    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
    }

    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public boolean hasChartDimens() {
        return mChartWidth > 0 && mChartHeight > 0;
    }

    public Matrix getMatrixTouch() {
        return mMatrixTouch;
    }

    public float offsetLeft() {
        return mContentRect.left;
    }

    public float offsetRight() {
        return mChartWidth - mContentRect.right;
    }

    public float offsetTop() {
        return mContentRect.top;
    }

    public float offsetBottom() {
        return mChartHeight - mContentRect.bottom;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    public PointF getContentCenter() {
        return new PointF(mContentRect.centerX(), mContentRect.centerY());
    }

    public float getChartHeight() {
        return mChartHeight;
    }

    public float getChartWidth() {
        return mChartWidth;
    }

    public float getScaleX() {
        float[] v = new float[9];
        mMatrixTouch.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    public float getTransX() {
        float[] v = new float[9];
        mMatrixTouch.getValues(v);
        return v[Matrix.MTRANS_X];
    }

    public boolean isInBoundsLeft(float x) {
        return mContentRect.left <= x + 1f;
    }

    public boolean isInBoundsRight(float x) {
        return x - 1f <= mContentRect.right;
    }

    public boolean isInBoundsX(float x) {
        return isInBoundsLeft(x) && isInBoundsRight(x);
    }

    public boolean isInBoundsTop(float y) {
        return mContentRect.top <= y + 1f;
    }

    public boolean isInBoundsBottom(float y) {
        return y - 1f <= mContentRect.bottom;
    }

    public boolean isInBoundsY(float y) {
        return isInBoundsTop(y) && isInBoundsBottom(y);
    }

    /** Sets the horizontal zoom (at least 1), keeping the value at the content's left edge. */
    public void setScaleX(float scaleX) {
        scaleX = Math.max(scaleX, 1f);
        float transX = getTransX() * scaleX / getScaleX();
        mMatrixTouch.reset();
        mMatrixTouch.postScale(scaleX, 1f);
        mMatrixTouch.postTranslate(transX, 0f);
        limitTransAndScale();
    }

    /** Pans by dx pixels; returns the part of dx that could not be applied (past an end). */
    public float translateX(float dx) {
        float before = getTransX();
        mMatrixTouch.postTranslate(dx, 0f);
        limitTransAndScale();
        return dx - (getTransX() - before);
    }

    /**
     * Moves the content so that the given pixel point lands on the content's left edge (the x the
     * callers pass is the left end of the window they want), then keeps the pan inside the data.
     */
    public void centerViewPort(float[] transformedPts, View view) {
        mMatrixTouch.postTranslate(-(transformedPts[0] - offsetLeft()), 0f);
        limitTransAndScale();
        view.invalidate();
    }

    /** Keeps the pan between the first and the last x of the scaled content. */
    protected void limitTransAndScale() {
        float scaleX = getScaleX();
        float transX = getTransX();
        float minTrans = -mContentRect.width() * (scaleX - 1f);
        float limited = Math.min(Math.max(transX, minTrans), 0f);
        mMatrixTouch.postTranslate(limited - transX, 0f);
    }
}

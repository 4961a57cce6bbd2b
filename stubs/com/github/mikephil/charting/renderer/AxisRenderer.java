// Stand-in for MPAndroidChart 2.0.x (modified fork): AxisRenderer, the base of the axis
// renderers: transformer, grid, label and axis-line paints, view port and the visible x index range.
package com.github.mikephil.charting.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer {
    protected Transformer mTrans;
    protected Paint mGridPaint;
    protected Paint mAxisLabelPaint;
    protected Paint mAxisLinePaint;
    protected ViewPortHandler mViewPortHandler;
    protected int mMinX = 0;
    protected int mMaxX = 0;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer transformer) {
        mViewPortHandler = viewPortHandler;
        mTrans = transformer;
        mGridPaint = new Paint();
        mGridPaint.setColor(Color.GRAY);
        mGridPaint.setStrokeWidth(1f);
        mGridPaint.setStyle(Paint.Style.STROKE);
        mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mAxisLinePaint = new Paint();
        mAxisLinePaint.setColor(Color.BLACK);
        mAxisLinePaint.setStrokeWidth(1f);
        mAxisLinePaint.setStyle(Paint.Style.STROKE);
    }

    /** Sets the x index range the chart shows; labels and grid lines are drawn for it. */
    public void calcXBounds(int minX, int maxX) {
        mMinX = minX;
        mMaxX = maxX;
    }
}

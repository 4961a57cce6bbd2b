/*
 * Overrides label and grid placement for bar charts, where index i does not map straight to x.
 * Each index is first turned into a bar-layout x value from the chart's data set count and group
 * space, then passed through mTrans to pixels. Labels sit at the middle of each bar group and grid
 * lines half a unit before a group's first bar. The base drawLabels is not called, so no bottom
 * title box is drawn here. Axis lines, limit lines and ranges come from XAxisRenderer unchanged.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Places labels and grid lines using the bar layout from mChart's data.
 */
public class XAxisRendererBarChart extends XAxisRenderer {
    protected BarChart mChart;

    public XAxisRendererBarChart(ViewPortHandler viewPortHandler, XAxis axis, Transformer transformer, BarChart barChart) {
        super(viewPortHandler, axis, transformer);
        this.mChart = barChart;
    }

    @Override
    public void drawLabels(Canvas canvas, float pos) {
        float[] pts = new float[]{0.0f, 0.0f};
        // mChart must already hold data when drawing, since getData() is used directly.
        BarData data = this.mChart.getData();
        int count = data.getDataSetCount();
        for (int i = this.mMinX; i <= this.mMaxX; i += this.mXAxis.mAxisLabelModulus) {
            // With count = getDataSetCount() and a = getGroupSpace(), x = i*count + i*a + a/2. For
            // count=3, a=0.5, i=2 this gives 6 + 1 + 0.25 = 7.25.
            pts[0] = (((float) (i * count)) + (((float) i) * data.getGroupSpace())) + (data.getGroupSpace() / 2.0f);
            // With several data sets, this moves the label to the middle of the group. In the
            // example above, count=3 adds 1, giving 8.25.
            if (count > 1) {
                pts[0] = pts[0] + (((float) (count - 1)) / 2.0f);
            }
            this.mTrans.pointValuesToPixel(pts);
            // Labels are drawn only for indexes inside getValues(), so a mMaxX past the list is
            // skipped.
            if (this.mViewPortHandler.isInBoundsX(pts[0]) && i >= 0 && i < this.mXAxis.getValues().size()) {
                String label = (String) this.mXAxis.getValues().get(i);
                if (this.mXAxis.isAvoidFirstLastClippingEnabled()) {
                    if (i == this.mXAxis.getValues().size() - 1) {
                        float labelWidth = Utils.calcTextWidth(this.mAxisLabelPaint, label);
                        if (labelWidth > this.mViewPortHandler.offsetRight() * 2.0f && pts[0] + labelWidth > this.mViewPortHandler.getChartWidth()) {
                            pts[0] = pts[0] - (labelWidth / 2.0f);
                        }
                    } else if (i == 0) {
                        pts[0] = pts[0] + (Utils.calcTextWidth(this.mAxisLabelPaint, label) / 2.0f);
                    }
                }
                canvas.drawText(label, pts[0], pos, this.mAxisLabelPaint);
            }
        }
    }

    @Override
    public void renderGridLines(Canvas canvas) {
        if (this.mXAxis.isDrawGridLinesEnabled() && this.mXAxis.isEnabled()) {
            float[] pts = new float[]{0.0f, 0.0f};
            this.mGridPaint.setColor(this.mXAxis.getGridColor());
            this.mGridPaint.setStrokeWidth(this.mXAxis.getGridLineWidth());
            BarData data = this.mChart.getData();
            int count = data.getDataSetCount();
            int i = this.mMinX;
            // Strict <, so no line is drawn at index mMaxX.
            while (i < this.mMaxX) {
                // Same group origin as the labels, minus 0.5, so the line sits half a bar before
                // the group's first bar. For count=3, a=0.5, i=2 this gives 6 + 1 - 0.5 = 6.5.
                pts[0] = ((float) (i * count)) + (((float) i) * data.getGroupSpace()) - 0.5f;
                this.mTrans.pointValuesToPixel(pts);
                if (this.mViewPortHandler.isInBoundsX(pts[0])) {
                    canvas.drawLine(pts[0], this.mViewPortHandler.offsetTop(), pts[0], this.mViewPortHandler.contentBottom(), this.mGridPaint);
                }
                // mAxisLabelModulus must be at least 1, or this loop never ends.
                i += this.mXAxis.mAxisLabelModulus;
            }
        }
    }
}

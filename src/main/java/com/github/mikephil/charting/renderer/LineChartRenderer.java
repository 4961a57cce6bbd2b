/*
 * Draws line-chart data sets onto an Android canvas. Each visible set becomes straight segments or
 * a cubic curve, with an optional fill down to a fill line, value labels, point circles and
 * highlight markers. Entries are mapped from value space (x index, y value) to pixels through the
 * Transformer picked by each set's axis dependency. The animator's phaseX limits how far along
 * each set is drawn, and phaseY scales the values. initBuffers must run before the linear and
 * circle passes, which need its per-set buffers. A center-mark pass finds where each set's
 * segments cross the vertical center of the content area and draws a dot, a vertical line, value
 * and x labels, and a month label there.
 */
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.Log;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.CircleBuffer;
import com.github.mikephil.charting.buffer.LineBuffer;
import com.github.mikephil.charting.components.YAxis.AxisDependency;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.LineDataProvider;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Uses the inherited mRenderPaint, mHighlightPaint, mValuePaint, mAnimator and mViewPortHandler,
 * and the visible x range mMinX to mMaxX that bounds which entries each pass visits.
 */
public class LineChartRenderer extends DataRenderer {
    /**
     * Canvas used instead of the one passed in for cubic curves, their fill, and dashed linear
     * lines.
     */
    protected Canvas mBitmapCanvas;
    /**
     * One segment buffer per data set, at the same index as the set in the line data's list,
     * created by initBuffers and reused every frame.
     */
    protected LineBuffer[] mLineBuffers;
    /**
     * One point buffer per data set, indexed like mLineBuffers; drawCircles reads it by the set's
     * list position.
     */
    protected CircleBuffer[] mCircleBuffers;
    /**
     * Reused for every cubic set and frame, so drawCubicBezier resets it before building a new
     * curve.
     */
    protected Path mCubicPath = new Path();
    /**
     * Copy of the curve that gets closed down to the fill line, so closing it leaves the stroked
     * curve open.
     */
    protected Path mCubicFillPath = new Path();
    /**
     * Supplies the line data, per-axis transformers, fill formatter and chart value bounds.
     */
    protected LineDataProvider mChart;
    /**
     * Fill paint for circle holes; drawCircles replaces its color with each set's hole color
     * before drawing.
     */
    protected Paint mCirclePaintInner;
    /**
     * Shared by the center marks, the center line and the month label; each of these sets the
     * style, width and color it needs before drawing.
     */
    private Paint mExtraPaint;

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        this.mChart = chart;
        // The color set here is only a start value, since drawCircles overwrites it for every set
        // that draws circles.
        this.mCirclePaintInner = new Paint(1);
        this.mCirclePaintInner.setStyle(Style.FILL);
        this.mCirclePaintInner.setColor(-1);

        this.mExtraPaint = new Paint(1);
        this.mExtraPaint.setStyle(Style.STROKE);
        this.mExtraPaint.setStrokeWidth(2.0F);
        this.mExtraPaint.setColor(Color.rgb(255, 187, 115));
    }

    /**
     * Builds both buffer arrays with one slot per data set; when the chart has no line data the
     * arrays are left untouched.
     */
    @Override
    public void initBuffers() {
        LineData lineData = this.mChart.getLineData();
        if (lineData != null) {
            this.mLineBuffers = new LineBuffer[lineData.getDataSetCount()];
            this.mCircleBuffers = new CircleBuffer[lineData.getDataSetCount()];

            for (int i = 0; i < this.mLineBuffers.length; ++i) {
                LineDataSet set = lineData.getDataSetByIndex(i);
                // Four floats per segment and n - 1 segments for n entries. For example, 5 entries
                // need 16 floats, and a set with no entries needs none.
                this.mLineBuffers[i] = new LineBuffer(Math.max(set.getEntryCount() * 4 - 4, 0));
                // Two floats (x, y) per entry, so 5 entries need 10 floats.
                this.mCircleBuffers[i] = new CircleBuffer(set.getEntryCount() * 2);
            }
        }

    }

    /**
     * Draws each visible set in list order; hidden sets are skipped, but drawLinear still finds a
     * set's buffer by its index in the full list.
     */
    @Override
    public synchronized void drawData(Canvas c) {
        Iterator iterator = this.mChart.getLineData().getDataSets().iterator();

        while (iterator.hasNext()) {
            LineDataSet set = (LineDataSet) iterator.next();
            if (set.isVisible()) {
                this.drawDataSet(c, set);
            }
        }

    }

    /**
     * Sets the stroke width and dash effect on the shared paint, draws the set as a cubic or
     * linear path, then clears the dash effect so later passes draw solid lines; a set with no
     * entries draws nothing.
     */
    public void drawDataSet(Canvas c, LineDataSet dataSet) {
        List<Entry> entries = dataSet.getYVals();
        if (entries.size() >= 1) {
            this.mRenderPaint.setStrokeWidth(dataSet.getLineWidth());
            this.mRenderPaint.setPathEffect(dataSet.getDashPathEffect());
            if (dataSet.isDrawCubicEnabled()) {
                this.drawCubicBezier(c, dataSet, entries);
            } else {
                this.drawLinear(c, dataSet, entries);
            }

            this.mRenderPaint.setPathEffect(null);
        }

    }

    /**
     * Builds the curve in value space, fills a copy of it when filling is on, then converts the
     * curve to pixels and strokes it on mBitmapCanvas.
     */
    public void drawCubicBezier(Canvas c, LineDataSet dataSet, List<Entry> entries) {
        Transformer trans = this.mChart.getTransformer(dataSet.getAxisDependency());
        Entry entryFrom = dataSet.getEntryForXIndex(this.mMinX);
        Entry entryTo = dataSet.getEntryForXIndex(this.mMaxX);
        // minx is the position of the entry at mMinX, with a negative position clamped to 0; maxx
        // is one past the entry at mMaxX, capped at the entry count.
        int minx = Math.max(dataSet.getEntryPosition(entryFrom), 0);
        int maxx = Math.min(dataSet.getEntryPosition(entryTo) + 1, entries.size());
        float phaseX = this.mAnimator.getPhaseX();
        float phaseY = this.mAnimator.getPhaseY();
        float intensity = dataSet.getCubicIntensity();
        this.mCubicPath.reset();
        // j is the exclusive end position the x animation has reached: for minx 0, maxx 10 and
        // phaseX 0.5 it is ceil(5.0) = 5, so entries 0 to 4 can be used.
        int j = (int) Math.ceil((double) ((float) (maxx - minx) * phaseX + (float) minx));
        // At least two entries must fall inside the animated range to form a curve; otherwise the
        // path stays empty after the reset.
        if (j - minx >= 2) {
            // The first entry stands in as its own previous entries, so the first cubicTo starts
            // and ends on that entry, and its second control point leans away from the next entry.
            Entry prevPrev = entries.get(minx);
            Entry prev = entries.get(minx);
            Entry cur = entries.get(minx);
            Entry next = entries.get(minx + 1);
            this.mCubicPath.moveTo(cur.getXIndex(), cur.getVal() * phaseY);
            this.mCubicPath.cubicTo(prev.getXIndex() + (cur.getXIndex() - prev.getXIndex()) * intensity,
                    (prev.getVal() + (cur.getVal() - prev.getVal()) * intensity) * phaseY,
                    cur.getXIndex() - (next.getXIndex() - cur.getXIndex()) * intensity,
                    (cur.getVal() - (next.getVal() - cur.getVal()) * intensity) * phaseY, cur.getXIndex(),
                    cur.getVal() * phaseY);

            // Each step adds the piece from entries[i - 1] to entries[i]; the bound min(j, size -
            // 1) keeps entries[i + 1] inside the list.
            for (int i = minx + 1; i < Math.min(j, entries.size() - 1); ++i) {
                // When i is 1 the index i - 2 would be -1, so entry 0 is used instead.
                prevPrev = entries.get(i == 1 ? 0 : i - 2);
                prev = entries.get(i - 1);
                cur = entries.get(i);
                next = entries.get(i + 1);
                // Control points follow the neighbors: first = prev + (cur - prevPrev) * intensity
                // and second = cur - (next - prev) * intensity. With x indices 0, 1, 2, 3, i = 2
                // and intensity 0.2 they fall at x 1.4 and 1.6.
                this.mCubicPath.cubicTo(prev.getXIndex() + (cur.getXIndex() - prevPrev.getXIndex()) * intensity,
                        (prev.getVal() + (cur.getVal() - prevPrev.getVal()) * intensity) * phaseY,
                        cur.getXIndex() - (next.getXIndex() - prev.getXIndex()) * intensity,
                        (cur.getVal() - (next.getVal() - prev.getVal()) * intensity) * phaseY, cur.getXIndex(),
                        cur.getVal() * phaseY);
            }

            // Only when the animation reaches the end of the list does the loop stop one entry
            // short, so the last piece is added here with the last entry as its own next.
            if (j > entries.size() - 1) {
                // With only two entries there is no entry three from the end, so prevPrev falls
                // back to the same entry as prev.
                prevPrev = entries.get(entries.size() >= 3 ? entries.size() - 3 : entries.size() - 2);
                prev = entries.get(entries.size() - 2);
                cur = entries.get(entries.size() - 1);
                this.mCubicPath.cubicTo(prev.getXIndex() + (cur.getXIndex() - prevPrev.getXIndex()) * intensity,
                        (prev.getVal() + (cur.getVal() - prevPrev.getVal()) * intensity) * phaseY,
                        cur.getXIndex() - (cur.getXIndex() - prev.getXIndex()) * intensity,
                        (cur.getVal() - (cur.getVal() - prev.getVal()) * intensity) * phaseY, cur.getXIndex(),
                        cur.getVal() * phaseY);
            }
        }

        // The fill copy must be taken here, while the curve is still in value space, because the
        // curve is converted to pixels in place just below and drawCubicFill converts its copy
        // itself.
        if (dataSet.isDrawFilledEnabled()) {
            this.mCubicFillPath.reset();
            this.mCubicFillPath.addPath(this.mCubicPath);
            // The fill ends at from + j - minx; for a first entry at x 3, minx 3 and j 8 that is
            // 8, and drawCubicFill drops to the fill line at x 7.
            this.drawCubicFill(this.mBitmapCanvas, dataSet, this.mCubicFillPath, trans, entryFrom.getXIndex(),
                    entryFrom.getXIndex() + j - minx);
        }

        this.mRenderPaint.setColor(dataSet.getColor());
        this.mRenderPaint.setStyle(Style.STROKE);
        // The conversion changes mCubicPath itself, which is why the next call resets it before
        // reuse.
        trans.pathValueToPixel(this.mCubicPath);
        this.mBitmapCanvas.drawPath(this.mCubicPath, this.mRenderPaint);
        this.mRenderPaint.setPathEffect(null);
    }

    /**
     * Closes the given value-space curve down to the fill line: from the curve's end it goes down
     * to (to - 1, fillMin), across to (from, fillMin), and back to the start.
     */
    public void drawCubicFill(Canvas c, LineDataSet dataSet, Path spline, Transformer trans, int from, int to) {
        // The fill line comes from the chart's fill formatter, as a value on the set's axis, given
        // the chart's y maximum and minimum.
        float fillMin = this.mChart.getFillFormatter()
                .getFillLinePosition(dataSet, this.mChart.getLineData(), this.mChart.getYChartMax(),
                        this.mChart.getYChartMin());
        spline.lineTo((float) (to - 1), fillMin);
        spline.lineTo((float) from, fillMin);
        spline.close();
        this.mRenderPaint.setStyle(Style.FILL);
        this.mRenderPaint.setColor(dataSet.getFillColor());
        this.mRenderPaint.setAlpha(dataSet.getFillAlpha());
        trans.pathValueToPixel(spline);
        this.mBitmapCanvas.drawPath(spline, this.mRenderPaint);
        // Alpha is restored to 255 so the stroke drawn next with the same paint is opaque.
        this.mRenderPaint.setAlpha(255);
    }

    /**
     * For a single entry this buffer has zero size; the per-set buffer from initBuffers replaces
     * it for normal drawing.
     */
    public void drawLinear(Canvas c, LineDataSet dataSet, List<Entry> entries) {
        LineBuffer lb = new LineBuffer(dataSet.getEntryCount() * 4 - 4);
        int dataSetIndex = this.mChart.getLineData().getIndexOfDataSet(dataSet);
        Transformer trans = this.mChart.getTransformer(dataSet.getAxisDependency());
        float phaseX = this.mAnimator.getPhaseX();
        float phaseY = this.mAnimator.getPhaseY();
        this.mRenderPaint.setStyle(Style.STROKE);
        Canvas canvas = null;
        // Dashed lines are drawn on mBitmapCanvas and solid lines on the canvas passed in.
        if (dataSet.isDashedLineEnabled()) {
            canvas = this.mBitmapCanvas;
        } else {
            canvas = c;
        }

        Entry entryFrom = dataSet.getEntryForXIndex(this.mMinX);
        Entry entryTo = dataSet.getEntryForXIndex(this.mMaxX);
        int minx = Math.max(dataSet.getEntryPosition(entryFrom), 0);
        int maxx = Math.min(dataSet.getEntryPosition(entryTo) + 1, entries.size());
        boolean singlyPoint = false;
        // The range is widened by one entry on each side, so segments that enter or leave the
        // viewport are still drawn; visible positions 5 to 9 (minx 5, maxx 10) in a 20-entry set
        // become minx 4, maxx 11.
        if (entries.size() >= 2) {
            if (minx > 0) {
                --minx;
            }

            maxx = Math.min(maxx + 1, entries.size());
            // Fewer than two entries in the range leave no segment to draw.
            if (maxx - minx < 2) {
                singlyPoint = true;
            }
        } else {
            singlyPoint = true;
        }

        if (!singlyPoint) {
            // Float count for the range: 4 per segment and one segment fewer than entries, so 7
            // entries give 24 floats.
            int max = (maxx - minx) * 4 - 4;
            // Without buffers from initBuffers the method returns here, drawing neither the line
            // nor its fill.
            if (this.mLineBuffers == null || this.mLineBuffers[dataSetIndex] == null) {
                return;
            }

            lb = this.mLineBuffers[dataSetIndex];
            lb.setPhases(phaseX, phaseY);
            // The buffer is limited to positions [minx, maxx) before feed, then converted to
            // pixels in place.
            lb.limitFrom(minx);
            lb.limitTo(maxx);
            lb.feed(entries);
            trans.pointValuesToPixel(lb.buffer);
            // A single color lets all segments go out in one drawLines call; with more colors each
            // segment is checked and drawn alone.
            if (dataSet.getColors().size() <= 1) {
                this.mRenderPaint.setColor(dataSet.getColor());
                canvas.drawLines(lb.buffer, 0, max, this.mRenderPaint);
            } else {
                // Segments are 4 floats (x1, y1, x2, y2) in pixels; the loop stops at the first
                // segment that starts right of the content area.
                for (int j = 0; j < max && this.mViewPortHandler.isInBoundsRight(lb.buffer[j]); j += 4) {
                    // A segment is drawn only if its end is not left of the content and its start
                    // is within the top bound or its end within the bottom bound.
                    if (this.mViewPortHandler.isInBoundsLeft(lb.buffer[j + 2]) && (
                            this.mViewPortHandler.isInBoundsTop(lb.buffer[j + 1]) || this.mViewPortHandler
                                    .isInBoundsBottom(lb.buffer[j + 3])) && (
                            this.mViewPortHandler.isInBoundsTop(lb.buffer[j + 1]) || this.mViewPortHandler
                                    .isInBoundsBottom(lb.buffer[j + 3]))) {
                        // The color index is the segment number plus the range start: j = 8 with
                        // minx 4 is segment 2, which takes color 6.
                        this.mRenderPaint
                                .setColor(dataSet.getColor(j / 4 + minx));
                        canvas.drawLine(lb.buffer[j], lb.buffer[j + 1], lb.buffer[j + 2], lb.buffer[j + 3],
                                this.mRenderPaint);
                    }
                }
            }

            this.mRenderPaint.setPathEffect(null);
            if (dataSet.isDrawFilledEnabled() && entries.size() > 0) {
                // The fill goes on the canvas passed in, even when the line itself went to
                // mBitmapCanvas, and uses the widened range.
                this.drawLinearFill(c, dataSet, entries, minx, maxx, trans);
            }
        } else if (this.mLineBuffers != null) {
            Log.e("========", "b2:" + phaseX);
            Log.e("========", "a2:" + phaseY);
            lb.setPhases(phaseX, phaseY);
            lb.limitFrom(minx);
            lb.limitTo(maxx);
            lb.feed(entries);
            trans.pointValuesToPixel(lb.buffer);
            dataSet.getColors().size();
            this.mRenderPaint.setPathEffect(null);
            dataSet.isDrawFilledEnabled();
        }

    }

    /**
     * Sets fill style, color and alpha, builds the filled path in value space, converts it to
     * pixels, draws it, then restores alpha to 255 for later strokes.
     */
    public void drawLinearFill(Canvas c, LineDataSet dataSet, List<Entry> entries, int minx, int maxx,
            Transformer trans) {
        this.mRenderPaint.setStyle(Style.FILL);
        this.mRenderPaint.setColor(dataSet.getFillColor());
        this.mRenderPaint.setAlpha(dataSet.getFillAlpha());
        Path filled = this.generateFilledPath(entries,
                this.mChart.getFillFormatter()
                        .getFillLinePosition(dataSet, this.mChart.getLineData(), this.mChart.getYChartMax(),
                                this.mChart.getYChartMin()), minx, maxx);
        trans.pathValueToPixel(filled);
        c.drawPath(filled, this.mRenderPaint);
        this.mRenderPaint.setAlpha(255);
    }

    /**
     * Outline in value space: from the first entry's x at the fill line, up to that entry, along
     * each entry the x animation has reached, then down to the fill line and closed.
     */
    private Path generateFilledPath(List<Entry> entries, float fillMin, int minx, int maxx) {
        float phaseX = this.mAnimator.getPhaseX();
        float phaseY = this.mAnimator.getPhaseY();
        Path filled = new Path();
        filled.moveTo(entries.get(minx).getXIndex(), fillMin);
        filled.lineTo(entries.get(minx).getXIndex(), entries.get(minx).getVal() * phaseY);
        // With minx 4, maxx 11 and phaseX 0.5, approx is 7.5 and j is 8, so entries 4 to 7 form
        // the top edge.
        double approx = (maxx - minx) * phaseX + minx;
        int j = (int) Math.ceil(approx);

        for (int x = minx + 1; x < j; ++x) {
            Entry e = entries.get(x);
            filled.lineTo(e.getXIndex(), e.getVal() * phaseY);
        }

        // The drop back to the fill line happens at entry ceil(approx) - 1, clamped to the list;
        // for the numbers above that is entry 7, the last top vertex.
        int index = Math.max(Math.min((int) Math.ceil(approx) - 1, entries.size() - 1), 0);
        filled.lineTo(entries.get(index).getXIndex(), fillMin);
        filled.close();
        return filled;
    }

    @Override
    public void drawValues(Canvas c) {
        // Labels are drawn only while the total y value count is below the maximum visible count
        // times the x zoom; with a maximum of 100 and scaleX 2, at most 199 values.
        if ((float) this.mChart.getLineData().getYValCount() < (float) this.mChart.getMaxVisibleCount() * this.mViewPortHandler
                .getScaleX()) {
            List<LineDataSet> dataSets = this.mChart.getLineData().getDataSets();

            for (int i = 0; i < dataSets.size(); ++i) {
                LineDataSet dataSet = dataSets.get(i);
                if (dataSet.isDrawValuesEnabled()) {
                    this.applyValueTextStyle(dataSet);
                    Transformer trans = this.mChart.getTransformer(dataSet.getAxisDependency());
                    // Labels sit 1.75 circle sizes above the point, halved with integer division
                    // when circles are off; a circle size of 4 gives 7, or 3 without circles.
                    int valOffset = (int) (dataSet.getCircleSize() * 1.75F);
                    if (!dataSet.isDrawCirclesEnabled()) {
                        valOffset /= 2;
                    }

                    List<Entry> entries = dataSet.getYVals();
                    Entry entryFrom = dataSet.getEntryForXIndex(this.mMinX);
                    Entry entryTo = dataSet.getEntryForXIndex(this.mMaxX);
                    int minx = Math.max(dataSet.getEntryPosition(entryFrom), 0);
                    int maxx = Math.min(dataSet.getEntryPosition(entryTo) + 1, entries.size());
                    // Positions come back as x, y pixel pairs for entries from minx on, scaled by
                    // both animation phases.
                    float[] positions = trans.generateTransformedValuesLine(entries, this.mAnimator.getPhaseX(),
                            this.mAnimator
                                    .getPhaseY(), minx, maxx);

                    // Labels are drawn left to right; the first point right of the content stops
                    // the loop, and points left of it or outside the y range are skipped.
                    for (int j = 0; j < positions.length; j += 2) {
                        float x = positions[j];
                        float y = positions[j + 1];
                        if (!this.mViewPortHandler.isInBoundsRight(x)) {
                            break;
                        }

                        if (this.mViewPortHandler.isInBoundsLeft(x) && this.mViewPortHandler.isInBoundsY(y)) {
                            // Pair j / 2 belongs to entry minx + j / 2, whose raw value is
                            // formatted by the set's value formatter.
                            Entry entry = entries.get(j / 2 + minx);
                            c.drawText(dataSet.getValueFormatter().getFormattedValue(entry.getVal()), x,
                                    y - (float) valOffset, this.mValuePaint);
                        }
                    }
                }
            }

        }
    }

    /**
     * Only circles are drawn here; center marks and the center line are separate passes.
     */
    @Override
    public void drawExtras(Canvas c) {
        this.drawCircles(c);
    }

    /**
     * Draws the point circles of each visible set that has them on, using the set's circle buffer
     * from initBuffers, the animation phases and the visible range.
     */
    public void drawCircles(Canvas c) {
        this.mRenderPaint.setStyle(Style.FILL);
        float phaseX = this.mAnimator.getPhaseX();
        float phaseY = this.mAnimator.getPhaseY();
        List<LineDataSet> dataSets = this.mChart.getLineData().getDataSets();

        for (int i = 0; i < dataSets.size(); ++i) {
            LineDataSet dataSet = dataSets.get(i);
            if (dataSet.isVisible() && dataSet.isDrawCirclesEnabled()) {
                this.mCirclePaintInner.setColor(dataSet.getCircleHoleColor());
                Transformer trans = this.mChart.getTransformer(dataSet.getAxisDependency());
                List<Entry> entries = dataSet.getYVals();
                // A negative mMinX is raised to 0 before looking up the first visible entry.
                Entry entryFrom = dataSet.getEntryForXIndex(this.mMinX < 0 ? 0 : this.mMinX);
                Entry entryTo = dataSet.getEntryForXIndex(this.mMaxX);
                int minx = Math.max(dataSet.getEntryPosition(entryFrom), 0);
                int maxx = Math.min(dataSet.getEntryPosition(entryTo) + 1, entries.size());
                // The buffer is taken by list position, as initBuffers made it; a missing buffer
                // ends the pass for this set and every later one.
                CircleBuffer cb = this.mCircleBuffers[i];
                if (cb == null) {
                    break;
                }

                cb.setPhases(phaseX, phaseY);
                cb.limitFrom(minx);
                cb.limitTo(maxx);
                cb.feed(entries);
                trans.pointValuesToPixel(cb.buffer);

                float circleHoleRadius = dataSet.getCircleSize() / 2.0F;
                // Float count up to the animated end, counted from position 0: minx 2, maxx 12 and
                // phaseX 1 give 12 * 2 = 24.
                int l = (int) Math.ceil((float) (maxx - minx) * phaseX + (float) minx) * 2;
                if (cb.buffer != null) {
                    for (int k = 0; k < l; k += 2) {
                        // Indexes past the buffer's end are skipped, so l may be larger than the
                        // buffer.
                        if (k < cb.buffer.length) {
                            float x = cb.buffer[k];
                            float y = cb.buffer[k + 1];
                            if (!this.mViewPortHandler.isInBoundsRight(x)) {
                                break;
                            }

                            if (this.mViewPortHandler.isInBoundsLeft(x) && this.mViewPortHandler
                                    .isInBoundsY(y)) {
                                // Each circle takes the color at its entry position, k / 2 + minx.
                                int circleColor = dataSet.getCircleColor(k / 2 + minx);
                                this.mRenderPaint.setColor(circleColor);
                                c.drawCircle(x, y, dataSet.getCircleSize(), this.mRenderPaint);
                                // The hole, half the circle size in radius, is drawn only when
                                // holes are on and its color differs from the circle color, since
                                // it would not show otherwise.
                                if (dataSet.isDrawCircleHoleEnabled() && circleColor != this.mCirclePaintInner.getColor()) {
                                    c.drawCircle(x, y, circleHoleRadius, this.mCirclePaintInner);
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    // Intersection of the segments (x1, y1)-(x2, y2) and (x3, y3)-(x4, y4), or null if they do not cross.
    public static PointF segmentIntersection(double x1, double y1, double x2, double y2, double x3, double y3, double x4,
            double y4) {
        // dem is the cross product of the two direction vectors; zero means the segments are
        // parallel or on one line, so there is no single crossing.
        double dem = (y4 - y3) * (x2 - x1) - (x4 - x3) * (y2 - y1);
        if (dem == 0.0D) {
            return null;
        } else {
            // After division x is the fraction along the first segment and y the fraction along
            // the second, each 0 at the segment's start and 1 at its end.
            double x = (y1 - y3) * (x4 - x3) - (x1 - x3) * (y4 - y3);
            x /= dem;
            double y = (y1 - y3) * (x2 - x1) - (x1 - x3) * (y2 - y1);
            y /= dem;
            // Both fractions must lie in [0, 1]. For (0, 0)-(2, 2) and (0, 2)-(2, 0), dem is -8,
            // both fractions are 0.5, and the point is (1, 1).
            return !(x < 0.0D) && !(x > 1.0D) && !(y < 0.0D) && !(y > 1.0D) ? new PointF(
                    (float) (x1 + x * (x2 - x1)),
                    (float) (y1 + x * (y2 - y1))) : null;
        }
    }

    /**
     * Each highlight names a data set by index and an x index; sets that are missing or have
     * highlighting off are skipped.
     */
    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices, List<String> labels) {
        for (int i = 0; i < indices.length; ++i) {
            LineDataSet set = this.mChart.getLineData().getDataSetByIndex(indices[i].getDataSetIndex());
            if (set != null && set.isHighlightEnabled()) {
                this.mHighlightPaint.setColor(set.getHighLightColor());
                int xIndex = indices[i].getXIndex();
                // An x index is highlighted only once the x animation has reached it, that is, up
                // to the x maximum times phaseX.
                if ((float) xIndex <= this.mChart.getXChartMax() * this.mAnimator.getPhaseX()) {
                    // The y value of the set at that x index, scaled by phaseY like the drawn
                    // line.
                    float y = set.getYValForXIndex(xIndex) * this.mAnimator.getPhaseY();
                    float[] pts;
                    if (!set.isHighlightDotEnabled()) {
                        // Without the dot, a crosshair: a vertical line over the full y range and
                        // a horizontal line over the full x range, converted to pixels and drawn
                        // as two lines.
                        pts = new float[]{
                                (float) xIndex, this.mChart.getYChartMax(),
                                (float) xIndex, this.mChart.getYChartMin(),
                                this.mChart.getXChartMin(), y,
                                this.mChart.getXChartMax(), y
                        };
                        this.mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
                        c.drawLines(pts, this.mHighlightPaint);
                    } else {
                        // With the dot, only the first pair, the highlighted point in pixels, is
                        // used: a filled circle of 6dp radius is drawn there, and the paint's
                        // style and width stay as set here afterwards.
                        pts = new float[]{
                                (float) xIndex, y,
                                (float) xIndex, this.mChart.getYChartMin(),
                                this.mChart.getXChartMin(), y,
                                (float) xIndex, y,
                                (float) xIndex, this.mChart.getYChartMax(),
                        };
                        this.mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
                        pts[9] = this.mViewPortHandler.contentTop();
                        this.mHighlightPaint.setStyle(Style.FILL);
                        this.mHighlightPaint.setStrokeWidth(Utils.convertDpToPixel(2.0F));
                        this.mHighlightPaint.setColor(Color.parseColor("#F5A623"));
                        c.drawCircle(pts[0], pts[1], Utils.convertDpToPixel(6.0F), this.mHighlightPaint);

                    }
                }
            }
        }

    }

    // Marks where the data lines cross the vertical center of the content area and labels that point.
    @Override
    public void drawCenterMarks(Canvas c, List<String> labels) {
        // Vertical segment through the content center, from bottom to top, in pixels; every data
        // segment is tested against it.
        PointF contentCenter = this.mViewPortHandler.getContentCenter();
        float[] lineU = new float[]{
                contentCenter.x, this.mViewPortHandler.contentBottom(),
                contentCenter.x, this.mViewPortHandler.contentTop()
        };
        List<LineDataSet> dataSets = this.mChart.getLineData().getDataSets();
        if (dataSets != null) {
            // A crossing within this distance (2dp in pixels) of either end of its segment counts
            // as lying on a data point.
            float density = Utils.convertDpToPixel(2.0F);
            Iterator iterator = dataSets.iterator();
            while (iterator.hasNext()) {
                LineDataSet set = (LineDataSet) iterator.next();
                if (set != null && set.isCenterMarkEnabled()) {
                    float[] lineV = new float[4];

                    // Pairs each entry with the next one as a pixel segment; the last entry is
                    // paired with itself.
                    int j = 0;
                    while (j < set.getYVals().size()) {
                        if (j + 1 >= set.getYVals().size()) {
                            lineV[0] = ((Entry) set.getYVals().get(j)).getXIndex();
                            lineV[1] = ((Entry) set.getYVals().get(j)).getVal();
                            lineV[2] = ((Entry) set.getYVals().get(j)).getXIndex();
                            lineV[3] = ((Entry) set.getYVals().get(j)).getVal();
                            this.mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(lineV);
                            // The last entry becomes a zero-length segment. Adding one pixel to
                            // its end x gives it a length, so the span test at line 514 can pass
                            // and segmentIntersection does not get a zero denominator.
                            lineV[2] += 1;
                        } else {
                            // Both ends are converted to pixels together by the transformer of the
                            // set's axis.
                            lineV[0] = ((Entry) set.getYVals().get(j)).getXIndex();
                            lineV[1] = ((Entry) set.getYVals().get(j)).getVal();
                            lineV[2] = ((Entry) set.getYVals().get(j + 1)).getXIndex();
                            lineV[3] = ((Entry) set.getYVals().get(j + 1)).getVal();
                            this.mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(lineV);
                        }

                        Log.v("HH", "lineV[0] = " + lineV[0] + "contentCenter.x" + contentCenter.x + ",lineV[2] = " + lineV[2] );
                        // Ends within 0.01 pixels of the center are snapped to it, so the equality
                        // tests that pick the label entry treat them as exactly on the center.
                        if (Math.abs(lineV[0] - contentCenter.x) < 0.01F) {
                            lineV[0] = contentCenter.x;
                        }
                        if (Math.abs(contentCenter.x - lineV[2]) < 0.01F) {
                            lineV[2] = contentCenter.x;
                        }
                        //只有一个点的情况
                        if (set.getYVals().size() == 1) {
                            // The last color set is Color.TRANSPARENT, so this line is drawn with
                            // a transparent paint; the visible mark for a single-entry set is the
                            // highlight drawn next, after which the loop moves on.
                            this.mExtraPaint.setColor(Color.parseColor("#ff40A9F8"));
                            this.mExtraPaint.setStyle(Style.FILL_AND_STROKE);
                            this.mExtraPaint.setStrokeWidth(Utils.convertDpToPixel(2.0F));
                            this.mExtraPaint.setColor(Color.TRANSPARENT);
                            c.drawLine(lineU[0], this.mViewPortHandler.getChartHeight(), lineU[2], lineU[3],
                                    this.mExtraPaint);
                            // The highlight uses the set's position in the line data.
                            this.drawHighlighted(c, new Highlight[]{new Highlight(set.getYVals().get(0).getXIndex(), this.mChart.getLineData().getIndexOfDataSet(set))}, labels);
                            j++;
                            continue;
                        }

                        Log.e("~~~~", "drawline");
                        // Only segments that span the center x are tested. A crossing exactly on a
                        // data point can match both segments that meet there, since snapping makes
                        // one end on the center and the other start on it.
                        if (lineV[0] <= contentCenter.x && contentCenter.x <= lineV[2]) {
                            Log.v("HH", "valueLineStart = " + lineV[0] + ",valueLineEnd = " + lineV[2]);
                            Log.v("HH", "lineU x1= " + lineU[0] + ",y1=" + lineU[1] + ",x2=" + lineU[2] + ",y2=" + lineU[3]);
                            Log.v("HH", "LineV x1= " + lineV[0] + ",y1=" + lineV[1] + ",x2=" + lineV[2] + ",y2=" + lineV[3]);
                            PointF localPoint = segmentIntersection(lineU[0], lineU[1], lineU[2], lineU[3], lineV[0],
                                    lineV[1], lineV[2], lineV[3]);
                            if (localPoint != null) {
                                Log.v("HH", "localPoint.x = " + localPoint.x + ",localPoint.y = " + localPoint.y);
                                // Five pixel points: the crossing, straight down to the content
                                // bottom, left edge at the crossing height, the crossing again,
                                // and straight up to the content top; the drawing below uses the
                                // first point and the x of the second.
                                float[] lineW = new float[]{
                                        localPoint.x, localPoint.y,
                                        localPoint.x, this.mViewPortHandler.contentBottom(),
                                        this.mViewPortHandler.contentLeft(), localPoint.y,
                                        localPoint.x, localPoint.y,
                                        localPoint.x, this.mViewPortHandler.contentTop()
                                };
                                // true when the crossing lies on (or next to) a data point
                                boolean isTuyoushi = !(Float.compare(Math.abs(localPoint.x - lineV[0]), density) > 0
                                        && Float.compare(Math.abs(localPoint.x - lineV[2]), density) > 0);
                                // On a data point a filled dot of 6dp radius is drawn at the
                                // crossing.
                                if (isTuyoushi) {
                                    this.mExtraPaint.setStyle(Style.FILL_AND_STROKE);
                                    this.mExtraPaint.setStrokeWidth(Utils.convertDpToPixel(3.0F));
                                    this.mExtraPaint.setColor(Color.parseColor("#ff40A9F8"));
                                    c.drawCircle(lineW[0], lineW[1], Utils.convertDpToPixel(6.0F), this.mExtraPaint);
                                    Log.i("TEXIAO", "texiaojiale");
                                    // An extra translucent ring is drawn at 9dp when
                                    // isCenterRingEnabled is true.
                                    if (set.isCenterRingEnabled()) {
                                        this.mExtraPaint.setStyle(Style.STROKE);
                                        this.mExtraPaint.setStrokeWidth(Utils.convertDpToPixel(3.0F));
                                        this.mExtraPaint.setColor(Color.argb(66, 64, 169, 248));
                                        c.drawCircle(lineW[0], lineW[1], Utils.convertDpToPixel(9.0F), this.mExtraPaint);
                                    }
                                }
                                // The vertical line from offsetTop to the chart height at the
                                // crossing x is drawn whether or not the crossing is on a data
                                // point.
                                this.mExtraPaint.setColor(Color.parseColor("#ff40A9F8"));
                                this.mExtraPaint.setStyle(Style.FILL_AND_STROKE);
                                this.mExtraPaint.setStrokeWidth(Utils.convertDpToPixel(2.0F));
                                this.mExtraPaint.setColor(Color.parseColor("#ff40A9F8"));
                                c.drawLine(lineW[0], this.mViewPortHandler.offsetTop(), lineW[2],
                                        this.mViewPortHandler.getChartHeight(), this.mExtraPaint);

                                // A crossing between data points ends the whole method, so later
                                // segments and later sets get no marks in this pass.
                                if (!isTuyoushi) {
                                    return;
                                }

                                {
                                    String xposition = "";
                                    if (labels != null) {
                                        // The label comes from the nearer end: start 100, end 160
                                        // and center 125 give 25 against 35, so entry j; a center
                                        // of 140 gives 40 against 20, so entry j + 1, or entry j
                                        // when it is the last.
                                        if (lineV[0] == contentCenter.x || contentCenter.x - lineV[0] <= lineV[2] - contentCenter.x) {
                                            // Labels are indexed by the entry's x index, so the
                                            // list must cover every x index of the set.
                                            xposition = labels.get(((Entry) set.getYVals().get(j)).getXIndex());
                                        } else if (contentCenter.x != lineV[2]
                                                && contentCenter.x - lineV[0] <= lineV[2] - contentCenter.x) {
                                            xposition = "";
                                        } else if (j + 1 < set.getYVals().size()) {
                                            xposition = labels.get(((Entry) set.getYVals().get(j + 1)).getXIndex());
                                        } else {
                                            xposition = labels.get(((Entry) set.getYVals().get(j)).getXIndex());
                                        }

                                        // An empty label draws neither box nor text.
                                        if (xposition.equals("")) {

                                        } else {
                                            this.mExtraPaint.setStrokeWidth(0.5F);
                                            this.mExtraPaint.setTextAlign(Align.CENTER);


                                            // Only a CombinedChart supplies the x axis text size
                                            // and typeface; for other charts the paint keeps
                                            // whatever size and typeface it already had.
                                            if (this.mChart instanceof CombinedChart) {
                                                this.mExtraPaint.setTextSize(((CombinedChart) this.mChart).getXAxis()
                                                        .getTextSize());
                                            }
                                            this.mExtraPaint.setStyle(Style.FILL_AND_STROKE);
                                            if (this.mChart instanceof CombinedChart) {
                                                this.mExtraPaint.setTypeface(((CombinedChart) this.mChart).getXAxis()
                                                        .getTypeface());
                                            }
                                            // The box spans the text width plus 2dp on each side
                                            // and rises from offsetTop by the height of "Q" plus
                                            // 16dp; it uses the paint's current color, and the
                                            // label is drawn in color -1 centered 9dp above
                                            // offsetTop.
                                            FSize size = Utils.calcTextSize(this.mExtraPaint, xposition);
                                            c.drawRect(lineW[0] - size.width / 2 - Utils.convertDpToPixel(2.0F),
                                                    this.mViewPortHandler.offsetTop()
                                                            - Utils.calcTextHeight(this.mExtraPaint, "Q")
                                                            - Utils.convertDpToPixel(16.0F),
                                                    Utils.convertDpToPixel(2.0F) + lineW[0] + size.width / 2,
                                                    this.mViewPortHandler.offsetTop(),
                                                    this.mExtraPaint);

                                            this.mExtraPaint.setColor(-1);
                                            c.drawText(xposition, lineW[0],
                                                    this.mViewPortHandler.offsetTop() -
                                                            1.0F * Utils.convertDpToPixel(9.0F),
                                                    this.mExtraPaint);
                                        }
                                    }

                                    // The y label uses text size 12dp and color -16777216; the
                                    // size and color set on these lines are replaced before it is
                                    // drawn.
                                    this.mExtraPaint.setStrokeWidth(0.5F);
                                    this.mExtraPaint.setTextAlign(Align.LEFT);
                                    this.mExtraPaint.setTextSize(Utils.convertDpToPixel(10.0F));
                                    this.mExtraPaint.setStyle(Style.FILL_AND_STROKE);
                                    this.mExtraPaint.setColor(-16777216);
                                    float[] vals = new float[]{lineW[0], lineW[1]};
                                    // The crossing pixel is converted back to a value with the
                                    // transformer of the axis the set depends on.
                                    // String.format uses the default locale, so the decimal
                                    // separator follows it. For example, 36.456 becomes "36.46"
                                    // followed by the suffix from getValueSuffix.
                                    this.mChart.getTransformer(set.getAxisDependency()).pixelsToValue(vals);
                                    String yposition =
                                            String.format("%.2f" + set.getValueSuffix(), vals[1]);
                                    this.mExtraPaint.setColor(-16777216);
                                    this.mExtraPaint.setTextSize(Utils.convertDpToPixel(12.0F));

                                    // The value text is drawn 8dp right of and 4dp below the
                                    // crossing.
                                    c.drawText(yposition, lineW[0] + Utils.convertDpToPixel(8.0F),
                                            lineW[1] + Utils.convertDpToPixel(4.0F),
                                            this.mExtraPaint);

                                    // For a CombinedChart the nearer entry's x value from the
                                    // chart data is drawn again in a box below the content; any
                                    // exception here is printed and the pass goes on.
                                    try {
                                        if (this.mChart instanceof CombinedChart) {
                                            List<String> chartlables = null;
                                            chartlables = ((CombinedData) ((CombinedChart) this.mChart)
                                                    .getData())
                                                    .getXVals();
                                            if (lineV[0] == contentCenter.x || contentCenter.x - lineV[0] <= lineV[2] - contentCenter.x) {
                                                xposition = chartlables.get(((Entry) set.getYVals().get(j)).getXIndex());
                                            } else if (contentCenter.x != lineV[2]
                                                    && contentCenter.x - lineV[0] <= lineV[2] - contentCenter.x) {
                                                xposition = "";
                                            } else if (j + 1 < set.getYVals().size()) {
                                                xposition = chartlables.get(((Entry) set.getYVals().get(j + 1)).getXIndex());
                                            } else {
                                                xposition = chartlables.get(((Entry) set.getYVals().get(j)).getXIndex());
                                            }

                                            if (xposition.equals("")) {

                                            } else {
                                                this.mExtraPaint.setTextSize(((CombinedChart) this.mChart).getXAxis()
                                                        .getTextSize());
                                                this.mExtraPaint.setTypeface(
                                                        ((CombinedChart) this.mChart).getXAxis().getTypeface());
                                                float TextHeight = Utils.calcTextHeight(this.mExtraPaint, "Q");
                                                this.mExtraPaint.setColor(Color.parseColor("#ff40A9F8"));
                                                this.mExtraPaint.setStrokeWidth(0.5F);
                                                this.mExtraPaint.setTextAlign(Align.CENTER);
                                                this.mExtraPaint.setStyle(Style.FILL_AND_STROKE);
                                                FSize size = Utils.calcTextSize(this.mExtraPaint, xposition);
                                                // The box runs from the content bottom down by 12dp
                                                // plus the text height, and the text baseline sits
                                                // at the content bottom plus the text height plus
                                                // 8dp.
                                                c.drawRect(lineW[0] - size.width / 2 - Utils.convertDpToPixel(2.0F),
                                                        this.mViewPortHandler.contentBottom(),
                                                        Utils.convertDpToPixel(2.0F) + size.width / 2 + lineW[0],
                                                        this.mViewPortHandler.contentBottom()
                                                                + Utils.convertDpToPixel(12.0F) + TextHeight,
                                                        this.mExtraPaint);

                                                this.mExtraPaint.setColor(-1);
                                                c.drawText(xposition, lineW[0],
                                                        this.mViewPortHandler.contentBottom() + TextHeight +
                                                                Utils.convertDpToPixel(8.0F), this.mExtraPaint);
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The data object of the nearer entry, picked by the same rule
                                    // as the labels, goes to drawHighlightMonth.
                                    Object data = null;

                                    if (lineV[0] == contentCenter.x || contentCenter.x - lineV[0] <= lineV[2] - contentCenter.x) {
                                        data = ((Entry) set.getYVals().get(j)).getData();
                                    } else if (contentCenter.x != lineV[2]
                                            && contentCenter.x - lineV[0] <= lineV[2] - contentCenter.x) {
                                        data = null;
                                    } else {
                                        data = j + 1 < set.getYVals().size() ? ((Entry) set.getYVals().get(j + 1))
                                                .getData() : ((Entry) set.getYVals().get(j)).getData();
                                    }

                                    drawHighlightMonth(lineW[0], data, set.getLocale(), this.mExtraPaint, c);
                                }
                            } else {
                                Log.v("HH", "localPoint == null");
                            }
                        }
                        // Moves to the next segment of this set.
                        j++;
                    }
                }
            }

        }
    }

    // Draws the month of the note attached to an entry just above the content bottom.
    private void drawHighlightMonth(float center, Object note, Locale locale, Paint mExtraPaint, Canvas canvas) {
        // Nothing is drawn when the note is null or its direct superclass is not the class named
        // below; the note's own class is not compared.
        Log.e("~~~~", "drawHighlightMonth");
        if (note != null) {
            Class noteCls = note.getClass().getSuperclass();
            if (noteCls.getName().equals("com.popularapp.periodcalendar.model.Note")) {
                try {
                    // getDate is looked up on that superclass and its result is taken as a Long
                    // timestamp in milliseconds.
                    Method getDate = noteCls.getDeclaredMethod("getDate");
                    Long date = (Long) getDate.invoke(note);
                    // The pattern MMM gives the short month name in the set's locale; in an
                    // English locale a timestamp in March gives "Mar".
                    SimpleDateFormat sdf = new SimpleDateFormat("MMM", locale);
                    Calendar mcalendar = Calendar.getInstance();
                    mcalendar.setTimeInMillis(date);
                    String selectlabel = sdf.format(date);
                    mExtraPaint.setColor(Color.parseColor("#ff40A9F8"));
                    mExtraPaint.setStrokeWidth(0.5F);
                    mExtraPaint.setTextAlign(Align.CENTER);
                    mExtraPaint.setTextSize(Utils.convertDpToPixel(10.0F));
                    mExtraPaint.setStyle(Style.FILL_AND_STROKE);
                    // The box is as tall as the text and its width plus 2dp on each side, sitting
                    // just above the content bottom; the text baseline is 1dp above the content
                    // bottom.
                    FSize size = Utils.calcTextSize(mExtraPaint, selectlabel);
                    canvas.drawRect(center - size.width / 2 - Utils.convertDpToPixel(2.0F),
                            this.mViewPortHandler.contentBottom() - size.height,
                            Utils.convertDpToPixel(2.0F) + size.width / 2 + center,
                            this.mViewPortHandler.contentBottom(), mExtraPaint
                    );
                    mExtraPaint.setColor(Color.WHITE);
                    canvas.drawText(selectlabel, center, this.mViewPortHandler.contentBottom() - Utils
                            .convertDpToPixel(1.0F), mExtraPaint);
                } catch (NoSuchMethodException e) {
                    // Reflection failures are printed and the month label is skipped.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // False when a highlightable data set holds exactly one entry.
    private boolean noMarkedSetHasOneEntry() {
        // A null list counts as having no such set, and only sets with center marks on are
        // checked, matching drawCenterMarks.
        List<LineDataSet> dataSets = this.mChart.getLineData().getDataSets();
        if (dataSets == null) {
            return true;
        }
        for (LineDataSet set : dataSets) {
            if (set != null && set.getYVals() != null && set.isCenterMarkEnabled()) {
                if (set.getYVals().size() == 1) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void drawCenterLine(Canvas c) {
        // The center line is drawn only when no highlightable set has exactly one entry, and, for
        // a CombinedChart, only when isDrawScrollXHighlightLineEnabled returns true.
        if (noMarkedSetHasOneEntry()) {
            if (!(this.mChart instanceof CombinedChart) || ((CombinedChart) this.mChart).isDrawScrollXHighlightLineEnabled()) {
                // A 2dp vertical line at the content center x, from the chart height up to the
                // content top; single-entry sets are left to drawCenterMarks, which marks them
                // through drawHighlighted instead.
                PointF contentCenter = this.mViewPortHandler.getContentCenter();
                this.mExtraPaint.setColor(Color.parseColor("#ff40A9F8"));
                this.mExtraPaint.setStyle(Style.FILL_AND_STROKE);
                this.mExtraPaint.setStrokeWidth(Utils.convertDpToPixel(2.0F));
                this.mExtraPaint.setColor(Color.parseColor("#ff40A9F8"));
                c.drawLine(contentCenter.x, this.mViewPortHandler.getChartHeight(), contentCenter.x,
                        this.mViewPortHandler.contentTop(), this.mExtraPaint);
            }
        }
    }

    @Override
    public void mo10755c() {
    }
}

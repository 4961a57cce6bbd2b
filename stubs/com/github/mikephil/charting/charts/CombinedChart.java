// Stand-in for MPAndroidChart 2.0.x (modified fork): a chart view that shows line data over x labels, one x
// index per label, with a left/right y axis, horizontal pan (a window of setVisibleXRange indices), tap to
// highlight and the fork's scroll listener. It draws its lines through the project's LineChartRenderer and
// its x axis through the project's XAxisRenderer; the y axis it draws itself. setData and the axis setters
// may be called off the UI thread: they only store, and the next draw (postInvalidate) picks them up.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.LineDataProvider;
import com.github.mikephil.charting.listener.OnChartScrollListener;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.AxisLabels;
import com.github.mikephil.charting.utils.FillFormatter;
import com.github.mikephil.charting.utils.Highlight;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

/**
 * Line data over x labels is drawn by a single lazy step, prepare(), which onDraw, onTouchEvent
 * and getTransformer each run before using the matrices. prepare() takes up the latest data. When
 * the data changed or mDirty is set, it recomputes both y ranges, the renderer's buffers and the
 * x-axis label sizes. It then sets the content offsets, the x scale for the visible range, the
 * matrices, any pending move and the visible x bounds. A drag only translates the viewport and a
 * tap only sets mHighlights; the next draw redraws from these. Unlike the library, the legend is
 * never drawn and only line data is drawn.
 */
public class CombinedChart extends View implements LineDataProvider {
    public enum DrawOrder {
        BAR, BUBBLE, CANDLE, LINE, SCATTER
    }

    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final ChartAnimator mAnimator = new ChartAnimator();
    private final Legend mLegend = new Legend();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Transformer mLeftTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightTransformer = new Transformer(mViewPortHandler);
    private final LineChartRenderer mRenderer = new LineChartRenderer(this, mAnimator, mViewPortHandler);
    private final XAxisRenderer mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftTransformer);
    private final FillFormatter mFillFormatter = new FillFormatter() {
        @Override
        public float getFillLinePosition(LineDataSet dataSet, LineData data, float chartMaxY, float chartMinY) {
            return chartMinY;
        }
    };

    /** Latest data (any thread) and the data the last draw prepared (UI thread). */
    private volatile CombinedData mData;
    private CombinedData mShownData;
    private volatile boolean mDirty = true;
    private volatile float mVisibleXRange = Float.NaN;
    private float mPendingMoveX = Float.NaN;
    /** True while draw runs (UI thread). */
    private boolean mDrawing;

    private String mNoDataText = "No chart data available.";
    private String mDescription = "";
    private final Paint mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridBackgroundPaint = new Paint();
    private final Paint mYAxisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mDrawGridBackground = true;
    private boolean mHighlightIndicatorEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mClearHighlightWhenDrag = true;
    private boolean mDrawScrollXHighlightLine = true;
    private DrawOrder[] mDrawOrder = {DrawOrder.BAR, DrawOrder.BUBBLE, DrawOrder.LINE, DrawOrder.CANDLE, DrawOrder.SCATTER};
    private OnChartScrollListener mScrollListener;
    private int mScrollToValue = 0;
    private Highlight[] mHighlights;
    /**
     * Fixed at 100 here with no setter, unlike the library, where setMaxVisibleValueCount changes
     * the value-count limit.
     */
    private int mMaxVisibleCount = 100;

    private float mDownX;
    private float mLastX;
    private float mOverscroll;

    public CombinedChart(Context context) {
        super(context);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mGridBackgroundPaint.setStyle(Paint.Style.FILL);
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        mAxisRight.setEnabled(true);
    }

    /**
     * The legend is returned so callers can set it up, but no draw step here reads it, unlike the
     * library, which draws the legend beside the chart.
     */
    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setDescription(String description) {
        mDescription = description != null ? description : "";
    }

    /** Fork: size (px) of the chart's own texts (no-data text, description). */
    public void setTextSize(float size) {
        mInfoPaint.setTextSize(size);
    }

    /** Fork: typeface of the chart's own texts. */
    public void setTypeface(Typeface typeface) {
        mInfoPaint.setTypeface(typeface);
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        mGridBackgroundPaint.setColor(color);
    }

    public void setHighlightIndicatorEnabled(boolean enabled) {
        mHighlightIndicatorEnabled = enabled;
    }

    /** Zoom is not offered by this stand-in; the flags are kept. */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    /** Fork: whether a drag clears the highlight. */
    public void setClearHighlightWhenDrag(boolean clear) {
        mClearHighlightWhenDrag = clear;
    }

    /**
     * Fork: draw the vertical centre line (read by the renderer through isDrawScrollXHighlightLineEnabled).
     */
    public void setDrawScrollXHighlightLine(boolean enabled) {
        mDrawScrollXHighlightLine = enabled;
    }

    public boolean isDrawScrollXHighlightLineEnabled() {
        return mDrawScrollXHighlightLine;
    }

    public void setDrawOrder(DrawOrder[] order) {
        mDrawOrder = order;
    }

    public void setOnChartScrollListener(OnChartScrollListener listener) {
        mScrollListener = listener;
    }

    public OnChartScrollListener getOnChartScrollListener() {
        return mScrollListener;
    }

    /** Fork: an x index the host keeps with the chart (start of the loaded range). */
    public void setScrollToValue(int value) {
        mScrollToValue = value;
    }

    public int getScrollToValue() {
        return mScrollToValue;
    }

    public void setData(CombinedData data) {
        mData = data;
        mHighlights = null;
        mDirty = true;
    }

    public CombinedData getData() {
        return mData;
    }

    /** Drops the data, so the no-data text shows until new data comes. */
    public void clear() {
        mData = null;
        mHighlights = null;
        mDirty = true;
        postInvalidate();
    }

    /** Shows at most this many x indices across the content; the rest is reached by dragging. */
    public void setVisibleXRange(float range) {
        mVisibleXRange = range;
        mDirty = true;
    }

    /** Puts x index xIndex on the left edge of the content (on the next draw). */
    public void moveViewToX(float xIndex) {
        mPendingMoveX = xIndex;
        invalidate();
    }

    /**
     * Called from outside a draw, takes up pending data, size and moves first, so the matrices are
     * current; the renderer's calls during a draw use the matrices that draw prepared.
     */
    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        if (!mDrawing && mViewPortHandler.hasChartDimens()) {
            prepare();
        }
        return axis == YAxis.AxisDependency.RIGHT ? mRightTransformer : mLeftTransformer;
    }

    @Override
    public LineData getLineData() {
        return mShownData != null ? mShownData.getLineData() : null;
    }

    @Override
    public FillFormatter getFillFormatter() {
        return mFillFormatter;
    }

    @Override
    public float getYChartMax() {
        return mAxisLeft.mAxisMaximum;
    }

    @Override
    public float getYChartMin() {
        return mAxisLeft.mAxisMinimum;
    }

    @Override
    public float getXChartMax() {
        return mShownData != null ? Math.max(mShownData.getXVals().size() - 1, 0) : 0;
    }

    @Override
    public float getXChartMin() {
        return 0;
    }

    @Override
    public int getMaxVisibleCount() {
        return mMaxVisibleCount;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
        mDirty = true;
    }

    /** Takes up new data, computes axes, offsets, the value-to-pixel matrices and the visible x range. */
    private void prepare() {
        CombinedData data = mData;
        if (data == null) {
            mShownData = null;
            return;
        }
        boolean dirty = mDirty || data != mShownData;
        mDirty = false;
        mShownData = data;
        List<String> xVals = data.getXVals();
        float deltaX = Math.max(xVals.size() - 1, 1);
        if (dirty) {
            calcYRange(mAxisLeft, data.getLineData());
            calcYRange(mAxisRight, data.getLineData());
            mRenderer.initBuffers();
            float chars = 0;
            for (String s : xVals) {
                chars += s.length();
            }
            mXAxisRenderer.computeAxis(xVals.isEmpty() ? 1 : chars / xVals.size(), xVals);
        }
        float labelRow = mXAxis.mLabelHeight + Utils.convertDpToPixel(20f);
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        mViewPortHandler.restrainViewPort(yAxisWidth(mAxisLeft), xLabels ? labelRow : Utils.convertDpToPixel(10f),
                Math.max(yAxisWidth(mAxisRight), Utils.convertDpToPixel(10f)), xLabels ? labelRow : Utils.convertDpToPixel(10f));
        if (dirty && !Float.isNaN(mVisibleXRange)) {
            mViewPortHandler.setScaleX(deltaX / mVisibleXRange);
        }
        prepareTransformer(mLeftTransformer, mAxisLeft, deltaX);
        prepareTransformer(mRightTransformer, mAxisRight, deltaX);
        if (!Float.isNaN(mPendingMoveX)) {
            float[] pts = {mPendingMoveX, 0f};
            mPendingMoveX = Float.NaN;
            mLeftTransformer.pointValuesToPixel(pts);
            mViewPortHandler.centerViewPort(pts, this);
        }
        float[] edges = {mViewPortHandler.contentLeft(), 0f, mViewPortHandler.contentRight(), 0f};
        mLeftTransformer.pixelsToValue(edges);
        int minX = Math.max((int) Math.floor(edges[0]), 0);
        int maxX = Math.min((int) Math.ceil(edges[2]), xVals.size() - 1);
        mRenderer.calcXBounds(minX, maxX);
        float pxPerIndex = mViewPortHandler.contentWidth() * mViewPortHandler.getScaleX() / deltaX;
        mXAxis.mAxisLabelModulus = Math.max(1, (int) Math.ceil(mXAxis.mLabelWidth / Math.max(pxPerIndex, 1f)));
        mXAxisRenderer.calcXBounds(minX - minX % mXAxis.mAxisLabelModulus, maxX);
    }

    private static void calcYRange(YAxis axis, LineData lineData) {
        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        if (lineData != null) {
            for (LineDataSet set : lineData.getDataSets()) {
                if (set.getAxisDependency() == axis.getAxisDependency() && set.getEntryCount() > 0) {
                    min = Math.min(min, set.getYMin());
                    max = Math.max(max, set.getYMax());
                }
            }
        }
        if (min > max) {
            min = 0f;
            max = 0f;
        }
        axis.calcMinMax(min, max);
    }

    private void prepareTransformer(Transformer trans, YAxis axis, float deltaX) {
        trans.prepareMatrixValuePx(0f, deltaX, axis.mAxisMaximum - axis.mAxisMinimum, axis.mAxisMinimum);
        trans.prepareMatrixOffset();
    }

    private List<Double> yLabels(YAxis axis) {
        List<Double> values = AxisLabels.values(AxisLabels.forRange(axis.mAxisMinimum, axis.mAxisMaximum, axis.getLabelCount()));
        if (!axis.isDrawTopYLabelEntryEnabled() && values.size() > 1) {
            values.remove(values.size() - 1);
        }
        return values;
    }

    /** Room the axis labels need outside the content, 0 when the axis shows none there. */
    private float yAxisWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        applyYAxisText(axis);
        float width = 0f;
        for (double v : yLabels(axis)) {
            width = Math.max(width, Utils.calcTextWidth(mYAxisPaint, axis.getFormattedLabel((float) v)));
        }
        return width + axis.getXOffset() * 2f;
    }

    private void applyYAxisText(YAxis axis) {
        mYAxisPaint.setStyle(Paint.Style.FILL);
        mYAxisPaint.setPathEffect(null);
        mYAxisPaint.setTypeface(axis.getTypeface());
        mYAxisPaint.setTextSize(axis.getTextSize());
        mYAxisPaint.setColor(axis.getTextColor());
    }

    /** Grid lines, limit lines and the axis line of a y axis (labels come later, over the data). */
    private void drawYAxisLines(Canvas c, YAxis axis, Transformer trans) {
        if (!axis.isEnabled()) {
            return;
        }
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        mYAxisPaint.setStyle(Paint.Style.STROKE);
        float[] pts = new float[2];
        if (axis.isDrawGridLinesEnabled()) {
            mYAxisPaint.setColor(axis.getGridColor());
            mYAxisPaint.setStrokeWidth(axis.getGridLineWidth());
            mYAxisPaint.setPathEffect(axis.getGridDashPathEffect());
            for (double v : yLabels(axis)) {
                pts[1] = (float) v;
                trans.pointValuesToPixel(pts);
                c.drawLine(mViewPortHandler.contentLeft(), pts[1], mViewPortHandler.contentRight(), pts[1], mYAxisPaint);
            }
        }
        for (LimitLine line : axis.getLimitLines()) {
            pts[1] = line.getLimit();
            trans.pointValuesToPixel(pts);
            if (mViewPortHandler.isInBoundsY(pts[1])) {
                mYAxisPaint.setColor(line.getLineColor());
                mYAxisPaint.setStrokeWidth(line.getLineWidth());
                mYAxisPaint.setPathEffect(line.getDashPathEffect());
                c.drawLine(mViewPortHandler.contentLeft(), pts[1], mViewPortHandler.contentRight(), pts[1], mYAxisPaint);
            }
        }
        if (axis.isDrawAxisLineEnabled()) {
            float x = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
            mYAxisPaint.setColor(axis.getAxisLineColor());
            mYAxisPaint.setStrokeWidth(axis.getAxisLineWidth());
            mYAxisPaint.setPathEffect(null);
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mYAxisPaint);
        }
    }

    private void drawYAxisLabels(Canvas c, YAxis axis, Transformer trans) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        applyYAxisText(axis);
        float x;
        if (left == outside) {
            mYAxisPaint.setTextAlign(Paint.Align.RIGHT);
            x = (left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight()) - axis.getXOffset();
        } else {
            mYAxisPaint.setTextAlign(Paint.Align.LEFT);
            x = (left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight()) + axis.getXOffset();
        }
        float half = Utils.calcTextHeight(mYAxisPaint, "A") / 2f;
        float[] pts = new float[2];
        for (double v : yLabels(axis)) {
            pts[1] = (float) v;
            trans.pointValuesToPixel(pts);
            c.drawText(axis.getFormattedLabel((float) v), x, pts[1] + half, mYAxisPaint);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        mDrawing = true;
        try {
            super.draw(canvas);
        } finally {
            mDrawing = false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || !mViewPortHandler.hasChartDimens()) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        prepare();
        List<String> xVals = mShownData.getXVals();
        if (mDrawGridBackground) {
            canvas.drawRect(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                    mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mGridBackgroundPaint);
        }
        mXAxisRenderer.renderRanges(canvas);
        mXAxisRenderer.renderGridLines(canvas);
        drawYAxisLines(canvas, mAxisLeft, mLeftTransformer);
        drawYAxisLines(canvas, mAxisRight, mRightTransformer);
        mXAxisRenderer.renderLimitLines(canvas);
        mXAxisRenderer.renderVerticalLines(canvas);
        if (getLineData() != null) {
            // Only the LINE entry of the draw order draws anything here; the library's combined
            // chart also draws bar, bubble, candle and scatter data in their turn.
            for (DrawOrder order : mDrawOrder) {
                if (order == DrawOrder.LINE) {
                    int save = canvas.save();
                    canvas.clipRect(mViewPortHandler.contentLeft(), mViewPortHandler.contentTop(),
                            mViewPortHandler.contentRight(), mViewPortHandler.contentBottom());
                    mRenderer.drawData(canvas);
                    canvas.restoreToCount(save);
                    mRenderer.drawExtras(canvas);
                }
            }
            if (mHighlightIndicatorEnabled && mHighlights != null) {
                mRenderer.drawHighlighted(canvas, mHighlights, xVals);
            }
        }
        mXAxisRenderer.renderAxisLine(canvas);
        mXAxisRenderer.renderAxisLabels(canvas);
        mXAxisRenderer.renderRangeLabels(canvas);
        drawYAxisLabels(canvas, mAxisLeft, mLeftTransformer);
        drawYAxisLabels(canvas, mAxisRight, mRightTransformer);
        if (getLineData() != null) {
            mRenderer.drawValues(canvas);
            mRenderer.drawCenterLine(canvas);
            mRenderer.drawCenterMarks(canvas, xVals);
        }
        if (!mDescription.isEmpty()) {
            mInfoPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription, getWidth() - mViewPortHandler.offsetRight(), getHeight() - Utils.convertDpToPixel(4f), mInfoPaint);
            mInfoPaint.setTextAlign(Paint.Align.CENTER);
        }
    }

    /**
     * Drag pans the window; dragging on past the first x index calls the scroll listener's onScrollPastStart,
     * past the last its onScrollPastEnd. A tap highlights the entry at the tapped x index.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData == null || !mViewPortHandler.hasChartDimens()) {
            return super.onTouchEvent(event);
        }
        prepare();
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mLastX = x;
                mOverscroll = 0f;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                mOverscroll += mViewPortHandler.translateX(x - mLastX);
                mLastX = x;
                if (mClearHighlightWhenDrag) {
                    mHighlights = null;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                float end = Utils.convertDpToPixel(20f);
                if (Math.abs(x - mDownX) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    highlightAt(x);
                } else if (mScrollListener != null && mOverscroll > end) {
                    mScrollListener.onScrollPastStart();
                } else if (mScrollListener != null && mOverscroll < -end) {
                    mScrollListener.onScrollPastEnd();
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * A tap highlights only an entry whose x index equals the rounded tapped index, and only in
     * the first data set that has one; the tap's y position plays no part. The library instead
     * chooses among data sets by their distance to the touch.
     */
    private void highlightAt(float pixelX) {
        float[] pts = {pixelX, 0f};
        mLeftTransformer.pixelsToValue(pts);
        int xIndex = Math.round(pts[0]);
        mHighlights = null;
        LineData lineData = getLineData();
        if (lineData == null) {
            return;
        }
        for (int i = 0; i < lineData.getDataSetCount(); i++) {
            for (Entry e : lineData.getDataSetByIndex(i).getYVals()) {
                if (e.getXIndex() == xIndex) {
                    mHighlights = new Highlight[]{new Highlight(xIndex, i)};
                    return;
                }
            }
        }
    }
}

package com.github.mikephil.charting.renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.ShadedRange;
import com.github.mikephil.charting.components.VerticalLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Draws the axis held in mXAxis: labels, axis lines, grid lines, limit lines, shaded ranges with
 * their labels, and plain vertical lines. Paints mAxisLabelPaint, mFillPaint and mLimitLinePaint
 * are shared by several methods, so each method resets the style, size and colour it needs before
 * drawing.
 */
public class XAxisRenderer extends AxisRenderer {
    /**
     * Static, so one counter is shared by every instance. It is only used in the renderLimitLines
     * log message.
     */
    static int sLimitLineLogCount = 0;
    /**
     * Refilled by renderRanges on every call and read by renderRangeLabels, so renderRanges must
     * run first in a frame.
     */
    private Map<PointF, ShadedRange> mRangeLabelPositions = new HashMap();
    protected Paint mFillPaint;
    private Paint mTitlePaint;
    protected XAxis mXAxis;
    protected Paint mLimitLinePaint;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis axis, Transformer transformer) {
        super(viewPortHandler, transformer);
        this.mXAxis = axis;
        // -16777216 is 0xFF000000, opaque black.
        this.mAxisLabelPaint.setColor(-16777216);
        this.mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        this.mAxisLabelPaint.setTextSize(Utils.convertDpToPixel(10.0f));
        this.mFillPaint = new Paint();
        this.mFillPaint.setStyle(Paint.Style.FILL);
        // Copied from mAxisLabelPaint, then changed to bold left-aligned 12 text. It draws the
        // titles in drawLabels and drawTopLabels.
        this.mTitlePaint = new Paint(this.mAxisLabelPaint);
        this.mTitlePaint.setTextAlign(Paint.Align.LEFT);
        this.mTitlePaint.setFakeBoldText(true);
        this.mTitlePaint.setTextSize(Utils.convertDpToPixel(12.0f));
        // Black with alpha 0xDE (222 of 255).
        this.mTitlePaint.setColor(Color.parseColor("#de000000"));
        this.mTitlePaint.setTypeface(Typeface.create("sans-serif-medium", 0));
        this.mLimitLinePaint = new Paint();
        this.mLimitLinePaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Measures with the axis typeface and size so the stored sizes match the ones the draw pass
     * uses. mLabelWidth is the width of round(getSpaceBetweenLabels() + xValAverageLength) letters
     * "h". For example, 4 and 0.6 round to 5, giving "hhhhh". mLabelHeight is the height of "Q".
     */
    public void computeAxis(float xValAverageLength, List<String> xValues) {
        this.mAxisLabelPaint.setTypeface(this.mXAxis.getTypeface());
        this.mAxisLabelPaint.setTextSize(this.mXAxis.getTextSize());
        StringBuffer stringBuffer = new StringBuffer();
        int round = Math.round(((float) this.mXAxis.getSpaceBetweenLabels()) + xValAverageLength);
        for (int i = 0; i < round; i++) {
            stringBuffer.append("h");
        }
        XAxis axis = this.mXAxis;
        axis.mLabelWidth = Utils.calcTextWidth(this.mAxisLabelPaint, stringBuffer.toString());
        this.mXAxis.mLabelHeight = Utils.calcTextHeight(this.mAxisLabelPaint, "Q");
        this.mXAxis.setValues(xValues);
    }

    public void renderAxisLabels(Canvas canvas) {
        if (this.mXAxis.isEnabled() && this.mXAxis.isDrawLabelsEnabled()) {
            float offset = Utils.convertDpToPixel(8.0f);
            this.mAxisLabelPaint.setTypeface(this.mXAxis.getTypeface());
            this.mAxisLabelPaint.setTextSize(this.mXAxis.getTextSize());
            this.mAxisLabelPaint.setColor(this.mXAxis.getTextColor());
            // drawText takes a baseline. Rows below an edge add mLabelHeight so that the text top,
            // not its baseline, sits below the edge.
            if (this.mXAxis.getPosition() == XAxis.XAxisPosition.TOP) {
                drawLabels(canvas, this.mViewPortHandler.offsetTop() - offset);
            } else if (this.mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                drawLabels(canvas, (this.mViewPortHandler.contentBottom() + (offset * 1.5f)) + this.mXAxis.mLabelHeight);
            } else if (this.mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE) {
                drawLabels(canvas, this.mViewPortHandler.contentBottom() - offset);
            } else if (this.mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE) {
                drawLabels(canvas, (this.mViewPortHandler.offsetTop() + offset) + this.mXAxis.mLabelHeight);
            } else {
                if (this.mXAxis.getTopValues() == null || this.mXAxis.getTopValues().size() <= 0) {
                    drawLabels(canvas, this.mViewPortHandler.offsetTop() - (offset * 1.6f));
                } else {
                    drawTopLabels(canvas, this.mViewPortHandler.offsetTop() - (offset * 1.0f));
                }
                drawLabels(canvas, (this.mViewPortHandler.contentBottom() + (offset * 1.0f)) + this.mXAxis.mLabelHeight);
            }
        }
    }

    public void renderAxisLine(Canvas canvas) {
        if (this.mXAxis.isDrawAxisLineEnabled() && this.mXAxis.isEnabled()) {
            this.mAxisLinePaint.setColor(this.mXAxis.getAxisLineColor());
            this.mAxisLinePaint.setStrokeWidth(this.mXAxis.getAxisLineWidth());
            // The top line is drawn in getTopAxisLineColor() colour. The paint is set back to
            // getAxisLineColor() below because of this.
            if (this.mXAxis.getPosition() == XAxis.XAxisPosition.TOP || this.mXAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE || this.mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                this.mAxisLinePaint.setColor(this.mXAxis.getTopAxisLineColor());
                canvas.drawLine(this.mViewPortHandler.contentLeft(), this.mViewPortHandler.contentTop(), this.mViewPortHandler.contentRight(), this.mViewPortHandler.contentTop(), this.mAxisLinePaint);
            }
            this.mAxisLinePaint.setColor(this.mXAxis.getAxisLineColor());
            if (this.mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM || this.mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM_INSIDE || this.mXAxis.getPosition() == XAxis.XAxisPosition.BOTH_SIDED) {
                canvas.drawLine(this.mViewPortHandler.contentLeft(), this.mViewPortHandler.contentBottom(), this.mViewPortHandler.contentRight(), this.mViewPortHandler.contentBottom(), this.mAxisLinePaint);
            }
        }
    }

    /**
     * Draws one label per index from mMinX to mMaxX in steps of mAxisLabelModulus at baseline pos.
     * Then it draws the getBottomTitle() title right-aligned at contentRight() over a white box.
     * mAxisLabelModulus must be at least 1, or the loop never ends.
     */
    public void drawLabels(Canvas canvas, float pos) {
        float[] pts = new float[]{0.0f, 0.0f};
        this.mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        this.mAxisLabelPaint.setFakeBoldText(false);
        // get(i) has no upper-bound check here, so mMaxX must stay below getValues().size().
        for (int i = this.mMinX; i <= this.mMaxX; i += this.mXAxis.mAxisLabelModulus) {
            pts[0] = (float) i;
            // The transformed pixel x is read back from pts[0].
            this.mTrans.pointValuesToPixel(pts);
            if (this.mViewPortHandler.isInBoundsX(pts[0]) && this.mXAxis.getValues().size() > 0) {
                String label = (String) this.mXAxis.getValues().get(i);
                // Keeps edge labels inside the chart. A centred 40-wide label at x=100 spans
                // 80..120. Shifting it right by half its width gives 100..140.
                if (this.mXAxis.isAvoidFirstLastClippingEnabled()) {
                    // The size check means a lone label, being both first and last, takes the i ==
                    // 0 branch.
                    if (i == this.mXAxis.getValues().size() - 1 && this.mXAxis.getValues().size() > 1) {
                        float labelWidth = Utils.calcTextWidth(this.mAxisLabelPaint, label);
                        if (labelWidth > this.mViewPortHandler.offsetRight() * 2.0f && pts[0] + labelWidth > this.mViewPortHandler.getChartWidth()) {
                            pts[0] = pts[0] - (labelWidth / 2.0f);
                        }
                    } else if (i == 0) {
                        pts[0] = pts[0] + (Utils.calcTextWidth(this.mAxisLabelPaint, label) / 2.0f);
                    }
                }
                // labels containing "/" are drawn slightly smaller
                if (TextUtils.isEmpty(label) || !label.contains("/")) {
                    // Reset on every label, because an earlier "/" label leaves the smaller size
                    // on the shared paint.
                    this.mAxisLabelPaint.setTextSize(this.mXAxis.getTextSize());
                } else {
                    this.mAxisLabelPaint.setTextSize(this.mXAxis.getTextSize() - Utils.convertDpToPixel(1.0f));
                }
                canvas.drawText(label, pts[0], pos, this.mAxisLabelPaint);
            }
        }
        // -1 is opaque white. The box is drawn before the title so labels running under the title
        // are hidden.
        this.mFillPaint.setColor(-1);
        String title = this.mXAxis.getBottomTitle();
        float titleWidth = Utils.calcTextWidth(this.mTitlePaint, title);
        float padding = Utils.convertDpToPixel(4.0f);
        float margin = Utils.convertDpToPixel(12.0f);
        // The box extends padding past the title's left edge and margin to its right, up to
        // contentRight().
        canvas.drawRect(this.mViewPortHandler.contentRight() - titleWidth - margin - padding, pos - Utils.calcTextHeight(this.mTitlePaint, title), this.mViewPortHandler.contentRight(), pos, this.mFillPaint);
        canvas.drawText(title, (this.mViewPortHandler.contentRight() - titleWidth) - margin, pos, this.mTitlePaint);
    }

    /**
     * The top label row from getTopValues(). It uses step 1 unless a label has 3 or more
     * characters, or labels would crowd.
     */
    public void drawTopLabels(Canvas canvas, float pos) {
        float[] pts = new float[]{0.0f, 0.0f};
        int step = 1;
        // ["1","2","10"] keeps step 1; one entry such as "Mon" switches to mAxisLabelModulus.
        Iterator it = this.mXAxis.getTopValues().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (((String) it.next()).length() >= 3) {
                step = this.mXAxis.mAxisLabelModulus;
                break;
            }
        }
        // Pixel distance covered by one mAxisLabelModulus step. If that is 30 and "10" is 12 wide,
        // 30 - 24 = 6 keeps the current step. At 20, the result is -4 and the step falls back.
        float[] firstStep = new float[]{(float) this.mMinX, 0.0f, (float) (this.mMinX + this.mXAxis.mAxisLabelModulus), 0.0f};
        this.mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
        this.mAxisLabelPaint.setFakeBoldText(false);
        this.mTrans.pointValuesToPixel(firstStep);
        // fall back to the axis label step when two labels would not fit side by side
        if (firstStep[2] - firstStep[0] - (2.0f * Utils.calcTextWidth(this.mAxisLabelPaint, "10")) < 4.0f) {
            step = this.mXAxis.mAxisLabelModulus;
        }
        for (int index = this.mMinX; index <= this.mMaxX; index += step) {
            pts[0] = (float) index;
            this.mTrans.pointValuesToPixel(pts);
            if (this.mViewPortHandler.isInBoundsX(pts[0]) && index < this.mXAxis.getTopValues().size()) {
                String label = (String) this.mXAxis.getTopValues().get(index);
                if (this.mXAxis.isAvoidFirstLastClippingEnabled()) {
                    if (index == this.mXAxis.getValues().size() - 1 && this.mXAxis.getValues().size() > 1) {
                        float labelWidth = Utils.calcTextWidth(this.mAxisLabelPaint, label);
                        if (labelWidth > this.mViewPortHandler.offsetRight() * 2.0f && pts[0] + labelWidth > this.mViewPortHandler.getChartWidth()) {
                            pts[0] = pts[0] - (labelWidth / 2.0f);
                        }
                    } else if (index == 0) {
                        pts[0] = pts[0] + (Utils.calcTextWidth(this.mAxisLabelPaint, label) / 2.0f);
                    }
                }
                canvas.drawText(label, pts[0], pos, this.mAxisLabelPaint);
            }
        }
        this.mFillPaint.setColor(-1);
        // White box from the origin down to offsetTop(), wide enough for the getTopTitle() title
        // plus 6 scaled units.
        canvas.drawRect(0.0f, 0.0f, this.mViewPortHandler.offsetLeft() + Utils.calcTextWidth(this.mTitlePaint, this.mXAxis.getTopTitle()) + Utils.convertDpToPixel(6.0f), this.mViewPortHandler.offsetTop(), this.mFillPaint);
        canvas.drawText(this.mXAxis.getTopTitle(), Utils.convertDpToPixel(0.0f) + this.mViewPortHandler.offsetLeft(), pos, this.mTitlePaint);
    }

    public void renderGridLines(Canvas canvas) {
        if (this.mXAxis.isDrawGridLinesEnabled() && this.mXAxis.isEnabled()) {
            float[] pts = new float[]{0.0f, 0.0f};
            this.mGridPaint.setColor(this.mXAxis.getGridColor());
            this.mGridPaint.setStrokeWidth(this.mXAxis.getGridLineWidth());
            this.mGridPaint.setPathEffect(this.mXAxis.getGridDashPathEffect());
            for (int i = this.mMinX; i <= this.mMaxX; i += this.mXAxis.mAxisLabelModulus) {
                pts[0] = (float) i;
                this.mTrans.pointValuesToPixel(pts);
                // Lines are drawn only when x lies in offsetLeft()..getChartWidth(), ends included.
                if (pts[0] >= this.mViewPortHandler.offsetLeft() && pts[0] <= this.mViewPortHandler.getChartWidth()) {
                    canvas.drawLine(pts[0], this.mViewPortHandler.offsetTop() + 1.0f, pts[0], this.mViewPortHandler.contentBottom(), this.mGridPaint);
                }
            }
        }
    }

    public void renderLimitLines(Canvas canvas) {
        List<LimitLine> limitLines = this.mXAxis.getLimitLines();
        if (limitLines != null && limitLines.size() > 0) {
            float[] pts = new float[4];
            for (int i = 0; i < limitLines.size(); i++) {
                LimitLine limitLine = (LimitLine) limitLines.get(i);
                // Only the x slots are set before the transform. pts[1] and pts[3] are overwritten
                // afterwards, so stale y values from the previous line never reach the canvas.
                pts[0] = limitLine.getLimit();
                pts[2] = limitLine.getLimit();
                this.mTrans.pointValuesToPixel(pts);
                if (i == 0) {
                    // Logs only the first limit line. The counter grows once per call that has
                    // limit lines.
                    Log.v("limitline", sLimitLineLogCount++ + "pts[0] after trans = " + pts[0]);
                }
                pts[1] = this.mViewPortHandler.contentTop();
                pts[3] = this.mViewPortHandler.contentBottom();
                // Set again for every line because the label step below changes style, colour,
                // width and path effect on the same paint.
                this.mLimitLinePaint.setStyle(Paint.Style.STROKE);
                this.mLimitLinePaint.setColor(limitLine.getLineColor());
                this.mLimitLinePaint.setStrokeWidth(limitLine.getLineWidth());
                this.mLimitLinePaint.setPathEffect(limitLine.getDashPathEffect());
                canvas.drawLine(pts[0], pts[1], pts[2], pts[3], this.mLimitLinePaint);
                String label = limitLine.getLabel();
                if (label != null && !label.equals("")) {
                    float lineWidth = limitLine.getLineWidth();
                    float padding = Utils.convertDpToPixel(4.0f);
                    this.mLimitLinePaint.setStyle(limitLine.getTextStyle());
                    this.mLimitLinePaint.setPathEffect(null);
                    this.mLimitLinePaint.setColor(limitLine.getTextColor());
                    this.mLimitLinePaint.setStrokeWidth(0.5f);
                    this.mLimitLinePaint.setTextSize(limitLine.getTextSize());
                    // Text height plus half the padding, so a top label starts just below
                    // contentTop(). Both positions start the text lineWidth right of the line.
                    float textOffset = ((float) Utils.calcTextHeight(this.mLimitLinePaint, label)) + padding / 2.0f;
                    if (limitLine.getLabelPosition() == LimitLine.LimitLabelPosition.POS_RIGHT) {
                        canvas.drawText(label, lineWidth + pts[0], this.mViewPortHandler.contentBottom() - padding, this.mLimitLinePaint);
                    } else {
                        canvas.drawText(label, lineWidth + pts[0], this.mViewPortHandler.contentTop() + textOffset, this.mLimitLinePaint);
                    }
                }
                Drawable drawable = limitLine.getDrawable();
                if (drawable != null) {
                    float x = pts[0];
                    float top = this.mViewPortHandler.offsetTop() - Utils.convertDpToPixel(6.0f);
                    // The drawable must be a BitmapDrawable; any other type fails this cast.
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    // Centred on x with its bottom at top. A 20x10 bitmap at x=100 and top=50 gets
                    // bounds (90,40,110,50). The integer halving drops one pixel from odd widths.
                    drawable.setBounds((int) (x - ((float) (bitmap.getWidth() / 2))), (int) (top - ((float) bitmap.getHeight())), (int) (x + ((float) (bitmap.getWidth() / 2))), (int) top);
                    drawable.draw(canvas);
                }
            }
        }
    }

    public void renderRanges(Canvas canvas) {
        if (this.mRangeLabelPositions != null && this.mRangeLabelPositions.size() > 0) {
            // Positions from the previous call are cleared so removed rectangles lose their
            // labels.
            this.mRangeLabelPositions.clear();
        }
        List<ShadedRange> rectangles = this.mXAxis.getRanges();
        if (rectangles != null && rectangles.size() > 0) {
            float[] pts = new float[4];
            for (int i = 0; i < rectangles.size(); i++) {
                ShadedRange rectangle = (ShadedRange) rectangles.get(i);
                // The range must hold at least two values: start and end.
                int[] range = rectangle.getRange();
                pts[0] = (float) range[0];
                pts[2] = (float) range[1];
                this.mTrans.pointValuesToPixel(pts);
                pts[1] = this.mViewPortHandler.contentTop();
                pts[3] = this.mViewPortHandler.contentBottom();
                this.mFillPaint.setStyle(Paint.Style.FILL);
                this.mFillPaint.setColor(rectangle.getColor());
                canvas.drawRect(pts[0], pts[1], pts[2], pts[3], this.mFillPaint);
                String label = rectangle.getLabel();
                if (label != null && !label.equals("")) {
                    this.mFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    this.mFillPaint.setPathEffect(null);
                    // Set to black only for measuring. renderRangeLabels sets its own colour before
                    // drawing.
                    this.mFillPaint.setColor(-16777216);
                    this.mFillPaint.setStrokeWidth(0.5f);
                    this.mFillPaint.setTextSize(Utils.convertDpToPixel(9.0f));
                    this.mFillPaint.setAntiAlias(true);
                    // For a range spanning x 100..200 and a label 40 wide, the label x is 150 - 20
                    // = 130.
                    FSize size = Utils.calcTextSize(this.mFillPaint, label);
                    // remember where the label goes; the labels are drawn later in
                    // renderRangeLabels
                    this.mRangeLabelPositions.put(new PointF((pts[0] + ((pts[2] - pts[0]) / 2.0f)) - (size.width / 2.0f), size.height + this.mViewPortHandler.contentTop() + Utils.convertDpToPixel(5.0f)), rectangle);
                }
            }
        }
    }

    /**
     * Text settings must match those used for measuring in renderRanges, or the stored centring no
     * longer holds.
     */
    public void renderRangeLabels(Canvas canvas) {
        if (this.mRangeLabelPositions != null && this.mRangeLabelPositions.size() > 0) {
            this.mFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
            this.mFillPaint.setPathEffect(null);
            this.mFillPaint.setStrokeWidth(0.5f);
            this.mFillPaint.setTextSize(Utils.convertDpToPixel(9.0f));
            this.mFillPaint.setAntiAlias(true);
            int labelColor = -1;
            for (Map.Entry<PointF, ShadedRange> entry : this.mRangeLabelPositions.entrySet()) {
                if (entry.getValue() != null) {
                    // The colour is taken once, from the first non-null entry, and used for every
                    // label. HashMap order decides which entry that is.
                    if (labelColor == -1) {
                        labelColor = ((ShadedRange) entry.getValue()).getLabelColor();
                        this.mFillPaint.setColor(labelColor);
                    }
                    canvas.drawText(((ShadedRange) entry.getValue()).getLabel(), ((PointF) entry.getKey()).x, ((PointF) entry.getKey()).y, this.mFillPaint);
                }
            }
        }
    }

    public List<String> getTopValues() {
        if (this.mXAxis != null) {
            return this.mXAxis.getTopValues();
        }
        // Null when there is no axis.
        return null;
    }

    public void renderVerticalLines(Canvas canvas) {
        List<VerticalLine> lines = this.mXAxis.getVerticalLines();
        if (lines != null && lines.size() > 0) {
            float[] pts = new float[4];
            for (int i = 0; i < lines.size(); i++) {
                VerticalLine line = (VerticalLine) lines.get(i);
                pts[2] = line.getXIndex();
                pts[0] = pts[2];
                this.mTrans.pointValuesToPixel(pts);
                pts[1] = this.mViewPortHandler.contentTop();
                pts[3] = this.mViewPortHandler.contentBottom();
                this.mLimitLinePaint.setStyle(Paint.Style.STROKE);
                this.mLimitLinePaint.setColor(line.getLineColor());
                this.mLimitLinePaint.setStrokeWidth(0.5f);
                canvas.drawLine(pts[0], pts[1], pts[2], pts[3], this.mLimitLinePaint);
                String label = line.getLabel();
                if (label != null && !label.equals("")) {
                    this.mLimitLinePaint.setStyle(Paint.Style.FILL_AND_STROKE);
                    this.mLimitLinePaint.setPathEffect(null);
                    this.mLimitLinePaint.setColor(line.getLineColor());
                    this.mLimitLinePaint.setTextSize(Utils.convertDpToPixel(9.0f));
                    this.mLimitLinePaint.setAntiAlias(true);
                    float offset = Utils.convertDpToPixel(5.0f);
                    // The label sits 5 scaled units right of the line and 5 up from
                    // contentBottom().
                    canvas.drawText(label, pts[0] + offset, this.mViewPortHandler.contentBottom() - offset, this.mLimitLinePaint);
                }
            }
        }
    }
}

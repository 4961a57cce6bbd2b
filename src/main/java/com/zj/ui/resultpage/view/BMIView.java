/*
 * Draws a horizontal BMI scale from top to bottom: a unit caption, a bar of six colored segments
 * with gaps between them, threshold numbers under the bar, a category label, and a vertical marker
 * with the value printed above it. setBMIValue rounds the input to two decimals, picks a category
 * index and schedules a redraw. onMeasure lays out the segment x ranges from the width, builds the
 * paints and computes the total height. onDraw then walks downward from baseY, and each draw step
 * advances the shared currentY so the next step starts below it. The marker is placed by
 * interpolating inside the chosen category's segment, using the bar top saved in valueY.
 */
package com.zj.ui.resultpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.zentaro.noequipment.R;

import java.math.BigDecimal;

/**
 * bmi显示view
 */
public class BMIView extends View {

    private float density;

    //单位文本(str,/,TextSize,Color)
    private String unitText = "BMI(kg/m2)"; //“BMI(kg/m2)”
    private float unitTextSize; //默认大小为16*density sp

    //可调节rulerOffsetHeight来设置distance(基准点)
    private float currentY = 0;//当前绘制高度
    /**
     * Top edge of the color bar, saved by drawUnitText and read by drawRuler.
     */
    private float valueY = 0;//游标高度
    /**
     * Total drawn height, summed from font metrics and bar height in initPaints.
     */
    private float viewHeight; //view总高度
    private Paint unitPaint;
    private Paint statePaint;

    //色阶条(长方形)(Width/Height/blankGap等宽度无需修改)
    private int viewWidth; //当前view宽度
    private float barHeight; //色阶条(长方形)高度
    private float blankGap; //色阶条每段之间的间隙宽度

    //色阶条阈值(文本/Color/TextSize/Distance)
    private final String[] thresholdLabels = new String[]{"15", "16", "18.5", "25", "30", "35", "40"};
    /**
     * Start and end x of each of the six segments as pairs: index 2*i is the left edge and 2*i+1
     * the right edge of segment i, filled by layoutSegments.
     */
    private float[] columnBounds = new float[6 * 2]; //色阶条每段起始和结束坐标索引
    private Paint xCoordinatePaint;
    private float xCoordinateSize; //默认大小为9*density sp
    private float stateTextSize;//默认大小为14*density sp
    private String unitTextColor = ""; //单位文本颜色
    private String xCoordinateColor = ""; //x坐标颜色
    /**
     * Each of the five gaps between segments is this fraction of the view width; only
     * layoutSegments reads it, so a change applies at the next measure pass.
     */
    private float blankPercent = 0.009f;

    //BMI垂直基线(RulerColor/RulerWidth)
    private int[] rulerColors; //色阶条每段颜色
    private float rulerWidth; //默认为4*density dp
    private String rulerColor = "";//默认为#3B3B3B
    private Paint rulerPaint;
    private float bmiValue = 0;  //BMI值
    private String bmiValueText = "0";//BMI值
    private float rulerValueTextSize;  //BMI文本默认大小为16*density sp

    //position of baseline and ruler
    private float baseY;

    //view背景颜色
    private String viewBackgroundColor = "";

    //当前BMI所属阶段
    private int stateIndex = 0;
    private final int stateLevel0 = 0;
    private final int stateLevel1 = 1;
    private final int stateLevel2 = 2;
    private final int stateLevel3 = 3;
    private final int stateLevel4 = 4;
    private final int stateLevel5 = 5;

    private String veryUnderweightLabel = "Very severely underweight";
    private String veryObeseLabel = "Very severely obese";
    //bmi数值阈值
    private final float[] bmiThresholds = new float[]{15f, 16f, 18.5f, 25f, 30f, 35f, 40f};
    //bmi分类标签
    private String[] stateLabels = new String[]{"Severely underweight", "Underweight", "healthy weight", "Overweight", "Moderately obese", "Severely obese"};


    public BMIView(Context context) {
        super(context);
        initResources(context);
    }

    public BMIView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initResources(context);
    }

    private void initResources(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        unitText = context.getString(R.string.rp_bmi_unit);

        veryUnderweightLabel = context.getString(R.string.rp_bmi_very_severely_underweight);
        stateLabels[0] = context.getString(R.string.rp_bmi_severely_underweight);
        stateLabels[1] = context.getString(R.string.rp_bmi_underweight);
        stateLabels[2] = context.getString(R.string.rp_bmi_healthy_weight);
        stateLabels[3] = context.getString(R.string.rp_bmi_overweight);
        stateLabels[4] = context.getString(R.string.rp_bmi_moderately_obese);
        stateLabels[5] = context.getString(R.string.rp_bmi_severely_obese);
        veryObeseLabel = context.getString(R.string.rp_bmi_very_severely_obese);

        // Six colors, indexed the same way as the segments and stateLabels.
        rulerColors = BmiColors.getSegmentColors();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        // Falls back to the current width when measuring produced zero.
        if (viewWidth == 0) {
            viewWidth = getWidth();
        }
        // Must run before initPaints, which adds the barHeight set here into the view height.
        layoutSegments();
        initPaints();
        // Height comes from font metrics, not from the parent's height spec; the extra pixel
        // covers the truncation of viewHeight to int.
        setMeasuredDimension(viewWidth, (int) viewHeight + 1);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint viewBackPaint = new Paint();
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        viewBackPaint.setColor(Color.parseColor(getViewBackGroundColor()));
        canvas.drawRect(0, 0, viewWidth, viewHeight, viewBackPaint);

        // Restarts from the offset that initPaints chose, so every frame lays out from the same
        // top.
        currentY = baseY;
        // The order matters: each step reads currentY as the previous step left it, and drawRuler
        // needs the valueY that drawUnitText sets.
        drawUnitText(canvas);
        drawColorBar(canvas);
        drawThresholdLabels(canvas);
        drawStateLabel(canvas);
        drawRuler(canvas);

    }


    //色阶条每段width：blankGap percent
    public float getBlankPercent() {
        return blankPercent;
    }

    public void setBlankPercent(float blankPercent) {
        this.blankPercent = blankPercent;
    }

    //布局色阶条每段色阶
    private void layoutSegments() {
        float blankPercent = getBlankPercent();
        float[] segsPercent = new float[6];
        // The weights 4+6+14+10+10+10 sum to 54, so the segments fill the width left after five
        // gaps. For example, width 1000 with blankPercent 0.009 gives gaps of 9 and 955 usable, so
        // segment 0 is about 70.7 wide and segment 2 about 247.6.
        segsPercent[0] = (1f - getBlankPercent() * 5) * (4.0f / 54);
        segsPercent[1] = (1f - getBlankPercent() * 5) * (6.0f / 54);
        segsPercent[2] = (1f - getBlankPercent() * 5) * (14.0f / 54);
        segsPercent[3] = (1f - getBlankPercent() * 5) * (10.0f / 54);
        segsPercent[4] = (1f - getBlankPercent() * 5) * (10.0f / 54);
        segsPercent[5] = (1f - getBlankPercent() * 5) * (10.0f / 54);

        float[] segsWidth = new float[segsPercent.length];
        for (int i = 0; i < segsPercent.length; i++) {
            segsWidth[i] = viewWidth * segsPercent[i];
        }

        // The bar height is a fixed fraction of the width; width 1000 gives about 131.8.
        barHeight = viewWidth * 0.13176471f;
        blankGap = viewWidth * blankPercent;

        float curX = 0.0f;
        int length = columnBounds.length / 2;
        // Each segment starts one gap after the previous end. With width 1000, segment 0 spans 0
        // to 70.7 and segment 1 starts at 79.7; the last end lands on the view width, up to float
        // rounding.
        for (int i = 0; i < length; i++) {
            columnBounds[2 * i] = curX;
            columnBounds[2 * i + 1] = segsWidth[i] + curX;
            curX += segsWidth[i] + blankGap;
        }
    }

    private void initPaints() {
        // Reset so that the offset below is nonzero only when the marker's text needs more room
        // than the caption.
        currentY = 0;
        //初始化单位文本画笔
        unitPaint = new Paint();
        unitPaint.setAntiAlias(true);
        unitPaint.setColor(Color.parseColor(getUnitTextColor()));
        unitPaint.setTextSize(getUnitTextSize());

        //初始化色阶阈值画笔
        xCoordinatePaint = new Paint();
        xCoordinatePaint.setAntiAlias(true);
        xCoordinatePaint.setColor(Color.parseColor(getxCoordinateColor()));
        xCoordinatePaint.setTypeface(Typeface.DEFAULT_BOLD);
        xCoordinatePaint.setTextSize(getxCoordinateSize());

        //初始化状态文本画笔
        statePaint = new Paint();
        statePaint.setAntiAlias(true);
        statePaint.setTextSize(getStateTextSize());

        //rulerVertical;rulerPaint
        rulerPaint = new Paint();
        rulerPaint.setAntiAlias(true);
        rulerPaint.setTypeface(Typeface.DEFAULT_BOLD);
        rulerPaint.setColor(Color.parseColor(getRulerColor()));
        rulerPaint.setTextSize(getRulerValueTextSize());

        //单独测画整个View高度

        //第一阶段：单位文本画笔：文本高度(“BMI(kg/m2)”)
        viewHeight = unitPaint.getFontSpacing() - unitPaint.descent();//单位文本baseline
        float unitTextHeight = viewHeight + unitPaint.descent();

        //第二阶段：色阶条：高度
        viewHeight += unitPaint.descent() + barHeight;

        //第三阶段：色阶阈值画笔：文本高度
        viewHeight += xCoordinatePaint.getFontSpacing();//色阶阈值baseline

        //第四阶段：色阶标签画笔：文本高度
        viewHeight += xCoordinatePaint.descent() + statePaint.getFontSpacing() + statePaint.descent();

        //rulerVertical高度，高于单位文本时整体下移
        float rulerHeight = getRulerOffsetHeight() + rulerPaint.descent() + rulerPaint.getFontSpacing() - rulerPaint.descent();
        if (rulerHeight > unitTextHeight) {
            float offset = rulerHeight - unitTextHeight;
            viewHeight = viewHeight + offset;
            currentY = offset;
        }
        // onDraw starts every frame from baseY.
        baseY = currentY;
    }

    //setBMIValue
    public void setBMIValue(double bmiValue) {
        // The state is chosen from the rounded value that drawing also uses, so a value like
        // 18.499 shows as 18.50 and is classed as healthy weight.
        BigDecimal bigDecimal = new BigDecimal(bmiValue);
        //四舍五入保留2位小数
        BigDecimal scaledBigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        // new BigDecimal(double) keeps the exact binary value, so 2.675 (stored slightly below)
        // rounds to 2.67 rather than 2.68.
        this.bmiValue = scaledBigDecimal.floatValue();
        this.bmiValueText = scaledBigDecimal.toPlainString();
        // All comparisons below use the rounded value.
        bmiValue = this.bmiValue;
        // bmiThresholds[1..5] are the upper bounds of categories 0 to 4. A value under 15 still
        // gets index 0 and 40 or more gets index 5; drawStateLabel and drawRuler handle those ends
        // themselves. For example, 22 fails the test against 18.5 and passes against 25, which
        // gives index 2.
        if (bmiValue < bmiThresholds[1]) {
            stateIndex = stateLevel0;
        } else if (bmiValue < bmiThresholds[2]) {
            stateIndex = stateLevel1;
        } else if (bmiValue < bmiThresholds[3]) {
            stateIndex = stateLevel2;
        } else if (bmiValue < bmiThresholds[4]) {
            stateIndex = stateLevel3;
        } else if (bmiValue < bmiThresholds[5]) {
            stateIndex = stateLevel4;
        } else {
            stateIndex = stateLevel5;
        }
        //重新绘图（绘制）
        postInvalidate();
    }

    public float getBMIValue() {
        return bmiValue;
    }

    //单位文本大小
    public float getUnitTextSize() {
        // Zero means unset, so the default is applied lazily and setting 0 restores it; paints are
        // rebuilt only in onMeasure, so the setters take effect at the next measure.
        if (unitTextSize == 0) {
            unitTextSize = 16 * density;
        }
        return unitTextSize;
    }

    public void setUnitTextSize(float unitTextSize) {
        this.unitTextSize = unitTextSize;
    }

    //单位文本颜色
    public String getUnitTextColor() {
        // Null or empty falls back to the default color.
        if (unitTextColor == null || unitTextColor.equals("")) {
            unitTextColor = "#796145";
        }
        return unitTextColor;
    }

    public void setUnitTextColor(String unitTextColor) {
        this.unitTextColor = unitTextColor;
    }

    //绘制单位文本
    private void drawUnitText(Canvas canvas) {
        // Moves to the caption baseline: font spacing minus descent below the current top.
        currentY += unitPaint.getFontSpacing() - unitPaint.descent();//单位文本baseline

        //绘制 “BMI(kg/m2)”
        if (stateIndex <= stateLevel2) {
            //跳动数字靠左
            unitPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(unitText, viewWidth, currentY, unitPaint);
        } else {
            unitPaint.setTextAlign(Paint.Align.LEFT);
            canvas.drawText(unitText, 0, currentY, unitPaint);
        }
        currentY += unitPaint.descent();

        // The bar starts here, and drawRuler anchors the marker to it.
        valueY = currentY;
    }

    //绘制色阶条
    private void drawColorBar(Canvas canvas) {
        // Iterates over the colors, so columnBounds must hold 2*rulerColors.length entries.
        for (int i = 0; i < rulerColors.length; i++) {
            Paint paint = new Paint();
            paint.setColor(rulerColors[i]);
            canvas.drawRect(columnBounds[2 * i], currentY, columnBounds[2 * i + 1], currentY + barHeight, paint);
        }
        currentY += barHeight;
    }

    //x坐标阈值文本大小
    public float getxCoordinateSize() {
        if (xCoordinateSize == 0) {
            xCoordinateSize = 9 * density;
        }
        return xCoordinateSize;
    }

    public void setxCoordinateSize(float xCoordinateSize) {
        this.xCoordinateSize = xCoordinateSize;
    }

    //x坐标阈值文本颜色
    public String getxCoordinateColor() {
        if (xCoordinateColor == null || xCoordinateColor.equals("")) {
            xCoordinateColor = "#3B3B3B";
        }
        return xCoordinateColor;
    }

    public void setxCoordinateColor(String xCoordinateColor) {
        this.xCoordinateColor = xCoordinateColor;
    }

    /**
     * 绘制色阶阈值
     * 首个左对齐，中间的居中于两段之间的间隙，最后一个右对齐
     */
    private void drawThresholdLabels(Canvas canvas) {
        currentY += xCoordinatePaint.getFontSpacing();//下一个阶段起始点
        //绘制阈值文本
        for (int i = 0; i < rulerColors.length; i++) {
            if (i == 0) {
                xCoordinatePaint.setTextAlign(Paint.Align.LEFT);
                canvas.drawText(thresholdLabels[i], columnBounds[2 * i], currentY, xCoordinatePaint);
            } else {
                xCoordinatePaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(thresholdLabels[i], columnBounds[2 * i] - blankGap / 2, currentY, xCoordinatePaint);
            }
        }
        xCoordinatePaint.setTextAlign(Paint.Align.RIGHT);
        // The last label, the top bound, is right-aligned at the end of the final segment.
        canvas.drawText(thresholdLabels[thresholdLabels.length - 1], columnBounds[columnBounds.length - 1], currentY, xCoordinatePaint);
        currentY += xCoordinatePaint.descent();//下一个阶段起始点
    }

    //状态文本大小
    public float getStateTextSize() {
        if (stateTextSize == 0) {
            stateTextSize = 14 * density;
        }
        return stateTextSize;
    }

    public void setStateTextSize(float stateTextSize) {
        this.stateTextSize = stateTextSize;
    }

    //绘制状态文本
    private void drawStateLabel(Canvas canvas) {
        statePaint.setTextAlign(Paint.Align.CENTER);
        currentY += statePaint.getFontSpacing();
        try {
            // Loads a font by absolute system path; if that throws, the empty catch leaves the
            // paint's current typeface.
            Typeface tfMedium = Typeface.createFromFile("/system/fonts/Roboto-Medium.ttf");
            statePaint.setTypeface(tfMedium);
        } catch (Exception e) {
        }
        // The category color is the default; the branches below override it for values outside 15
        // to 40.
        statePaint.setColor(rulerColors[stateIndex]);
        if (bmiValue < bmiThresholds[0]) {
            statePaint.setColor(BmiColors.colorBrown());
            canvas.drawText(veryUnderweightLabel, viewWidth / 2, currentY, statePaint);
        } else if (bmiValue > bmiThresholds[bmiThresholds.length - 1]) {
            statePaint.setColor(BmiColors.colorOlive());
            canvas.drawText(veryObeseLabel, viewWidth / 2, currentY, statePaint);
        } else {
            canvas.drawText(stateLabels[stateIndex], viewWidth / 2, currentY, statePaint);
        }

    }

    //垂直基线颜色
    public String getRulerColor() {
        if (rulerColor == null || rulerColor.equals("")) {
            rulerColor = "#3B3B3B";
        }
        return rulerColor;
    }

    public void setRulerColor(String rulerColor) {
        this.rulerColor = rulerColor;
    }

    //垂直基线bmi值文本大小
    public float getRulerValueTextSize() {
        if (rulerValueTextSize == 0) {
            rulerValueTextSize = 16 * density;
        }
        return rulerValueTextSize;
    }

    public void setRulerValueTextSize(float rulerValueTextSize) {
        this.rulerValueTextSize = rulerValueTextSize;
    }

    //垂直基线宽度
    public float getRulerWidth() {
        if (rulerWidth == 0) {
            rulerWidth = 4 * density;
        }
        return rulerWidth;
    }

    public void setRulerWidth(float rulerWidth) {
        this.rulerWidth = rulerWidth;
    }

    //basedLine(rulerValueTextSize)
    private float rulerOffsetHeight;//垂直基线超出色阶条上下的距离
    public float getRulerOffsetHeight() {
        // The default overhang of the marker beyond the bar is 2 density-scaled pixels.
        if (rulerOffsetHeight == 0) {
            rulerOffsetHeight = 2 * density;
        }
        return rulerOffsetHeight;
    }

    public void setRulerOffsetHeight(float rulerOffsetHeight) {
        this.rulerOffsetHeight = rulerOffsetHeight;
    }

    //绘制垂直基线
    private void drawRuler(Canvas canvas) {
        float x;
        // Out-of-range values pin the marker to the left or right edge.
        if (bmiValue < bmiThresholds[0]) {
            x = 0;
        } else if (bmiValue > bmiThresholds[bmiThresholds.length - 1]) {
            x = viewWidth;
        } else {
            float valueLeft = bmiThresholds[stateIndex];
            float valueRight = bmiThresholds[stateIndex + 1];
            float viewLeft = columnBounds[2 * stateIndex];
            float viewRight = columnBounds[2 * stateIndex + 1];
            // Linear interpolation inside the category's segment: 22 at index 2 gives
            // (22-18.5)/(25-18.5) ≈ 0.538 of segment 2's width from its left edge, and exactly 40
            // lands on the right end of segment 5.
            x = (bmiValue - valueLeft) / (valueRight - valueLeft) * (viewRight - viewLeft) + viewLeft;
        }

        // The bar extends rulerOffsetHeight above and below the color bar, and the circles round
        // off both ends.
        canvas.drawRect(x - getRulerWidth() / 2, valueY - getRulerOffsetHeight(), x + getRulerWidth() / 2, getRulerOffsetHeight() + valueY + barHeight, rulerPaint);
        canvas.drawCircle(x, valueY - getRulerOffsetHeight(), getRulerWidth() / 2, rulerPaint);
        canvas.drawCircle(x, valueY + barHeight + getRulerOffsetHeight(), getRulerWidth() / 2, rulerPaint);

        float textWidth = rulerPaint.measureText(bmiValueText);
        // Keeps the text inside the view: it is centered on x, or left-aligned at x when half its
        // width would cross the left edge, or right-aligned when it would pass the right edge.
        if (x - textWidth / 2 < 0) {
            rulerPaint.setTextAlign(Paint.Align.LEFT);
        } else if (textWidth / 2 + x - viewWidth > 0) {
            rulerPaint.setTextAlign(Paint.Align.RIGHT);
        } else {
            rulerPaint.setTextAlign(Paint.Align.CENTER);
        }
        // The baseline sits one descent above the marker's top so the text does not touch it.
        canvas.drawText(bmiValueText, x, valueY - getRulerOffsetHeight() - rulerPaint.descent(), rulerPaint);
    }

    //view背景色
    public String getViewBackGroundColor() {
        // Falls back to white when unset.
        if (viewBackgroundColor == null || viewBackgroundColor.equals("")) {
            viewBackgroundColor = "#FFFFFF";
        }
        return viewBackgroundColor;
    }

    public void setViewBackGroundColor(String viewBackgroundColor) {
        this.viewBackgroundColor = viewBackgroundColor;
    }
}

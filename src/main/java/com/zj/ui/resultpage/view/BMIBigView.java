/*
 * Draws a vertical BMI chart: eight solid colour bands stacked with the highest BMI at the top,
 * each labelled with a category name and a range, plus a horizontal marker and value text at the
 * current BMI. setResult stores the value and, through colorForValue, records which band it falls
 * in. drawValueMarker later reads that band index, so setResult must run before a draw for the
 * marker to land in the right band. On each draw the view first stretches itself down to its
 * parent's bottom, then drawBackground paints the bands and labels and finishes with
 * drawValueMarker. Band heights come from the bmiScale display stops. The marker's band is chosen
 * by bmiThresholds and then mapped linearly onto the bmiScale stop with the same index.
 */
package com.zj.ui.resultpage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentaro.noequipment.R;

public class BMIBigView extends ImageView {

    /**
     * Kept so drawBackground can resolve the category label strings.
     */
    private Context mContext;
    /**
     * Pixels per dp; every text size, margin and stroke width is multiplied by it, so 14 dp text
     * at density 2 is 28 px.
     */
    private float mDensity;
    private int mViewWidth;
    private int mViewHeight;
    /**
     * Last value passed to setResult; it stays 0 until then, which clamps the marker to the bottom
     * edge.
     */
    private float bmiValue;

    /**
     * Band index 0..7, written only as a side effect of colorForValue; drawValueMarker
     * interpolates between this index and the next.
     */
    private int segmentIndex = 0;

    public BMIBigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mDensity = context.getResources().getDisplayMetrics().density;
    }

    /**
     * 设置BMI值，并确定其所在区间
     *
     * @param value BMI值
     */
    public void setResult(float value) {
        bmiValue = value;
        // The returned colour is ignored here; the call only updates segmentIndex, and the new
        // value shows on the next draw pass.
        colorForValue(value);
    }

    @Override
    public void draw(Canvas canvas) {
        // The image content is drawn first, so the bands paint over it.
        super.draw(canvas);
        // The cast requires the parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
        // Height needed to reach the parent's bottom from this view's top; when it differs, new
        // layout params are set so the view fills the remaining space.
        int stretchedHeight = ((View) getParent()).getHeight() - getTop();
        if (layoutParams.height != stretchedHeight) {
            layoutParams.height = stretchedHeight;
            this.setLayoutParams(layoutParams);
        }

        mViewWidth = getWidth();
        // Taken from the layout params rather than getHeight, so drawing uses the stretched height
        // even before the new layout takes effect.
        mViewHeight = layoutParams.height;

        drawBackground(canvas);
    }


    private final int bandIndex0 = 0;
    private final int bandIndex1 = 1;
    private final int bandIndex2 = 2;
    private final int bandIndex3 = 3;
    private final int bandIndex4 = 4;
    private final int bandIndex5 = 5;
    private final int bandIndex6 = 6;
    private final int bandIndex7 = 7;


    /* 绘制背景 */
    private void drawBackground(Canvas canvas) {
        // With the current scale total is 38.5 - 13.5 = 25; each fraction is measured from the
        // top, e.g. valePosition1 = 1.5/25 = 0.06 and valePosition4 = 13.5/25 = 0.54.
        float total = bmiScale[8] - bmiScale[0];
        // 自上而下各刻度在视图高度中所占的比例
        float valePosition1 = (bmiScale[8] - bmiScale[7]) / total;
        float valePosition2 = (bmiScale[8] - bmiScale[6]) / total;
        float valePosition3 = (bmiScale[8] - bmiScale[5]) / total;
        float valePosition4 = (bmiScale[8] - bmiScale[4]) / total;
        float valePosition5 = (bmiScale[8] - bmiScale[3]) / total;
        float valePosition6 = (bmiScale[8] - bmiScale[2]) / total;
        float valePosition7 = (bmiScale[8] - bmiScale[1]) / total;
        float valePosition8 = (bmiScale[8] - bmiScale[0]) / total;

        /* 绘制背景 */
        LinearGradient linearGradient = new LinearGradient(
                0f,
                0f,
                0f,
                mViewHeight,
                new int[]{
                        BmiColors.colorOlive(),
                        BmiColors.colorOlive(),
                        BmiColors.colorRed(),
                        BmiColors.colorRed(),
                        BmiColors.colorOrange(),
                        BmiColors.colorOrange(),
                        BmiColors.colorPaleYellow(),
                        BmiColors.colorPaleYellow(),
                        BmiColors.colorLightGreen(),
                        BmiColors.colorLightGreen(),
                        BmiColors.colorSteelBlue(),
                        BmiColors.colorSteelBlue(),
                        BmiColors.colorMint(),
                        BmiColors.colorMint(),
                        BmiColors.colorBrown(),
                        BmiColors.colorBrown(),
                },
                new float[]{
                        0f,
                        valePosition1,
                        valePosition1,
                        valePosition2,
                        valePosition2,
                        valePosition3,
                        valePosition3,
                        valePosition4,
                        valePosition4,
                        valePosition5,
                        valePosition5,
                        valePosition6,
                        valePosition6,
                        valePosition7,
                        valePosition7,
                        valePosition8,
                },
                Shader.TileMode.CLAMP);
        // Each colour appears twice and each inner stop is repeated, so no blending happens. The
        // result is solid bands: olive 0–0.06, red to 0.22, orange to 0.38, pale yellow to 0.54,
        // light green to 0.8, steel blue to 0.88, mint to 0.94 and brown to 1.
        Paint paint = new Paint();
        paint.setShader(linearGradient);
        paint.setAntiAlias(true);
        RectF r = new RectF(0, 0, mViewWidth, mViewHeight);
        canvas.drawRect(r, paint);

        // One paint is shared by all labels; the shadow set in drawRangeLabel stays on it, so
        // boundary labels get the shadow too.
        Paint p = new Paint();
        p.setAntiAlias(true);
        // Passes the band's top fraction and its height in pixels.
        drawRangeLabel(mContext.getString(R.string.rp_bmi_very_severely_underweight), p, canvas, valePosition7, mViewHeight * (valePosition8 - valePosition7));
        // Passes the sum of the band's top and bottom fractions; drawBoundaryLabel halves it, e.g.
        // (1 + 0.94) / 2 = 0.97, the middle of the brown band.
        drawBoundaryLabel("<15.0", p, canvas, valePosition8 + valePosition7);
        drawRangeLabel(mContext.getString(R.string.rp_bmi_severely_underweight), p, canvas, valePosition6, mViewHeight * (valePosition7 - valePosition6));
        drawBoundaryLabel("15.0-16.0", p, canvas, valePosition7 + valePosition6);
        drawRangeLabel(mContext.getString(R.string.rp_bmi_underweight), p, canvas, valePosition5, mViewHeight * (valePosition6 - valePosition5));
        drawBoundaryLabel("16.0-18.5", p, canvas, valePosition6 + valePosition5);

        drawRangeLabel(mContext.getString(R.string.rp_bmi_healthy_weight), p, canvas, valePosition4, mViewHeight * (valePosition5 - valePosition4));
        drawBoundaryLabel("18.5-25.0", p, canvas, valePosition5 + valePosition4);

        drawRangeLabel(mContext.getString(R.string.rp_bmi_overweight), p, canvas, valePosition3, mViewHeight * (valePosition4 - valePosition3));
        drawBoundaryLabel("25.0-30.0", p, canvas, valePosition4 + valePosition3);

        drawRangeLabel(mContext.getString(R.string.rp_bmi_moderately_obese), p, canvas, valePosition2, mViewHeight * (valePosition3 - valePosition2));
        drawBoundaryLabel("30.0-35.0", p, canvas, valePosition3 + valePosition2);

        drawRangeLabel(mContext.getString(R.string.rp_bmi_severely_obese), p, canvas, valePosition1, mViewHeight * (valePosition2 - valePosition1));
        drawBoundaryLabel("35.0-40.0", p, canvas, valePosition2 + valePosition1);
        drawRangeLabel(mContext.getString(R.string.rp_bmi_very_severely_obese), p, canvas, 0f, mViewHeight * valePosition1);
        // The top band starts at 0, so only its bottom fraction is passed; halved it gives 0.03,
        // the olive band's middle.
        drawBoundaryLabel(">40", p, canvas, valePosition1);

        // Drawn last so the marker sits above the bands and labels.
        drawValueMarker(canvas);

    }

    /**
     * 绘制当前BMI值的标记线及数值
     */
    private void drawValueMarker(Canvas canvas) {
        /*刻度值的位置*/
        float[] valueScales = new float[9];
        // Pixel heights of the stops measured up from the bottom, e.g. bmiScale[4] = 25 gives
        // 11.5/25 = 0.46 of the height.
        for (int i = 0; i < bmiScale.length; i++) {
            float value = mViewHeight * ((bmiScale[i] - bmiScale[0]) / (bmiScale[8] - bmiScale[0]));
            valueScales[i] = value;
            Log.e("valeuPositionY", mViewHeight + "..." + value);
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Rect bounds = new Rect();

        float valuePositionY = 0;
        // Values at or below the lowest threshold pin to the bottom, and values above the last
        // threshold pin to the top.
        if (bmiValue <= bmiThresholds[0]) {
            valuePositionY = 0;
        } else if (bmiValue > bmiThresholds[bmiThresholds.length - 1]) {
            valuePositionY = mViewHeight;
        } else {
            // 在所在区间内按比例插值到对应刻度位置
            float valueScale0_After = bmiThresholds[segmentIndex];
            float valueScale1_After = bmiThresholds[segmentIndex + 1];
            float valuePosition0_Into = valueScales[segmentIndex];
            float valuePosition1_Into = valueScales[segmentIndex + 1];
            // For BMI 20, segmentIndex is 3, so the thresholds are 18.5 and 25 and the stops are
            // 0.2h and 0.46h. This gives 0.2h + (1.5/6.5) * 0.26h = 0.26h from the bottom, drawn
            // at 0.74h from the top inside the light green band.
            valuePositionY = valuePosition0_Into + ((bmiValue - valueScale0_After) / (valueScale1_After - valueScale0_After)) * (valuePosition1_Into - valuePosition0_Into);
        }
        // Keeps the marker and its strip inside the view.
        if (valuePositionY >= mViewHeight) {
            valuePositionY = mViewHeight;
        }
        if (valuePositionY <= 0) {
            valuePositionY = 0;
        }
        // The squared exponent is drawn separately as a smaller "2".
        String text = bmiValue + " kg/m";
        paint.setTextSize(mDensity * 16);
        paint.getTextBounds(text, 0, text.length(), bounds);

        // draw background
        paint.setColor(Color.BLACK);
        // setColor also sets alpha, so the alpha must come after it; 50 of 255 gives a faint black
        // strip from text height plus 6 dp above the line to the same distance below it.
        paint.setAlpha(50);
        canvas.drawRect(new Rect(0,
                (int) (mViewHeight - valuePositionY - bounds.height()-mDensity*6),
                mViewWidth,
                (int) (mViewHeight - valuePositionY + bounds.height()+mDensity*6)), paint);

        // draw line
        paint.setColor(colorForValue(bmiValue));
        // The band colour set just before is opaque and replaces the strip's alpha. That
        // colorForValue call writes segmentIndex again with the same value.
        paint.setStrokeWidth(mDensity * 2);
        // The bottom-based position is flipped to canvas coordinates, where y grows downward.
        canvas.drawLine(0, mViewHeight - valuePositionY, mViewWidth, mViewHeight - valuePositionY, paint);

        // draw value text
        paint.setColor(Color.WHITE);

        // Text goes above the line when its height plus a 5 dp gap fits below the top edge;
        // otherwise it goes below.
        if (mViewHeight - valuePositionY - 5 * mDensity - bounds.height() >= 0) {
            canvas.drawText(text, (mViewWidth - bounds.width()) / 2, (int) (mViewHeight - valuePositionY - 5 * mDensity), paint);
            paint.setTextSize(paint.getTextSize() * 3 / 4);
            // The exponent sits 2 dp right of the main text, at 3/4 size, with its baseline 5 dp
            // higher.
            canvas.drawText("2", (mViewWidth + bounds.width()) / 2 + 2 * mDensity, (int) (mViewHeight - valuePositionY - 10 * mDensity), paint);
        } else {
            // Below the line, the baseline is text height plus 5 dp under the marker.
            canvas.drawText(text, (mViewWidth - bounds.width()) / 2, (int) (mViewHeight - valuePositionY + bounds.height() + 5 * mDensity), paint);

            paint.setTextSize(paint.getTextSize() * 3 / 4);
            canvas.drawText("2", (mViewWidth + bounds.width()) / 2 + 2 * mDensity, (int) (mViewHeight - valuePositionY + bounds.height()), paint);

        }
    }

    /**
     * @param lableValue    标签text.
     * @param p             用于设置text样式.
     * @param canvas        画布.
     * @param positionScale 区间上方刻度的位置比例.
     * @param regionlength  区间长度.
     */
    private void drawRangeLabel(String lableValue, Paint p, Canvas canvas, float positionScale, float regionlength) {
        p.setTextSize(mDensity * 14);
        p.setShadowLayer(1.5f, 0.0f, 2.0f, Color.BLACK);
        p.setColor(Color.WHITE);
        // Adding -ascent - descent to the band top puts the glyph tops roughly at the band's top
        // edge; 10% of the band height is then added as padding.
        float labelVPosition = -p.ascent() - p.descent();
        canvas.drawText(lableValue, mDensity * 10, (mViewHeight * positionScale) + labelVPosition + regionlength * 10 / 100, p);
    }

    /**
     * @param lableValue    标签text.
     * @param p             用于设置text样式.
     * @param canvas        画布.
     * @param positionScale 区间两端刻度位置比例之和，标签绘制在其中点.
     */
    private void drawBoundaryLabel(String lableValue, Paint p, Canvas canvas, float positionScale) {
        p.setTextSize(mDensity * 14);
        p.setColor(Color.WHITE);
        // The text width is used to right-align the label with a 10 dp margin.
        float boundaryHPosition = p.measureText(lableValue);
        float boundaryVPosition = -p.ascent() - p.descent();
        // The stop sum is halved to give the band's middle, and half of -ascent - descent centres
        // the glyphs on it.
        canvas.drawText(lableValue, mViewWidth - boundaryHPosition - mDensity * 10, (mViewHeight * positionScale / 2) + boundaryVPosition / 2, p);
    }


    /**
     * 背景上各刻度的显示值，决定每个区间在视图中所占的高度
     */
    private final float[] bmiScale = {
            13.5f,
            15.0f,
            16.5f,
            18.5f,
            25.0f,
            29.0f,
            33.0f,
            37.0f,
            38.5f
    };

    /**
     * BMI区间的实际分界值，用于判断BMI值所在区间，
     * 并与bmiScale中同一下标的刻度对应进行插值
     */
    private final float[] bmiThresholds = {
            13.5f,
            15.0f,
            16.0f,
            18.5f,
            25.0f,
            30.0f,
            35.0f,
            40.0f,
            41.5f
    };


    /**
     * 由bmi值返回对应的颜色值，并记录所在区间
     */
    private int colorForValue(double value) {
        // Comparisons are strict, so a value equal to a threshold joins the higher band: 25.0
        // gives index 4 (pale yellow). Anything under 15.0, even below 13.5, gives 0, and anything
        // from 40 up gives 7.
        if (value < bmiThresholds[1]) {//非健康(严重),
            segmentIndex = 0;
            return BmiColors.colorBrown();
        } else if (value < bmiThresholds[2]) {//非健康(中度)
            segmentIndex = 1;
            return BmiColors.colorMint();
        } else if (value < bmiThresholds[3]) {//非健康(轻度)
            segmentIndex = 2;
            return BmiColors.colorSteelBlue();
        } else if (value < bmiThresholds[4]) {//健康
            segmentIndex = 3;
            return BmiColors.colorLightGreen();
        } else if (value < bmiThresholds[5]) {//非健康(轻度)
            segmentIndex = 4;
            return BmiColors.colorPaleYellow();
        } else if (value < bmiThresholds[6]) {//非健康(中度)
            segmentIndex = 5;
            return BmiColors.colorOrange();
        } else if (value < bmiThresholds[7]) {//非健康(严重)
            segmentIndex = 6;
            return BmiColors.colorRed();
        } else {//非健康（极度）
            segmentIndex = 7;
            return BmiColors.colorOlive();
        }
    }

}

// Stand-in for MPAndroidChart 2.0.x (modified fork): maps chart values (x index, y value) to pixels: value
// matrix (value range onto the content size, y upwards), then the view port's touch matrix (pan/zoom),
// then the offset matrix (content rectangle position).
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.Path;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class Transformer {
    protected final Matrix mMatrixValueToPx = new Matrix();
    protected final Matrix mMatrixOffset = new Matrix();
    protected final ViewPortHandler mViewPortHandler;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        float scaleX = mViewPortHandler.contentWidth() / (deltaX > 0 ? deltaX : 1f);
        float scaleY = mViewPortHandler.contentHeight() / (deltaY > 0 ? deltaY : 1f);
        mMatrixValueToPx.reset();
        mMatrixValueToPx.postTranslate(-xChartMin, -yChartMin);
        mMatrixValueToPx.postScale(scaleX, -scaleY);
    }

    public void prepareMatrixOffset() {
        mMatrixOffset.reset();
        mMatrixOffset.postTranslate(mViewPortHandler.offsetLeft(),
                mViewPortHandler.getChartHeight() - mViewPortHandler.offsetBottom());
    }

    public void pointValuesToPixel(float[] pts) {
        mMatrixValueToPx.mapPoints(pts);
        mViewPortHandler.getMatrixTouch().mapPoints(pts);
        mMatrixOffset.mapPoints(pts);
    }

    public void pathValueToPixel(Path path) {
        path.transform(mMatrixValueToPx);
        path.transform(mViewPortHandler.getMatrixTouch());
        path.transform(mMatrixOffset);
    }

    public void pixelsToValue(float[] pixels) {
        Matrix tmp = new Matrix();
        mMatrixOffset.invert(tmp);
        tmp.mapPoints(pixels);
        mViewPortHandler.getMatrixTouch().invert(tmp);
        tmp.mapPoints(pixels);
        mMatrixValueToPx.invert(tmp);
        tmp.mapPoints(pixels);
    }

    /** x,y pixel pairs of entries[from, to), cut to the x phase, y scaled by the y phase. */
    public float[] generateTransformedValuesLine(List<Entry> entries, float phaseX, float phaseY, int from, int to) {
        int count = Math.max((int) Math.ceil((to - from) * phaseX), 0) * 2;
        float[] pts = new float[count];
        for (int j = 0; j < count; j += 2) {
            Entry e = entries.get(j / 2 + from);
            pts[j] = e.getXIndex();
            pts[j + 1] = e.getVal() * phaseY;
        }
        pointValuesToPixel(pts);
        return pts;
    }
}

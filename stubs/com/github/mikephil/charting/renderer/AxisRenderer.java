// Stand-in for MPAndroidChart 2.0.x (modified fork): AxisRenderer: transformer
// (f4425a), grid/label/axis-line paints (f4426b..f4428d), view port (f4474m) and visible x range
// (f4475n..f4476o).
package com.github.mikephil.charting.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer {
    protected Transformer f4425a;
    protected Paint f4426b;
    protected Paint f4427c;
    protected Paint f4428d;
    protected ViewPortHandler f4474m;
    protected int f4475n = 0;
    protected int f4476o = 0;

    public AxisRenderer(ViewPortHandler viewPortHandler, Transformer transformer) {
        f4474m = viewPortHandler;
        f4425a = transformer;
        f4426b = new Paint();
        f4426b.setColor(Color.GRAY);
        f4426b.setStrokeWidth(1f);
        f4426b.setStyle(Paint.Style.STROKE);
        f4427c = new Paint(Paint.ANTI_ALIAS_FLAG);
        f4428d = new Paint();
        f4428d.setColor(Color.BLACK);
        f4428d.setStrokeWidth(1f);
        f4428d.setStyle(Paint.Style.STROKE);
    }

    /** Sets the x index range the chart shows; labels and grid lines are drawn for it. */
    public void calcXBounds(int minX, int maxX) {
        f4475n = minX;
        f4476o = maxX;
    }
}

package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Places labels and grid lines using the bar layout from f4486j's data.
 */
public class XAxisRendererBarChart extends XAxisRenderer {
    protected BarChart f4486j;

    public XAxisRendererBarChart(ViewPortHandler viewPortHandler, XAxis axis, Transformer transformer, BarChart barChart) {
        super(viewPortHandler, axis, transformer);
        this.f4486j = barChart;
    }

    @Override
    public void mo10788a(Canvas canvas, float f) {
        float[] pts = new float[]{0.0f, 0.0f};
        BarData data = this.f4486j.getData();
        int count = data.mo10631f();
        for (int i = this.f4475n; i <= this.f4476o; i += this.f4481f.f4142p) {
            // With count = mo10631f() and a = mo10587a(), x = i*count + i*a + a/2. For count=3,
            // a=0.5, i=2 this gives 6 + 1 + 0.25 = 7.25.
            pts[0] = (((float) (i * count)) + (((float) i) * data.mo10587a())) + (data.mo10587a() / 2.0f);
            if (count > 1) {
                // Shift by (count-1)/2, so 7.25 becomes 8.25.
                pts[0] = pts[0] + (((float) (count - 1)) / 2.0f);
            }
            this.f4425a.pointValuesToPixel(pts);
            if (this.f4474m.isInBoundsX(pts[0]) && i >= 0 && i < this.f4481f.mo10329w().size()) {
                String label = (String) this.f4481f.mo10329w().get(i);
                if (this.f4481f.mo10328v()) {
                    // Unlike the parent, there is no size check here. A single label is treated as
                    // the last one, not the first.
                    if (i == this.f4481f.mo10329w().size() - 1) {
                        float labelWidth = Utils.calcTextWidth(this.f4427c, label);
                        if (labelWidth > this.f4474m.offsetRight() * 2.0f && pts[0] + labelWidth > this.f4474m.getChartWidth()) {
                            pts[0] = pts[0] - (labelWidth / 2.0f);
                        }
                    } else if (i == 0) {
                        pts[0] = pts[0] + (Utils.calcTextWidth(this.f4427c, label) / 2.0f);
                    }
                }
                canvas.drawText(label, pts[0], f, this.f4427c);
            }
        }
    }

    @Override
    public void mo10792c(Canvas canvas) {
        if (this.f4481f.mo10232a() && this.f4481f.mo10259r()) {
            float[] pts = new float[]{0.0f, 0.0f};
            this.f4426b.setColor(this.f4481f.mo10237c());
            this.f4426b.setStrokeWidth(this.f4481f.mo10241e());
            BarData data = this.f4486j.getData();
            int count = data.mo10631f();
            int i = this.f4475n;
            // Strict <, so no line is drawn at index f4476o.
            while (i < this.f4476o) {
                // For count=3, a=0.5, i=2: 6 + 1 - 0.5 = 6.5.
                pts[0] = ((float) (i * count)) + (((float) i) * data.mo10587a()) - 0.5f;
                this.f4425a.pointValuesToPixel(pts);
                if (this.f4474m.isInBoundsX(pts[0])) {
                    canvas.drawLine(pts[0], this.f4474m.offsetTop(), pts[0], this.f4474m.contentBottom(), this.f4426b);
                }
                i += this.f4481f.f4142p;
            }
        }
    }
}

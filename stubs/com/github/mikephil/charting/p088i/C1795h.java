// Stand-in for MPAndroidChart 2.0.x (modified fork): Transformer under its obfuscated name.
package com.github.mikephil.charting.p088i;

import com.github.mikephil.charting.utils.Transformer;

public class C1795h extends Transformer {
    public C1795h(C1799l viewPortHandler) {
        super(viewPortHandler);
    }

    /** pointValuesToPixel */
    public void mo10819a(float[] pts) {
        pointValuesToPixel(pts);
    }
}

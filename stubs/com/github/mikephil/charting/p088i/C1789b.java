// Stand-in for MPAndroidChart 2.0.x (modified fork): FSize under its obfuscated name (f4491a = width,
// f4492b = height).
package com.github.mikephil.charting.p088i;

import com.github.mikephil.charting.utils.FSize;

public class C1789b extends FSize {
    public final float f4491a;
    public final float f4492b;

    public C1789b(float width, float height) {
        super(width, height);
        f4491a = width;
        f4492b = height;
    }
}

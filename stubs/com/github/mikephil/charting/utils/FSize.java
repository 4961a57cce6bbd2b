// Stand-in for MPAndroidChart 2.0.x (modified fork): a measured text size.
package com.github.mikephil.charting.utils;

public class FSize {
    public final float width;
    public final float height;

    public FSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}

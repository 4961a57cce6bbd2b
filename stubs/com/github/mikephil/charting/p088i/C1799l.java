// Stand-in for MPAndroidChart 2.0.x (modified fork): ViewPortHandler under its obfuscated name.
package com.github.mikephil.charting.p088i;

import android.view.View;

import com.github.mikephil.charting.utils.ViewPortHandler;

public class C1799l extends ViewPortHandler {
    /** centerViewPort */
    public void mo10833a(float[] transformedPts, View view) {
        centerViewPort(transformedPts, view);
    }

    public float mo10835b() {
        return offsetLeft();
    }

    public boolean mo10837b(float x) {
        return isInBoundsX(x);
    }

    public float mo10840c() {
        return offsetRight();
    }

    public float mo10843d() {
        return offsetTop();
    }

    public float mo10847f() {
        return contentTop();
    }

    public float mo10849g() {
        return contentLeft();
    }

    public float mo10851h() {
        return contentRight();
    }

    public float mo10853i() {
        return contentBottom();
    }

    public float mo10860o() {
        return getChartWidth();
    }
}

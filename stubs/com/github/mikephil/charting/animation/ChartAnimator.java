// Stand-in for MPAndroidChart 2.0.x (modified fork, served by no registry): animation phases. No animation is
// started by the app, so both phases stay at 1 (everything fully shown).
package com.github.mikephil.charting.animation;

public class ChartAnimator {
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}

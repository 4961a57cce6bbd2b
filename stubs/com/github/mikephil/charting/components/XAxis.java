// Stand-in for MPAndroidChart 2.0.x (modified fork): XAxis; the same class as p082c.C1714h, whose position
// enum it maps onto.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.p082c.C1714h;

public class XAxis extends C1714h {
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    /** setPosition */
    public void mo10319a(XAxisPosition position) {
        mPosition = EnumC1715a.valueOf(position.name());
    }
}

// Stand-in for MPAndroidChart 2.0.x (modified fork): a bar chart only as far as the fork's bar x-axis
// renderer (p087h.C1782o) uses it: its bar data, never set, as the app draws no bar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.p083d.C1723a;

public class BarChart extends View {
    private C1723a mData;

    public BarChart(Context context) {
        super(context);
    }

    public C1723a getData() {
        return mData;
    }
}

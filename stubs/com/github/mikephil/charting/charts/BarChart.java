// Stand-in for MPAndroidChart 2.0.x (modified fork): a bar chart only as far as the fork's bar x-axis
// renderer (XAxisRendererBarChart) uses it: its bar data, never set, as the app draws no bar chart.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.view.View;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends View {
    private BarData mData;

    public BarChart(Context context) {
        super(context);
    }

    public BarData getData() {
        return mData;
    }
}

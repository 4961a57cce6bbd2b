// Stand-in for MPAndroidChart 2.0.x (modified fork): what the line renderer asks of its chart.
package com.github.mikephil.charting.interfaces;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.FillFormatter;
import com.github.mikephil.charting.utils.Transformer;

public interface LineDataProvider {
    LineData getLineData();

    Transformer getTransformer(YAxis.AxisDependency axis);

    FillFormatter getFillFormatter();

    float getYChartMax();

    float getYChartMin();

    float getXChartMax();

    float getXChartMin();

    int getMaxVisibleCount();
}

// Stand-in for MPAndroidChart 2.0.x (modified fork): where a filled line's area ends on the y axis.
package com.github.mikephil.charting.utils;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

public interface FillFormatter {
    float getFillLinePosition(LineDataSet dataSet, LineData data, float chartMaxY, float chartMinY);
}

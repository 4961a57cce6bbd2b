// Stand-in for MPAndroidChart 2.0.x (modified fork): ValueFormatter, the text of a value.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}

// Stand-in for MPAndroidChart 2.0.x (modified fork): ValueFormatter (obfuscated mo10804a = getFormattedValue).
package com.github.mikephil.charting.utils;

public abstract class ValueFormatter {
    public abstract String mo10804a(float value);

    public String getFormattedValue(float value) {
        return mo10804a(value);
    }
}

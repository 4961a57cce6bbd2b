// Stand-in for MPAndroidChart 2.0.x (modified fork): axis label values. forRange picks a round step that
// splits min..max into about count parts; values lists the multiples of that step inside min..max.
package com.github.mikephil.charting.utils;

import java.util.ArrayList;
import java.util.List;

public class AxisLabels {
    public final double min;
    public final double max;
    public final double step;

    private AxisLabels(double min, double max, double step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public static AxisLabels forRange(double min, double max, int count) {
        double range = Math.abs(max - min);
        if (count <= 0 || range == 0 || Double.isInfinite(range) || Double.isNaN(range)) {
            return new AxisLabels(min, max, 0);
        }
        double raw = range / count;
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double residual = raw / magnitude;
        double nice = residual > 5 ? 10 : residual > 2 ? 5 : residual > 1 ? 2 : 1;
        return new AxisLabels(min, max, nice * magnitude);
    }

    public static List<Double> values(AxisLabels labels) {
        List<Double> values = new ArrayList<>();
        if (labels.step <= 0) {
            values.add(labels.min);
            return values;
        }
        double first = Math.ceil(labels.min / labels.step) * labels.step;
        for (double v = first; v <= labels.max + labels.step * 1e-6; v += labels.step) {
            values.add(Math.round(v / labels.step) * labels.step);
        }
        return values;
    }
}

package com.zentaro.noequipment.model;

/** A weight (kg) on a date (UTC-midnight millis), with the height of that day (0 when unknown). */
public class WeightRecord {
    public double height;
    public double weight;
    public long time;

    public WeightRecord(double height, double weight, long time) {
        this.height = height;
        this.weight = weight;
        this.time = time;
    }
}

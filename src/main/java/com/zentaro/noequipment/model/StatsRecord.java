/*
 * Filled through setters; of its five fields, only the weight can be read back, since it alone has
 * a getter.
 */
package com.zentaro.noequipment.model;

/** One user_stats row: weight (kg), height (cm) and note of a date. */
public class StatsRecord {
    private int id;
    private long date;
    private double weight;
    private double height;
    private String note;

    public void setId(int id) {
        this.id = id;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void setNote(String note) {
        this.note = note;
    }
}

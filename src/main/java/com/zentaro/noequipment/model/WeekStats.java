/*
 * Holds one week's bounds and collects the rounds added to it, counting them and summing their
 * durations. addRound does not check containsDate, so the caller decides which rounds belong to
 * the week.
 */
package com.zentaro.noequipment.model;

import java.util.ArrayList;
import java.util.List;

/** The rounds of one week (start and end millis inclusive of their days). */
public class WeekStats {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private final long startMillis;
    private final long endMillis;
    private final List<RoundRecord> records = new ArrayList<>();

    public WeekStats(long startMillis, long endMillis) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public boolean containsDate(long date) {
        // endMillis is the start of the last day, so adding one day covers all of that day: with a
        // start of 0 and an end of 6 days, dates from 0 up to just under 7 days match.
        return date >= startMillis && date < endMillis + DAY;
    }

    public void addRound(RoundRecord round) {
        records.add(round);
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public List<RoundRecord> getRecords() {
        return records;
    }

    public int getWorkoutCount() {
        return records.size();
    }

    public long getTotalDuration() {
        long total = 0;
        for (RoundRecord r : records) {
            total += r.getDuration();
        }
        return total;
    }
}

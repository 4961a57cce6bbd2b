/*
 * Reads a round from JSON and writes it back under the same keys (start, end, type, day, cal,
 * feel, order, entries), so a round survives a trip through toJson and the constructor. A null
 * JSON object leaves every field at its default, with feelLevel at -1 and both lists empty. Each
 * entry is parsed and serialised by DayEntry.
 */
package com.zentaro.noequipment.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One round of a workout: its type, the challenge day (customPlan, type 21 only), the play order,
 * the exercises done, calories (value) and the feeling the user picked.
 */
public class RoundRecord {
    public long startTime;
    public long endTime;
    public int type;
    public int customPlan;
    public List<Integer> planOrder = new ArrayList<>();
    public List<DayEntry> entries = new ArrayList<>();
    public double value;
    /**
     * -1 means no feeling was picked; the constructor uses the same default when "feel" is
     * missing.
     */
    public int feelLevel = -1;

    public RoundRecord(JSONObject json) {
        if (json != null) {
            startTime = json.optLong("start");
            endTime = json.optLong("end");
            type = json.optInt("type");
            customPlan = json.optInt("day");
            // The explicit 0 replaces the NaN that optDouble gives a missing key without a
            // fallback.
            value = json.optDouble("cal", 0);
            feelLevel = json.optInt("feel", -1);
            JSONArray order = json.optJSONArray("order");
            if (order != null) {
                for (int i = 0; i < order.length(); i++) {
                    // optInt turns an element that is not a number into 0, so that element is kept
                    // as 0 rather than skipped.
                    planOrder.add(order.optInt(i));
                }
            }
            JSONArray list = json.optJSONArray("entries");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    entries.add(new DayEntry(list.optJSONObject(i)));
                }
            }
        }
    }

    /** Length of the round in millis. */
    public long getDuration() {
        // Example: start 1000 and end 61000 give 60000, one minute.
        return endTime - startTime;
    }

    /**
     * JSONObject.put rejects NaN or infinite doubles, so such a value in the field makes this
     * method throw.
     */
    public JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        json.put("start", startTime);
        json.put("end", endTime);
        json.put("type", type);
        json.put("day", customPlan);
        json.put("cal", value);
        json.put("feel", feelLevel);
        JSONArray order = new JSONArray();
        for (Integer i : planOrder) {
            order.put(i);
        }
        json.put("order", order);
        JSONArray list = new JSONArray();
        for (DayEntry e : entries) {
            list.put(e.toJson());
        }
        json.put("entries", list);
        return json;
    }
}

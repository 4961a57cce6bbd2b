/*
 * One exercise of a round, kept as JSON through AppState's session cache. The constructor reads
 * the keys start, end, index and pauses, and toJson writes those same keys, so its output read
 * back gives an equal record. A null JSON object gives a blank entry, with zero times, index 0 and
 * no pauses, which is how AppState starts a fresh one.
 */
package com.zentaro.noequipment.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** One exercise done inside a round: its index in the workout, start/end time and its pauses. */
public class DayEntry {
    public long startTime;
    public long endTime;
    public int exerciseIndex;
    public List<PauseRecord> pauseRecords = new ArrayList<>();

    public DayEntry(JSONObject json) {
        // Missing keys read as 0 because opt getters are used.
        if (json != null) {
            startTime = json.optLong("start");
            endTime = json.optLong("end");
            exerciseIndex = json.optInt("index");
            JSONArray pauses = json.optJSONArray("pauses");
            if (pauses != null) {
                for (int i = 0; i < pauses.length(); i++) {
                    // An array item that is not an object passes null, the same input that makes a
                    // blank PauseRecord.
                    pauseRecords.add(new PauseRecord(pauses.optJSONObject(i)));
                }
            }
        }
    }

    public long getDuration() {
        // This is plain wall time, with pauses not taken out. A start of 1000 and an end of 46000
        // give 45000.
        return endTime - startTime;
    }

    public JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        json.put("start", startTime);
        json.put("end", endTime);
        json.put("index", exerciseIndex);
        JSONArray pauses = new JSONArray();
        for (PauseRecord p : pauseRecords) {
            pauses.put(p.toJson());
        }
        json.put("pauses", pauses);
        return json;
    }
}

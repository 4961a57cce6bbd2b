package com.zentaro.noequipment.model;

import org.json.JSONObject;

/** One pause inside an exercise: when it started and ended (millis). */
public class PauseRecord {
    public long startTime;
    public long endTime;

    public PauseRecord(JSONObject json) {
        if (json != null) {
            startTime = json.optLong("start");
            endTime = json.optLong("end");
        }
    }

    public JSONObject toJson() throws Exception {
        JSONObject json = new JSONObject();
        json.put("start", startTime);
        json.put("end", endTime);
        return json;
    }
}

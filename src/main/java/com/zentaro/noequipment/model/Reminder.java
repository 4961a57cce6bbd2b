package com.zentaro.noequipment.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One daily reminder as stored in the "reminders" pref: time of day, on/off and the weekdays it
 * repeats on (index 0 = Sunday). JSON keys: hour, minute, isSelected, repeat.
 */
public class Reminder {
    public int hour;
    public int minute;
    public boolean enabled;
    public boolean[] repeatDays = new boolean[7];

    public Reminder() {
    }

    public Reminder(JSONObject json) {
        hour = json.optInt("hour");
        minute = json.optInt("minute");
        enabled = json.optBoolean("isSelected");
        JSONArray repeat = json.optJSONArray("repeat");
        for (int i = 0; repeat != null && i < repeat.length() && i < repeatDays.length; i++) {
            repeatDays[i] = repeat.optBoolean(i);
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("hour", hour);
            json.put("minute", minute);
            json.put("isSelected", enabled);
            JSONArray repeat = new JSONArray();
            for (boolean day : repeatDays) {
                repeat.put(day);
            }
            json.put("repeat", repeat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

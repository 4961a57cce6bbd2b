package com.zentaro.noequipment.model;

import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** One row of the workout table: the rounds done on one (UTC-midnight) day. id -1 = not stored. */
public class DayRecord {
    public int id;
    public int uid;
    public long date;
    public List<RoundRecord> rounds = new ArrayList<>();

    public DayRecord(Context context, int id, int uid, long date, JSONArray info) {
        this.id = id;
        this.uid = uid;
        this.date = date;
        if (info != null) {
            for (int i = 0; i < info.length(); i++) {
                rounds.add(new RoundRecord(info.optJSONObject(i)));
            }
        }
    }

    public List<RoundRecord> getRounds() {
        return rounds;
    }

    /** JSON array text of the rounds, as stored in the info column. */
    public String getInfo() {
        try {
            JSONArray array = new JSONArray();
            for (RoundRecord r : rounds) {
                array.put(r.toJson());
            }
            return array.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public long getTotalTime() {
        long time = 0;
        for (RoundRecord r : rounds) {
            time += r.getDuration();
        }
        return time;
    }

    public int getWorkoutCount() {
        return rounds.size();
    }
}

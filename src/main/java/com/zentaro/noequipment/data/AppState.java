/*
 * In-memory state of the running workout session and of the app's screens, one per process.
 * save() keeps the session (round, current exercise, pause and totals) in the "sm_cache" file so
 * a workout continued after the process was killed goes on with it; clearStatus() wipes that file.
 */
package com.zentaro.noequipment.data;

import android.content.Context;

import com.zentaro.noequipment.model.DayEntry;
import com.zentaro.noequipment.model.PauseRecord;
import com.zentaro.noequipment.model.RoundRecord;

import org.json.JSONObject;

import java.util.ArrayList;

public class AppState {
    private static final String KEY_SESSION = "app_state_session";
    private static AppState instance;

    // main screen / splash / ads
    public boolean unitsPending = true;
    public boolean adDisabled;
    public boolean canCountRate;
    public boolean isNewUser;
    public boolean active;
    public boolean lastTaskAdsLoaded;
    public boolean interstitialShown;
    public boolean notificationsDisabled;

    // countdown service
    public boolean pendingStart;
    public boolean serviceRunning;

    // session totals
    public long totalTime;
    public int totalActions;
    public int totalReps;

    // session records
    public RoundRecord roundRecord = new RoundRecord(null);
    public DayEntry currentEntry = new DayEntry(null);
    public PauseRecord pauseRecord = new PauseRecord(null);

    // voice prompts (filled by VoiceTextProvider)
    public String readyGoText = "";
    public String roundText = "";
    public String restText = "";
    public String theNextText = "";
    public String startWithText = "";
    public String doneText = "";
    public String goText = "";
    public String halfTimeText = "";
    public String switchSideText = "";
    public String testResultTipText = "";
    public String doExerciseText = "";
    public ArrayList<String> exerciseNames = new ArrayList<>();

    public static synchronized AppState getInstance(Context context) {
        if (instance == null) {
            instance = new AppState();
            instance.restore(context);
        }
        return instance;
    }

    /** Drops a workout left unfinished by an earlier run: the cached player state and the session. */
    public static synchronized void clearStatus(Context context) {
        context.getSharedPreferences("sm_cache", Context.MODE_PRIVATE).edit().clear().commit();
        resetSession(getInstance(context));
    }

    /** Starts a fresh session for a new workout; the player status goes back to idle. */
    public static synchronized void resetState(Context context) {
        resetSession(getInstance(context));
        context.getSharedPreferences("sm_cache", Context.MODE_PRIVATE).edit().remove(KEY_SESSION)
                .putInt("current_status", 0).commit();
    }

    private static void resetSession(AppState state) {
        state.roundRecord = new RoundRecord(null);
        state.currentEntry = new DayEntry(null);
        state.pauseRecord = new PauseRecord(null);
        state.totalTime = 0;
        state.totalActions = 0;
        state.totalReps = 0;
        state.lastTaskAdsLoaded = false;
        state.interstitialShown = false;
    }

    /** Keeps the running session in the cache file. */
    public static synchronized void save(Context context) {
        AppState state = getInstance(context);
        try {
            JSONObject json = new JSONObject();
            json.put("round", state.roundRecord.toJson());
            json.put("entry", state.currentEntry.toJson());
            json.put("pause", state.pauseRecord.toJson());
            json.put("totalTime", state.totalTime);
            json.put("totalActions", state.totalActions);
            json.put("totalReps", state.totalReps);
            context.getSharedPreferences("sm_cache", Context.MODE_PRIVATE).edit().putString(KEY_SESSION, json.toString()).commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void restore(Context context) {
        String text = context.getSharedPreferences("sm_cache", Context.MODE_PRIVATE).getString(KEY_SESSION, null);
        if (text == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(text);
            roundRecord = new RoundRecord(json.optJSONObject("round"));
            currentEntry = new DayEntry(json.optJSONObject("entry"));
            pauseRecord = new PauseRecord(json.optJSONObject("pause"));
            totalTime = json.optLong("totalTime");
            totalActions = json.optInt("totalActions");
            totalReps = json.optInt("totalReps");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

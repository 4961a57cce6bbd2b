/*
 * Base of PlainSuffix (the challenge day's own list), WarmUpSuffix and StretchSuffix (the warm-up
 * and stretch lists), and the 21-day challenge progress kept in the "SevenMins" preferences:
 * challenge_current_day = days done (0-based index of the next day), challenge_selected_day = the
 * day picked to play, challenge_start_time = when the first day was done.
 */
package com.zentaro.noequipment.data;

import android.content.Context;

import com.zentaro.noequipment.model.ExerciseDataSet;
import com.zentaro.noequipment.model.ExerciseExtras;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zj.lib.guidetips.ExerciseVo;
import com.zj.lib.guidetips.ExercisesUtils;

import java.util.Map;

public abstract class AbstractSoundSuffix {
    private static final int TOTAL_DAYS = 21;

    public abstract String getSuffix();

    /** The video/asset key of an exercise: the last part of its catalogue imagePath. */
    public String getSuffix(Context context, int exerciseId) {
        ExerciseVo vo = ExercisesUtils.getInstance(context).exerciseMap.get(exerciseId);
        if (vo == null || vo.imagePath == null) {
            return null;
        }
        return vo.imagePath.substring(vo.imagePath.lastIndexOf('/') + 1);
    }

    /** json/challenge_dayN.json for the picked day; json/challenge_warm_up.json, json/challenge_stretch.json. */
    public String getFilePath(Context context) {
        if (getSuffix().isEmpty()) {
            return "json/challenge_day" + (getSelectedDay(context) + 1) + ".json";
        }
        return "json/challenge" + getSuffix() + ".json";
    }

    public ExerciseDataSet loadDataSet(Context context) {
        return new ExerciseDataSet(context, getFilePath(context));
    }

    public Map<Integer, ExerciseExtras> getSuffixList(Context context) {
        return loadDataSet(context).getExtrasMap();
    }

    public static void initAppState(Context context) {
        AppState state = AppState.getInstance(context);
        state.active = true;
        state.lastTaskAdsLoaded = false;
        state.interstitialShown = false;
    }

    public static String getWorkoutName(Context context) {
        return ExerciseUtils.getWorkoutTitle(context, WorkoutPrefs.getCurrentType(context));
    }

    /** The challenge day (1-based) a round of type 21 belongs to. */
    public static int getCustomPlan(Context context) {
        return getSelectedDay(context) + 1;
    }

    public static int getCurrentDay(Context context) {
        return WorkoutPrefs.getInt2(context, "challenge_current_day", 0);
    }

    public static void setCurrentDay(Context context, int day) {
        WorkoutPrefs.putInt2(context, "challenge_selected_day", day);
    }

    private static int getSelectedDay(Context context) {
        return WorkoutPrefs.getInt2(context, "challenge_selected_day", getCurrentDay(context));
    }

    public static int getDaysLeft(Context context) {
        return TOTAL_DAYS - getCurrentDay(context);
    }

    public static int getProgressPercent(Context context) {
        return getCurrentDay(context) * 100 / TOTAL_DAYS;
    }

    public static int getTotalDays() {
        return TOTAL_DAYS;
    }

    public static int getTotalDays(Context context) {
        return TOTAL_DAYS;
    }

    /** Days since the first challenge day was done, that day counted; 0 before. */
    public static int getElapsedDays(Context context) {
        long start = WorkoutPrefs.getLong2(context, "challenge_start_time", 0L);
        if (start == 0) {
            return 0;
        }
        return DateUtil.daysBetween(start, System.currentTimeMillis()) + 1;
    }

    public static boolean isChallengeInProgress(Context context) {
        int day = getCurrentDay(context);
        return day > 0 && day < TOTAL_DAYS;
    }

    /** A finished challenge workout of the next day to do moves the challenge on by one day. */
    public static void recordWorkoutComplete(Context context) {
        if (!WorkoutPrefs.isCurrentType21(context)) {
            return;
        }
        int current = getCurrentDay(context);
        if (getSelectedDay(context) < current || current >= TOTAL_DAYS) {
            return;
        }
        if (current == 0) {
            WorkoutPrefs.putLong2(context, "challenge_start_time", System.currentTimeMillis());
        }
        WorkoutPrefs.putInt2(context, "challenge_current_day", current + 1);
        WorkoutPrefs.putInt2(context, "challenge_selected_day", current + 1);
    }

    public static void resetProgress(Context context, int day) {
        WorkoutPrefs.putInt2(context, "challenge_current_day", day);
        WorkoutPrefs.putInt2(context, "challenge_selected_day", day);
        WorkoutPrefs.putLong2(context, "challenge_start_time", 0L);
    }
}

/*
 * Stores workout settings and progress as static helpers over two private SharedPreferences files:
 * a main file for settings and totals, and a cache file that clearCache can empty on its own. The
 * typed get/put helpers read a key with a default or write one through a blocking commit, each
 * under the class lock. The higher-level accessors build on those helpers: a count-in time kept
 * with an offset, a comma-joined recent-workout list, one-time click flags for tracked types, and
 * plan lookup through PlanLoader with a number-sequence fallback. The stored current_type is
 * shared state that plan lookup and the type checks all read, and setCurrentType changes it only
 * while neither the warm-up nor the stretch flag is set.
 */
package com.zentaro.noequipment.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.utils.NumberSequenceUtils;
import com.zentaro.noequipment.utils.provider.PlanLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkoutPrefs {

    /**
     * Only types 21 and 22 get click flags; contains() autoboxes its int argument, so the match is
     * by Integer value, and this list from Arrays.asList is fixed-size.
     */
    private static final List<Integer> clickTrackedTypes = Arrays.asList(new Integer[]{22, 21});

    /**
     * The inner synchronized block takes the same monitor as the outer one, so the re-entry costs
     * nothing and adds no extra exclusion.
     */
    private static SharedPreferences getPrefs(Context context) {
        SharedPreferences sharedPreferences;
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                sharedPreferences = context.getSharedPreferences("SevenMins", Context.MODE_PRIVATE);
            }
        }
        return sharedPreferences;
    }

    private static SharedPreferences getCachePrefs(Context context) {
        SharedPreferences sharedPreferences;
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                sharedPreferences = context.getSharedPreferences("sm_cache", Context.MODE_PRIVATE);
            }
        }
        return sharedPreferences;
    }

    /**
     * Wipes every key in the cache file only; the main settings file keeps its values, and commit
     * returns only after the write.
     */
    public static void clearCache(Context context) {
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                SharedPreferences cachePrefs = getCachePrefs(context);
                SharedPreferences.Editor editor = cachePrefs.edit();
                editor.clear();
                editor.commit();
            }
        }
    }

    /**
     * Reads from the cache file, so the value is lost after clearCache and defValue comes back.
     */
    public static int getCacheInt(Context context, String key, int defValue) {
        int value;
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                value = getCachePrefs(context).getInt(key, defValue);
            }
        }
        return value;
    }

    public static void putCacheInt(Context context, String key, int value) {
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                getCachePrefs(context).edit().putInt(key, value).commit();
            }
        }
    }

    /**
     * Returns defValue when the key is absent; SharedPreferences throws ClassCastException if the
     * key holds a non-int value.
     */
    public static int getInt2(Context context, String key, int defValue) {
        int value;
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                value = getPrefs(context).getInt(key, defValue);
            }
        }
        return value;
    }

    /**
     * commit writes synchronously on the calling thread, and its boolean result is dropped, so a
     * failed write goes unreported.
     */
    public static void putInt2(Context context, String key, int value) {
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                getPrefs(context).edit().putInt(key, value).commit();
            }
        }
    }

    public static float getFloat2(Context context, String key, float defValue) {
        float value;
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                value = getPrefs(context).getFloat(key, defValue);
            }
        }
        return value;
    }

    public static void putFloat2(Context context, String key, float value) {
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                getPrefs(context).edit().putFloat(key, value).commit();
            }
        }
    }

    public static String getString2(Context context, String key, String defValue) {
        String value;
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                value = getPrefs(context).getString(key, defValue);
            }
        }
        return value;
    }

    public static void putString2(Context context, String key, String value) {
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                getPrefs(context).edit().putString(key, value).commit();
            }
        }
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        boolean value;
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                value = getPrefs(context).getBoolean(key, defValue);
            }
        }
        return value;
    }

    public static void putBoolean2(Context context, String key, boolean value) {
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                getPrefs(context).edit().putBoolean(key, value).commit();
            }
        }
    }

    /**
     * Boxes the primitive read, so the result is never null even when the key is missing.
     */
    public static Long getLong2(Context context, String key, long defValue) {
        Long value;
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                value = Long.valueOf(getPrefs(context).getLong(key, defValue));
            }
        }
        return value;
    }

    /**
     * The value is unboxed before storing, so a null argument throws NullPointerException instead
     * of clearing the key.
     */
    public static void putLong2(Context context, String key, Long value) {
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                getPrefs(context).edit().putLong(key, value.longValue()).commit();
            }
        }
    }


    // The stored value is kept 5 seconds lower than the value shown to the user.
    public static int getCountinTime(Context context) {
        // Example: with no stored key the default 10 yields 15; setCountinTime(20) stores 15,
        // which this method turns back into 20.
        int time;
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                time = getInt2(context, "countin_time", 10) + 5;
            }
        }
        return time;
    }

    /**
     * Must stay the exact inverse of getCountinTime's +5, or values drift by 5 on every save and
     * reload.
     */
    public static void setCountinTime(Context context, int val) {
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                putInt2(context, "countin_time", val - 5);
            }
        }
    }

    public static int getRestTime(Context context) {
        // Reading and then writing back the same value makes the key exist after the first call,
        // so containsKey("rest_time") turns true even if the user never set it.
        int restTime = getPrefs(context).getInt("rest_time", 10);
        getPrefs(context).edit().putInt("rest_time", restTime).commit();
        return restTime;
    }

    public static int getWeightUnit(Context context) {
        // Default 0 when unset; the value is passed through without range checks.
        return getPrefs(context).getInt("weight_unit", 0);
    }

    public static void setWeightUnit(Context context, int val) {
        getPrefs(context).edit().putInt("weight_unit", val).commit();
    }

    public static int getHeightUnit(Context context) {
        // Default 3 when unset; like the weight unit, any int is accepted as stored.
        return getPrefs(context).getInt("height_unit", 3);
    }

    public static void setHeightUnit(Context context, int val) {
        getPrefs(context).edit().putInt("height_unit", val).commit();
    }

    public static void setLastInputHeight(Context context, float val) {
        getPrefs(context).edit().putFloat("last_input_height", val).commit();
    }

    public static float getLastInputHeight(Context context) {
        // Returns 0.0f until a height has been saved, so callers can treat zero as no prior input.
        return getPrefs(context).getFloat("last_input_height", 0.0f);
    }

    public static void setLastInputWeight(Context context, float val) {
        getPrefs(context).edit().putFloat("last_input_weight", val).commit();
    }

    public static float getLastInputWeight(Context context) {
        // Returns 0.0f until a weight has been saved.
        return getPrefs(context).getFloat("last_input_weight", 0.0f);
    }

    public static boolean isSoundOn(Context context) {
        return getBoolean2(context, "sound_on", true);
    }

    public static void setSoundOn(Context context, boolean val) {
        putBoolean2(context, "sound_on", val);
    }

    // Looks up the plan entry at the given position, clamped below the exercise count of the current type.
    public static int getPlanValue(Context context, int val) {
        int index;
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                // The plan array is rebuilt on each call from getPlanList, which depends on the
                // stored current type.
                String[] planArray = getPlanArray(context);
                // Example: plan "3,8,12" with an exercise count of 10 gives val 1 → 8, val 2 → 12
                // clamped to 9, and val 5 → 5 returned as is, unclamped; a plan with fewer than
                // two entries also returns val unchanged.
                if (planArray != null && planArray.length >= 2 && val < planArray.length) {
                    // A non-numeric plan entry makes parseInt throw NumberFormatException.
                    index = Integer.parseInt(planArray[val]);
                    int count = ExerciseUtils.getExerciseCount(context, getCurrentType(context));
                    if (index >= count) {
                        index = count - 1;
                    }
                } else {
                    index = val;
                }
            }
        }
        return index;
    }

    public static String getPlanList(Context context) {
        int currentType = getCurrentType(context);
        String plan = new PlanLoader().select(context, currentType);
        // TextUtils.isEmpty treats both null and "" as empty, so either result from PlanLoader
        // switches to the number sequence for the same type.
        if (TextUtils.isEmpty(plan)) {
            return NumberSequenceUtils.getNumberSequence(context, currentType);
        }
        return plan;
    }

    public static String[] getPlanArray(Context context) {
        // String.split drops trailing empty strings, so "1,2," yields two entries, while a lone
        // empty string yields a one-element array.
        return getPlanList(context).split(",");
    }

    public static String getShufflePlanRounds(Context context) {
        String rounds;
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                // Returns "" when the key is absent; no parsing happens here.
                rounds = getString2(context, "shuffle_plan_rounds", "");
            }
        }
        return rounds;
    }

    public static String getShuffleWarmUpRounds(Context context) {
        String rounds;
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                rounds = getString2(context, "shuffle_warm_up_rounds", "");
            }
        }
        return rounds;
    }

    public static String getShuffleStretchRounds(Context context) {
        String rounds;
        synchronized (WorkoutPrefs.class) {
            synchronized (WorkoutPrefs.class) {
                rounds = getString2(context, "shuffle_stretch_rounds", "");
            }
        }
        return rounds;
    }

    public static boolean isCountdownSoundOn(Context context) {
        return getBoolean2(context, "countdown_sound_on", true);
    }

    public static void setCountdownSoundOn(Context context, boolean val) {
        putBoolean2(context, "countdown_sound_on", val);
    }

    public static int getTaskRound(Context context) {
        return getInt2(context, "task_round", 1);
    }

    public static boolean hasRecentWorkouts(Context context) {
        // Only checks that the stored string is non-empty, without validating its entries.
        return !TextUtils.isEmpty(getString2(context, "recent_workouts", ""));
    }

    public static List<Integer> getRecentWorkouts(Context context) {
        ArrayList<Integer> workouts = new ArrayList<>();
        String stored = getString2(context, "recent_workouts", "");
        if (!TextUtils.isEmpty(stored)) {
            // Each entry must be an int; a malformed entry throws NumberFormatException and no
            // list is returned.
            for (String id : stored.split(",")) {
                workouts.add(Integer.valueOf(Integer.parseInt(id)));
            }
        }
        return workouts;
    }

    // Keeps at most three recent workouts, newest first, without duplicates.
    public static void addRecentWorkout(Context context, int type) {
        List<Integer> recentWorkouts = getRecentWorkouts(context);
        // indexOf boxes type and searches by value, while remove(oldIndex) gets a primitive int
        // and removes by position; swapping either call would change which element goes.
        int oldIndex = recentWorkouts.indexOf(type);
        if (oldIndex != -1) {
            recentWorkouts.remove(oldIndex);
        }
        // Example: "5,7,9" plus 4 finds no duplicate, drops the oldest 9, and stores "4,5,7";
        // "5,7,9" plus 7 first removes 7, stays at two, and stores "7,5,9".
        if (recentWorkouts.size() >= 3) {
            recentWorkouts.remove(recentWorkouts.size() - 1);
        }
        recentWorkouts.add(0, type);
        // Joins with commas only between items, giving the format getRecentWorkouts splits on.
        StringBuilder sb = new StringBuilder();
        for (int index = 0; index < recentWorkouts.size(); index++) {
            sb.append(recentWorkouts.get(index));
            if (index != recentWorkouts.size() - 1) {
                sb.append(",");
            }
        }
        putString2(context, "recent_workouts", sb.toString());
    }

    public static void setMobvistaAppwallEnabled(Context context, boolean val) {
        putBoolean2(context, "ENABLE_MOBVISTA_APPWALL_BOOL", val);
    }

    public static boolean isMobvistaAppwallEnabled(Context context) {
        // Defaults to true when the flag was never written.
        return getBoolean2(context, "ENABLE_MOBVISTA_APPWALL_BOOL", true);
    }

    public static void setFanAdEnabled(Context context, boolean val) {
        putBoolean2(context, "ENABLE_FAN_AD_BOOL", val);
    }

    public static int getCurrentType(Context context) {
        // Returns 0 until a type has been stored.
        return getInt2(context, "current_type", 0);
    }

    public static boolean isDoWarmUp(Context context) {
        return getBoolean2(context, "do_warm_up", false);
    }

    public static boolean isDoStretch(Context context) {
        return getBoolean2(context, "do_stretch", false);
    }

    public static void setCurrentType(Context context, int currType) {
        // While either the warm-up or the stretch flag is true, the call does nothing and the
        // previous type stays stored.
        if (!isDoWarmUp(context) && !isDoStretch(context)) {
            putInt2(context, "current_type", currType);
        }
    }

    public static boolean isCurrentType21(Context context) {
        // Reads the key directly, with the same default 0 as getCurrentType, so the two approaches
        // agree.
        return getInt2(context, "current_type", 0) == 21;
    }

    public static boolean isNotCurrentType22(Context context) {
        return getCurrentType(context) != 22;
    }

    public static boolean containsKey(Context context, String key) {
        // Checks the main file only; cache keys are not seen here.
        return getPrefs(context).contains(key);
    }

    // Returns true only on the first call, then clears the flag.
    public static boolean isNewUser(Context context) {
        // A missing key counts as a new user, so a fresh install or cleared data reports true
        // once.
        boolean newUser = getBoolean2(context, "new_user", true);
        if (newUser) {
            putBoolean2(context, "new_user", false);
        }
        return newUser;
    }

    public static boolean isCurrentType22(Context context) {
        return getInt2(context, "current_type", 0) == 22;
    }

    private static boolean isWorkoutClicked(Context mContext, int type) {
        // An absent flag reads as false, meaning not yet clicked.
        return getBoolean2(mContext, workoutClickedKey(type), false);
    }

    private static String workoutClickedKey(int type) {
        // One key per type, e.g. type 21 uses "is_workout_clicked_prefix_21".
        return "is_workout_clicked_prefix_" + type;
    }

    public static void markWorkoutClicked(Context context, int type) {
        // Types outside the tracked list are never written, and a flag already set is not
        // rewritten.
        if (isClickTrackedType(type) && !isWorkoutClicked(context, type)) {
            putBoolean2(context, workoutClickedKey(type), true);
        }
    }

    public static boolean isClickTrackedType(int type) {
        return clickTrackedTypes.contains(type);
    }

    public static boolean shouldShowWorkoutClick(Context context, int workoutType) {
        // True only for type 21 or 22 before markWorkoutClicked has stored its flag; every other
        // type gets false.
        return isClickTrackedType(workoutType) && !isWorkoutClicked(context, workoutType);
    }

    public static void setExerciseGoalStartDay(Context context, int val) {
        putInt2(context, "exercise_goal_start_day_of_week", val);
    }

    public static int getExerciseGoalStartDay(Context context) {
        // Default 1 when unset; the int is stored as given.
        return getInt2(context, "exercise_goal_start_day_of_week", 1);
    }

    public static boolean hasWorkoutData(Context context) {
        long totalExerciseTime = getLong2(context, "total_exercise_time", 0L).longValue();
        float totalCal = getFloat2(context, "total_cal", 0.0f);
        int totalWorkout = getInt2(context, "total_workout", 0);
        // Returns false only when all three totals are zero or less; any positive total, e.g.
        // total_workout 1 with time and calories 0, gives true. Float.compare treats NaN as
        // greater than 0, so a NaN calorie total also counts as data.
        if (totalExerciseTime <= 0 && Float.compare(totalCal, 0) <= 0 && totalWorkout <= 0) {
            return false;
        }
        return true;
    }

    public static String getDataFilePath(Context context) {
        // Falls back to the bundled asset path when no path has been stored.
        return getString2(context, "curr_data_file_path", "json/chest_beginner.json");
    }

    public static void setDataFilePath(Context context, String path) {
        putString2(context, "curr_data_file_path", path);
    }

    public static int getTotalLeftExerciseTime(Context context) {
        // Defaults to 0 when the key is absent, and setTotalLeftExerciseTime stores any int as
        // given, including negatives.
        return getInt2(context, "total_left_exercise_time", 0);
    }

    public static void setTotalLeftExerciseTime(Context context, int val) {
        putInt2(context, "total_left_exercise_time", val);
    }

}

/*
 * The workout catalogue over the plan assets. A plan is json/<name>.json in the shape
 * workout.ChallengeDay reads ({"actions":[{"id":..,"name":..,"time":..}]}, time = seconds for an
 * exercise whose unit is "s", else the count). A plan the user edited is stored in the
 * preferences under the plan's path and is read instead of the asset (ConfigLoader). Exercise
 * names and frames come from the exercise catalogue (ExercisesUtils).
 */
package com.zentaro.noequipment.utils;

import android.content.Context;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.PlainSuffix;
import com.zentaro.noequipment.data.StretchSuffix;
import com.zentaro.noequipment.data.WarmUpSuffix;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.ExerciseExtras;
import com.zentaro.noequipment.model.ExerciseItem;
import com.zentaro.noequipment.workout.ChallengeDay;
import com.zentaro.noequipment.workout.WorkoutAction;
import com.zj.lib.guidetips.ExerciseVo;
import com.zj.lib.guidetips.ExercisesUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExerciseUtils {
    private static final String[] PLAN_NAMES = {"chest_beginner", "chest_intermediate", "chest_advanced",
            "abs_beginner", "abs_intermediate", "abs_advanced",
            "shoulder_beginner", "shoulder_intermediate", "shoulder_advanced"};
    private static final int[] COVERS = {R.drawable.cover_chest_1, R.drawable.cover_chest_2, R.drawable.cover_chest_3,
            R.drawable.cover_abs_1, R.drawable.cover_abs_2, R.drawable.cover_abs_3,
            R.drawable.cover_shoulder_1, R.drawable.cover_shoulder_2, R.drawable.cover_shoulder_3};

    /** Asset path of a workout type's plan (11-19, 22); the challenge's (21) goes by day, see PlainSuffix. */
    public static String getDataFilePath(int type) {
        if (type == 22) {
            return "json/stretch_before_sleep.json";
        }
        return "json/" + PLAN_NAMES[planIndex(type)] + ".json";
    }

    private static int planIndex(int type) {
        return type >= 11 && type <= 19 ? type - 11 : 0;
    }

    /** The list the player runs for a type: warm-up or stretch list when on, else the type's plan. */
    public static String getPlanPath(Context context, int type) {
        if (WorkoutPrefs.isDoWarmUp(context)) {
            return WarmUpSuffix.getInstance().getFilePath(context);
        }
        if (WorkoutPrefs.isDoStretch(context)) {
            return StretchSuffix.getInstance().getFilePath(context);
        }
        if (type == 21) {
            return PlainSuffix.getInstance().getFilePath(context);
        }
        return getDataFilePath(type);
    }

    public static ArrayList<WorkoutAction> loadActions(Context context, String path) {
        ArrayList<WorkoutAction> list = new ArrayList<>();
        try {
            ChallengeDay day = ConfigLoader.loadJson(context, path, ChallengeDay.class);
            if (day != null && day.getActions() != null) {
                list.addAll(day.getActions());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static List<WorkoutAction> getWorkoutActions(Context context, int type) {
        return loadActions(context, getPlanPath(context, type));
    }

    public static String[] getExerciseNames(Context context, int type) {
        List<WorkoutAction> actions = getWorkoutActions(context, type);
        Map<Integer, ExerciseVo> map = ExercisesUtils.getInstance(context).exerciseMap;
        String[] names = new String[actions.size()];
        for (int i = 0; i < names.length; i++) {
            ExerciseVo vo = map.get(actions.get(i).getActionId());
            names[i] = vo == null ? "" : vo.name;
        }
        return names;
    }

    public static int getExerciseCount(Context context, int type) {
        return getWorkoutActions(context, type).size();
    }

    /** Seconds of each timed exercise, the count of each counted one. */
    public static int[] getActionTimes(Context context, int type) {
        List<WorkoutAction> actions = getWorkoutActions(context, type);
        int[] times = new int[actions.size()];
        for (int i = 0; i < times.length; i++) {
            times[i] = actions.get(i).getTime();
        }
        return times;
    }

    /** Sum of the plan's times (seconds; a counted exercise adds its count). */
    public static int getWorkoutDuration(Context context, int type) {
        int total = 0;
        for (int time : getActionTimes(context, type)) {
            total += time;
        }
        return total;
    }

    public static void saveLastTime(Context context, int type, long millis) {
        WorkoutPrefs.putLong2(context, "last_exercise_time_" + type, millis);
    }

    public static long getLastExerciseTime(Context context, int type) {
        return WorkoutPrefs.getLong2(context, "last_exercise_time_" + type, 0L);
    }

    public static boolean hasGuideTips(Context context) {
        return !ExercisesUtils.getInstance(context).getTipsMap().isEmpty();
    }

    public static ExerciseExtras getExerciseExtras(Context context, int exerciseId) {
        ExerciseVo vo = ExercisesUtils.getInstance(context).exerciseMap.get(exerciseId);
        return vo == null ? null : new ExerciseExtras(context, vo);
    }

    /** Frames of a workout's exercises by exercise id. */
    public static Map<Integer, ExerciseExtras> getExerciseList(Context context, int type) {
        return buildActionMap(context, new ArrayList<>(getWorkoutActions(context, type)));
    }

    public static Map<Integer, ExerciseExtras> buildActionMap(Context context, ArrayList<WorkoutAction> actions) {
        Map<Integer, ExerciseExtras> map = new HashMap<>();
        for (WorkoutAction action : actions) {
            if (action != null && !map.containsKey(action.getActionId())) {
                ExerciseExtras extras = getExerciseExtras(context, action.getActionId());
                if (extras != null) {
                    map.put(action.getActionId(), extras);
                }
            }
        }
        return map;
    }

    /** Section of a type: 0 chest (11-13), 1 abs (14-16), 2 shoulder & back (17-19). */
    public static int getExerciseInfo(int type) {
        return planIndex(type) / 3;
    }

    public static String[] getSectionTitles(Context context) {
        return context.getResources().getStringArray(R.array.workout_section_titles);
    }

    /** The exercises of every plan in the type's section, each once, with its time in the first plan that has it. */
    public static ArrayList<WorkoutAction> getExercisesByType(Context context, int type) {
        ArrayList<WorkoutAction> list = new ArrayList<>();
        List<Integer> ids = new ArrayList<>();
        int first = 11 + getExerciseInfo(type) * 3;
        for (int t = first; t < first + 3; t++) {
            for (WorkoutAction action : loadActions(context, getDataFilePath(t))) {
                if (!ids.contains(action.getActionId())) {
                    ids.add(action.getActionId());
                    list.add(action);
                }
            }
        }
        return list;
    }

    public static String getWorkoutTitle(Context context, int type) {
        if (type == 21) {
            return context.getString(R.string.workout_title_challenge);
        }
        if (type == 22) {
            return context.getString(R.string.workout_title_stretch);
        }
        return context.getResources().getStringArray(R.array.workout_titles)[planIndex(type)];
    }

    public static Object getImageRes(int type) {
        if (type == 21 || type == 22) {
            return R.drawable.cover_fullbody;
        }
        return COVERS[planIndex(type)];
    }

    /** 1-3 for the beginner/intermediate/advanced plans, 0 (no level) for the others. */
    public static int getLevel(int type) {
        return type >= 11 && type <= 19 ? planIndex(type) % 3 + 1 : 0;
    }

    /** The edited list as a plan object ({"actions":[...]}), the shape ConfigLoader reads back. */
    public static String toJson(List<ExerciseItem> items) {
        try {
            JSONArray actions = new JSONArray();
            for (ExerciseItem item : items) {
                JSONObject action = new JSONObject();
                action.put("id", item.getActionId());
                action.put("name", item.getName());
                action.put("time", item.getActionTime());
                actions.put(action);
            }
            return new JSONObject().put("actions", actions).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void preloadExercises(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ExercisesUtils.getInstance(context);
            }
        }).start();
    }
}

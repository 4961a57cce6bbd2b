/*
 * Turns a workout type into a list of ExerciseItem objects. It joins the per-position names,
 * introductions and durations of an ExerciseDataSet with the shared ExerciseVo map from
 * ExercisesUtils. It also fills single items from that same map. Type 21 takes its data set from
 * the PlainSuffix singleton, while every other type constructs one.
 */
package com.zentaro.noequipment.utils;

import android.content.Context;

import com.zentaro.noequipment.data.PlainSuffix;
import com.zentaro.noequipment.model.ExerciseDataSet;
import com.zentaro.noequipment.model.ExerciseExtras;
import com.zentaro.noequipment.model.ExerciseItem;
import com.zentaro.noequipment.workout.WorkoutAction;
import com.zj.lib.guidetips.ExerciseVo;
import com.zj.lib.guidetips.ExercisesUtils;

import java.util.ArrayList;
import java.util.Map;

public class ExerciseHelper {
    public static String getExerciseTitle(Context context, int type) {
        return ExerciseUtils.getWorkoutTitle(context, type);
    }

    /**
     * Builds the item list for workout type. Type 21 loads its data set from PlainSuffix and any
     * other type builds a new ExerciseDataSet. A null set gives an empty list.
     */
    public static ArrayList<ExerciseItem> getExerciseList(Context context, int type) {
        ExerciseDataSet dataSet;
        if (type == 21) {
            dataSet = PlainSuffix.getInstance().loadDataSet(context);
        } else {
            dataSet = new ExerciseDataSet(context, type);
        }
        if (dataSet == null) {
            return new ArrayList<>();
        }
        // The names, introductions and durations arrays are indexed by position in the action
        // list, so each must be at least as long as that list.
        Map<Integer, ExerciseExtras> extrasMap = dataSet.getExtrasMap();
        String[] names = dataSet.getNames();
        String[] label = dataSet.getIntroduces();
        int[] duration = dataSet.getDurations();
        Map<Integer, ExerciseVo> map = ExercisesUtils.getInstance(context).exerciseMap;
        ArrayList<ExerciseItem> items = new ArrayList<>();
        ArrayList<WorkoutAction> list = dataSet.getActions();
        // The index keeps counting across skipped actions, so item data stays aligned with the
        // original position even when some entries are dropped.
        for (int index = 0; index < list.size(); index++) {
            WorkoutAction workoutAction = list.get(index);
            if (workoutAction != null) {
                // Null actions, and actions whose id is absent from the ExerciseVo map, produce no
                // item; for the rest, the unit comes from that ExerciseVo.
                ExerciseVo exerciseVo = map.get(workoutAction.getActionId());
                if (exerciseVo != null) {
                    ExerciseItem exerciseItem = new ExerciseItem();
                    exerciseItem.setActionId(workoutAction.getActionId());
                    exerciseItem.setName(names[index]);
                    exerciseItem.setIntroduce(label[index]);
                    // Extras are null for an id not present in the data set's extras map.
                    exerciseItem.setExtras(extrasMap.get(workoutAction.getActionId()));
                    exerciseItem.setDuration(duration[index]);
                    exerciseItem.setUnit(exerciseVo.unit);
                    items.add(exerciseItem);
                }
            }
        }
        return items;
    }

    /**
     * Fills the item in place from the ExerciseVo for actionId. An unknown id returns the item
     * unchanged.
     */
    public static ExerciseItem fillExerciseInfo(Context context, ExerciseItem exerciseItem, int actionId) {
        ExerciseVo exerciseVo = ExercisesUtils.getInstance(context).exerciseMap.get(actionId);
        if (exerciseVo != null) {
            exerciseItem.setActionId(actionId);
            exerciseItem.setName(exerciseVo.name);
            exerciseItem.setIntroduce(exerciseVo.introduce);
            // Unlike getExerciseList, extras here come from ExerciseUtils rather than a data set,
            // and duration and unit are left as they were.
            exerciseItem.setExtras(ExerciseUtils.getExerciseExtras(context, actionId));
        }
        return exerciseItem;
    }
}

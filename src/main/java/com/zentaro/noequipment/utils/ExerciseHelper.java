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
    public static String getExerciseTitle(Context context, int i) {
        return ExerciseUtils.getWorkoutTitle(context, i);
    }

    /**
     * Builds the item list for workout i. Id 21 loads its data set from PlainSuffix and any other
     * id builds a new ExerciseDataSet. A null set gives an empty list.
     */
    public static ArrayList<ExerciseItem> getExerciseList(Context context, int i) {
        ExerciseDataSet dataSet;
        if (i == 21) {
            dataSet = PlainSuffix.getInstance().loadDataSet(context);
        } else {
            dataSet = new ExerciseDataSet(context, i);
        }
        if (dataSet == null) {
            return new ArrayList<>();
        }
        Map<Integer, ExerciseExtras> hashMap = dataSet.getExtrasMap();
        String[] names = dataSet.getNames();
        String[] label = dataSet.getIntroduces();
        int[] duration = dataSet.getDurations();
        Map<Integer, ExerciseVo> map = ExercisesUtils.getInstance(context).exerciseMap;
        ArrayList<ExerciseItem> arrayList = new ArrayList<>();
        ArrayList<WorkoutAction> list = dataSet.getActions();
        // The names, introduces and durations arrays are read at the same index as the action
        // list, so each must be at least as long as it.
        for (int i2 = 0; i2 < list.size(); i2++) {
            WorkoutAction workoutAction = list.get(i2);
            if (workoutAction != null) {
                // Actions with no ExerciseVo in the shared map are skipped, so the result can be
                // shorter than the action list.
                ExerciseVo exerciseVo = map.get(workoutAction.getActionId());
                if (exerciseVo != null) {
                    ExerciseItem exerciseItem = new ExerciseItem();
                    exerciseItem.setActionId(workoutAction.getActionId());
                    exerciseItem.setName(names[i2]);
                    exerciseItem.setIntroduce(label[i2]);
                    exerciseItem.setExtras(hashMap.get(workoutAction.getActionId()));
                    exerciseItem.setDuration(duration[i2]);
                    exerciseItem.setUnit(exerciseVo.unit);
                    arrayList.add(exerciseItem);
                }
            }
        }
        return arrayList;
    }

    /**
     * Fills the item in place from the ExerciseVo for id i. An unknown id returns the item
     * unchanged.
     */
    public static ExerciseItem fillExerciseInfo(Context context, ExerciseItem exerciseItem, int i) {
        ExerciseVo exerciseVo = ExercisesUtils.getInstance(context).exerciseMap.get(i);
        if (exerciseVo != null) {
            exerciseItem.setActionId(i);
            exerciseItem.setName(exerciseVo.name);
            exerciseItem.setIntroduce(exerciseVo.introduce);
            exerciseItem.setExtras(ExerciseUtils.getExerciseExtras(context, i));
        }
        return exerciseItem;
    }
}

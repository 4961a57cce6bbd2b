/*
 * Loads a plan's actions from a path, or from the plan path ExerciseUtils gives for a type, then
 * fills three arrays parallel to the action list with each action's catalogue name, description
 * and time. It also builds the frames map from the same actions. The getters hand out the internal
 * arrays and list themselves, so index i of each array belongs to action i, and a caller's changes
 * show through to every other caller.
 */
package com.zentaro.noequipment.model;

import android.content.Context;

import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.workout.WorkoutAction;
import com.zj.lib.guidetips.ExerciseVo;
import com.zj.lib.guidetips.ExercisesUtils;

import java.util.ArrayList;
import java.util.Map;

/** A plan's actions with their catalogue names, descriptions, times and frames, index by index. */
public class ExerciseDataSet {
    private final ArrayList<WorkoutAction> actions;
    private final String[] names;
    private final String[] introduces;
    private final int[] durations;
    private final Map<Integer, ExerciseExtras> extrasMap;

    public ExerciseDataSet(Context context, int type) {
        this(context, ExerciseUtils.getPlanPath(context, type));
    }

    public ExerciseDataSet(Context context, String path) {
        actions = ExerciseUtils.loadActions(context, path);
        Map<Integer, ExerciseVo> map = ExercisesUtils.getInstance(context).exerciseMap;
        names = new String[actions.size()];
        introduces = new String[actions.size()];
        durations = new int[actions.size()];
        for (int i = 0; i < actions.size(); i++) {
            // An action id missing from the catalogue map gives empty strings for the name and
            // description instead of a NullPointerException.
            ExerciseVo vo = map.get(actions.get(i).getActionId());
            names[i] = vo == null ? "" : vo.name;
            introduces[i] = vo == null ? "" : vo.introduce;
            // The time comes from the plan's action, not from the catalogue entry.
            durations[i] = actions.get(i).getTime();
        }
        // Built from the same action list after the arrays are filled.
        extrasMap = ExerciseUtils.buildActionMap(context, actions);
    }

    public Map<Integer, ExerciseExtras> getExtrasMap() {
        return extrasMap;
    }

    public String[] getNames() {
        return names;
    }

    public String[] getIntroduces() {
        return introduces;
    }

    public int[] getDurations() {
        return durations;
    }

    public ArrayList<WorkoutAction> getActions() {
        return actions;
    }
}

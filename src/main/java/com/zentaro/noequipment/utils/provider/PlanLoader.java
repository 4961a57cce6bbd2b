/*
 * Returns stored round strings from WorkoutPrefs for warm-up, stretch or regular mode, as chosen
 * by select; the id argument is ignored in all three.
 */
package com.zentaro.noequipment.utils.provider;

import android.content.Context;

import com.zentaro.noequipment.data.WorkoutPrefs;

public class PlanLoader extends AbstractResourceSelector<String> {
    @Override
    public String warmUp(Context context, int location) {
        return WorkoutPrefs.getShuffleWarmUpRounds(context);
    }

    @Override
    public String stretch(Context context, int actionId) {
        return WorkoutPrefs.getShuffleStretchRounds(context);
    }

    @Override
    public String regular(Context context, int location) {
        return WorkoutPrefs.getShufflePlanRounds(context);
    }
}

/*
 * Chooses one of three resources for an id from stored workout flags. The warm-up flag is checked
 * first, so it wins when both flags are set. Stretching is checked next, and otherwise the regular
 * resource for the given id is returned.
 */
package com.zentaro.noequipment.utils.provider;

import android.content.Context;

import com.zentaro.noequipment.data.WorkoutPrefs;

public abstract class AbstractResourceSelector<T> {
    public abstract T warmUp(Context context, int actionId);

    public abstract T stretch(Context context, int actionId);

    public abstract T regular(Context context, int actionId);

    public T select(Context context, int actionId) {
        if (WorkoutPrefs.isDoWarmUp(context)) {
            return warmUp(context, actionId);
        }

        // Stretching is chosen by the stored current type rather than the given id
        if (WorkoutPrefs.isDoStretch(context)) {
            int current_type = WorkoutPrefs.getInt2(context, "current_type", 0);
            return stretch(context, current_type);
        }

        return regular(context, actionId);
    }
}

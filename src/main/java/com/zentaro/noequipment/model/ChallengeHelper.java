/*
 * Carries a workout as a Serializable value: its type, its title and its own copy of the exercise
 * list. One factory builds a regular workout from the type's data file. The other builds the
 * selected challenge day from PlainSuffix's data set and adds the 1-based day text to the title.
 * getExercises returns the stored list itself, not a copy.
 */
package com.zentaro.noequipment.model;

import android.content.Context;

import com.zentaro.noequipment.data.AbstractSoundSuffix;
import com.zentaro.noequipment.data.PlainSuffix;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.utils.UiUtils;
import com.zentaro.noequipment.workout.WorkoutAction;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A workout handed to the instruction screen: its type, title and exercise list. */
public class ChallengeHelper implements Serializable {
    private final int type;
    private final String title;
    private final ArrayList<WorkoutAction> exercises;

    public ChallengeHelper(int type, String title, List<WorkoutAction> exercises) {
        this.type = type;
        this.title = title;
        // Copying into an ArrayList keeps the field serializable and shields it from later changes
        // to the list that was passed in.
        this.exercises = new ArrayList<>(exercises);
    }

    /** A regular workout (11-19, 22). */
    public static ChallengeHelper getWorkoutKey(Context context, int type) {
        return new ChallengeHelper(type, ExerciseUtils.getWorkoutTitle(context, type),
                ExerciseUtils.loadActions(context, ExerciseUtils.getDataFilePath(type)));
    }

    /** The picked day of the challenge. */
    public static ChallengeHelper getDayWorkout(Context context, int type) {
        // getCustomPlan returns the selected day plus one. For a stored selected day of 4, the
        // title gets day 5, and PlainSuffix, with its empty suffix, reads
        // json/challenge_day5.json.
        return new ChallengeHelper(type, ExerciseUtils.getWorkoutTitle(context, type) + " "
                + UiUtils.getDayText(context, AbstractSoundSuffix.getCustomPlan(context)),
                PlainSuffix.getInstance().loadDataSet(context).getActions());
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<WorkoutAction> getExercises() {
        return exercises;
    }
}

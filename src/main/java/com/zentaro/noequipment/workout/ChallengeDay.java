/*
 * Gson model for one challenge day, mapping the JSON array "actions" to a list of WorkoutAction;
 * the list stays null when that key is absent.
 */
package com.zentaro.noequipment.workout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChallengeDay {
    @SerializedName("actions")
    @Expose
    private List<WorkoutAction> actions = null;


    public List<WorkoutAction> getActions() {
        return actions;
    }


    @Override
    public String toString() {
        return "WorkoutChallengeDay{" +
                "actions=" + actions +
                '}';
    }
}

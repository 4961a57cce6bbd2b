/*
 * Gson model of one workout action, reading the JSON keys id, name and time into fields; it
 * implements Serializable so instances can be stored in a Bundle or an Intent extra.
 */
package com.zentaro.noequipment.workout;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class WorkoutAction implements Serializable {
    @SerializedName("id")
    @Expose
    private int actionId;

    @SerializedName("name")
    @Expose
    private String actionName;

    @SerializedName("time")
    @Expose
    private int time;

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "Action{" +
                "id=" + actionId +
                ", name='" + actionName + '\'' +
                ", time=" + time +
                '}';
    }
}

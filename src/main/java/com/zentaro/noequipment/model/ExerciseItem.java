package com.zentaro.noequipment.model;

import java.io.Serializable;

/** One row of a workout's exercise list: exercise id, name, description, time/count and frames. */
public class ExerciseItem implements Serializable {
    private int actionId;
    private String name;
    private String introduce;
    private int duration;
    private String unit;
    private transient ExerciseExtras extras;

    public int getActionId() {
        return actionId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    /** Seconds for a timed exercise, else the count. */
    public int getActionTime() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public ExerciseExtras getGifUrl() {
        return extras;
    }

    public void setExtras(ExerciseExtras extras) {
        this.extras = extras;
    }
}

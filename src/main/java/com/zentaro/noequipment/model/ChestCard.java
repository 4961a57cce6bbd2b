/*
 * An immutable card that holds one workout's id, cover, name, duration text and level.
 */
package com.zentaro.noequipment.model;

/** A workout card (types 11-19) with its cover, name, duration text and level 1-3. */
public class ChestCard extends ListItem {

    private final int workoutId;
    private final String coverImage;
    private final String name;
    private final String durationText;
    private final int level;

    public ChestCard(int workoutId, String coverImage, String name, String durationText, int level) {
        this.workoutId = workoutId;
        this.coverImage = coverImage;
        this.name = name;
        this.durationText = durationText;
        this.level = level;
    }

    public int getWorkoutId() {
        return workoutId;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    @Override
    public int getType() {
        // The card's type is the workout id itself, so a card for workout 13 reports type 13.
        return workoutId;
    }

    @Override
    public int getViewType() {
        // Every ChestCard reports view type 4, whatever its workout.
        return 4;
    }
}

package com.zentaro.noequipment.model;

/**
 * A row of the training tab list. The view type picks the row's layout and holder in
 * WorkoutTabAdapter (9 goal, 8 add goal, 7 report, 2 native ad, 3 spacer, 6 section header,
 * 10 challenge, anything else a workout card); the type is the workout type a click opens.
 */
public abstract class ListItem {

    public abstract int getViewType();

    public int getType() {
        return 0;
    }
}

package com.zentaro.noequipment.model;

/** The totals card (workouts, minutes, calories) at the top of the training tab. */
public class ReportCard extends ListItem {

    @Override
    public int getViewType() {
        return 7;
    }
}

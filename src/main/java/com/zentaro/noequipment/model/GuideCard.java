package com.zentaro.noequipment.model;

/** The add-goal card, shown while no weekly goal is set. */
public class GuideCard extends ListItem {

    @Override
    public int getViewType() {
        return 8;
    }
}

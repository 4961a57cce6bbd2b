package com.zentaro.noequipment.model;

/** The weekly goal card, shown once a goal is set. */
public class ShortcutCard extends ListItem {

    @Override
    public int getViewType() {
        return 9;
    }
}

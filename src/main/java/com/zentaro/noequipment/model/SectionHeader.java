/*
 * Holds one section title for the training tab list and reports view type 6 for the header layout.
 */
package com.zentaro.noequipment.model;

/** A section title row. */
public class SectionHeader extends ListItem {

    private final String headerTitle;

    public SectionHeader(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    @Override
    public int getViewType() {
        return 6;
    }
}

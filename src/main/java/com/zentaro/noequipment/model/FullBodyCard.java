/*
 * Immutable row holding the challenge card's image, title, HTML subtitle and description. It
 * reports view type 10 and returns the workout type given to it, in place of ListItem's default of
 * 0.
 */
package com.zentaro.noequipment.model;

/** The 21-day full body challenge card. */
public class FullBodyCard extends ListItem {

    private final int type;
    private final String imageUrl;
    private final String title;
    private final String subtitleHtml;
    private final String description;

    public FullBodyCard(int type, String imageUrl, String title, String subtitleHtml, String description) {
        this.type = type;
        this.imageUrl = imageUrl;
        this.title = title;
        this.subtitleHtml = subtitleHtml;
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The markup is kept as raw text; turning it into styled text is left to the caller.
     */
    public String getSubtitleHtml() {
        return subtitleHtml;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public int getViewType() {
        return 10;
    }
}

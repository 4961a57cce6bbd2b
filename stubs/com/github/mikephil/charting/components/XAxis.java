// Stand-in for MPAndroidChart 2.0.x (modified fork): XAxis, as the fork's x-axis renderer reads it
// (labels, position, titles, top label row, marker lines, ranges).
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE
    }

    /**
     * Label width and height in pixels, and the label step (draw every mAxisLabelModulus-th label;
     * at least 1).
     */
    public int mLabelWidth = 1;
    public int mLabelHeight = 1;
    public int mAxisLabelModulus = 1;

    protected List<String> mValues = new ArrayList<>();
    protected List<String> mTopValues = new ArrayList<>();
    protected String mTopTitle = "";
    protected String mBottomTitle = "";
    protected int mSpaceBetweenLabels = 4;
    protected boolean mAvoidFirstLastClipping = false;
    protected XAxisPosition mPosition = XAxisPosition.TOP;
    protected final List<VerticalLine> mVerticalLines = new CopyOnWriteArrayList<>();
    protected final List<ShadedRange> mRanges = new CopyOnWriteArrayList<>();

    public String getTopTitle() {
        return mTopTitle;
    }

    public String getBottomTitle() {
        return mBottomTitle;
    }

    /** Removes all vertical marker lines. */
    public void removeAllVerticalLines() {
        mVerticalLines.clear();
    }

    public List<VerticalLine> getVerticalLines() {
        return mVerticalLines;
    }

    /** Adds a vertical marker line. */
    public void addVerticalLine(VerticalLine line) {
        mVerticalLines.add(line);
    }

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    /** Title drawn at the right end of the bottom label row. */
    public void setBottomTitle(String title) {
        mBottomTitle = title != null ? title : "";
    }

    /** One label per x index. */
    public void setValues(List<String> values) {
        mValues = values;
    }

    /** Labels of the top row (BOTH_SIDED). */
    public void setTopValues(List<String> values) {
        mTopValues = values;
    }

    /** In characters. */
    public void setSpaceBetweenLabels(int characters) {
        mSpaceBetweenLabels = characters;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    public int getSpaceBetweenLabels() {
        return mSpaceBetweenLabels;
    }

    public boolean isAvoidFirstLastClippingEnabled() {
        return mAvoidFirstLastClipping;
    }

    public List<String> getValues() {
        return mValues;
    }

    public List<String> getTopValues() {
        return mTopValues;
    }

    public List<ShadedRange> getRanges() {
        return mRanges;
    }
}

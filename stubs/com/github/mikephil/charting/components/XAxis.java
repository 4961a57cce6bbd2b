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

    /** Label width and height in pixels, and the label step (draw every f4142p-th label; at least 1). */
    public int f4140n = 1;
    public int f4141o = 1;
    public int f4142p = 1;

    protected List<String> mValues = new ArrayList<>();
    protected List<String> mTopValues = new ArrayList<>();
    protected String mTopTitle = "";
    protected String mBottomTitle = "";
    protected int mSpaceBetweenLabels = 4;
    protected boolean mAvoidFirstLastClipping = false;
    protected XAxisPosition mPosition = XAxisPosition.TOP;
    protected final List<VerticalLine> mVerticalLines = new CopyOnWriteArrayList<>();
    protected final List<ShadedRange> mRanges = new CopyOnWriteArrayList<>();

    public String mo10314A() {
        return mTopTitle;
    }

    public String mo10315B() {
        return mBottomTitle;
    }

    /** Removes all vertical marker lines. */
    public void mo10316C() {
        mVerticalLines.clear();
    }

    public List<VerticalLine> mo10317D() {
        return mVerticalLines;
    }

    /** Adds a vertical marker line. */
    public void mo10318a(VerticalLine line) {
        mVerticalLines.add(line);
    }

    /** setPosition */
    public void mo10319a(XAxisPosition position) {
        mPosition = position;
    }

    /** Title drawn at the right end of the bottom label row. */
    public void mo10320a(String title) {
        mBottomTitle = title != null ? title : "";
    }

    /** setValues: one label per x index. */
    public void mo10321a(List<String> values) {
        mValues = values;
    }

    /** Labels of the top row (BOTH_SIDED). */
    public void mo10322b(List<String> values) {
        mTopValues = values;
    }

    /** setSpaceBetweenLabels, in characters */
    public void mo10324f(int characters) {
        mSpaceBetweenLabels = characters;
    }

    public XAxisPosition mo10325s() {
        return mPosition;
    }

    public int mo10327u() {
        return mSpaceBetweenLabels;
    }

    public boolean mo10328v() {
        return mAvoidFirstLastClipping;
    }

    public List<String> mo10329w() {
        return mValues;
    }

    public List<String> mo10330x() {
        return mTopValues;
    }

    public List<ShadedRange> mo10332z() {
        return mRanges;
    }
}

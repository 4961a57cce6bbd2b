// Stand-in for MPAndroidChart 2.0.x (modified fork): base of the value buffers the line renderer feeds.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public abstract class AbstractBuffer {
    public float[] buffer;
    protected int index = 0;
    protected float phaseX = 1f;
    protected float phaseY = 1f;
    /** Entry range [mFrom, mTo) that feed() turns into points; mTo 0 means "to the end". */
    protected int mFrom = 0;
    protected int mTo = 0;

    public AbstractBuffer(int size) {
        buffer = new float[Math.max(size, 0)];
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void limitFrom(int from) {
        mFrom = Math.max(from, 0);
    }

    public void limitTo(int to) {
        mTo = Math.max(to, 0);
    }

    protected void put(float v) {
        if (index < buffer.length) {
            buffer[index] = v;
        }
        index++;
    }

    /** The last entry (exclusive) to feed: the limit, cut to the list and to the x phase. */
    protected int end(List<Entry> entries) {
        int to = mTo > 0 ? Math.min(mTo, entries.size()) : entries.size();
        return Math.min(to, (int) Math.ceil((to - mFrom) * phaseX + mFrom));
    }

    /** Slots past the fed points hold no point (NaN), so no stale value is ever drawn. */
    protected void clearRest() {
        for (int i = index; i < buffer.length; i++) {
            buffer[i] = Float.NaN;
        }
    }

    public abstract void feed(List<Entry> entries);
}

// Stand-in for MPAndroidChart 2.0.x (modified fork): segments x0,y0,x1,y1 between consecutive entries, in
// value space, from buffer index 0.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class LineBuffer extends AbstractBuffer {
    public LineBuffer(int size) {
        super(size);
    }

    @Override
    public void feed(List<Entry> entries) {
        index = 0;
        int to = end(entries);
        for (int i = mFrom; i + 1 < to; i++) {
            Entry a = entries.get(i);
            Entry b = entries.get(i + 1);
            put(a.getXIndex());
            put(a.getVal() * phaseY);
            put(b.getXIndex());
            put(b.getVal() * phaseY);
        }
        clearRest();
    }
}

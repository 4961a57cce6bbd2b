// Stand-in for MPAndroidChart 2.0.x (modified fork): one x,y pair per entry, in value space, from buffer index 0.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public class CircleBuffer extends AbstractBuffer {
    public CircleBuffer(int size) {
        super(size);
    }

    @Override
    public void feed(List<Entry> entries) {
        index = 0;
        int to = end(entries);
        for (int i = mFrom; i < to; i++) {
            Entry e = entries.get(i);
            put(e.getXIndex());
            put(e.getVal() * phaseY);
        }
        clearRest();
    }
}

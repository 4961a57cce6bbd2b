/*
 * Lists the asset folder at the exercise's imagePath and keeps only the files whose name before
 * the first dot parses as a non-negative integer. It sorts those files numerically and turns each
 * one into a Frame that carries the exercise's speed as its duration. If listing the folder throws
 * or returns null, the frame list stays empty.
 */
package com.zentaro.noequipment.model;

import android.content.Context;

import com.zj.lib.guidetips.ExerciseVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The animation frames of an exercise. Frames are the asset files images/&lt;key&gt;/0.png,
 * 1.png, ... under the catalogue's imagePath, each shown for the exercise's speed in ms.
 * One frame = a still image.
 */
public class ExerciseExtras {
    private final List<Frame> frames = new ArrayList<>();

    public ExerciseExtras(Context context, ExerciseVo vo) {
        int delay = vo.speed;
        String[] files = null;
        try {
            files = context.getAssets().list(vo.imagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (files == null) {
            return;
        }
        // Numeric order puts "10.png" after "9.png", where string order would put it after
        // "1.png".
        Arrays.sort(files, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return frameNumber(a) - frameNumber(b);
            }
        });
        for (String file : files) {
            // Drops names that give -1 or any negative number, such as "a.png" or a file with no
            // dot.
            if (frameNumber(file) >= 0) {
                frames.add(new Frame(vo.imagePath + "/" + file, delay));
            }
        }
    }

    /**
     * "12.png" gives 12; a name without a dot makes indexOf return -1, substring throws, and the
     * catch returns -1.
     */
    private static int frameNumber(String file) {
        try {
            return Integer.parseInt(file.substring(0, file.indexOf('.')));
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getFrameCount()-1, and for any
     * index when no frames loaded.
     */
    public Frame getFrame(int index) {
        return frames.get(index);
    }

    public int getFrameCount() {
        return frames.size();
    }

    /**
     * Zero frames is not animated either.
     */
    public boolean isAnimated() {
        return frames.size() > 1;
    }

    public static class Frame {
        private final String imagePath;
        private final int duration;

        public Frame(String imagePath, int duration) {
            this.imagePath = imagePath;
            this.duration = duration;
        }

        public String getImagePath() {
            return imagePath;
        }

        public int getDuration() {
            return duration;
        }
    }
}

package com.zentaro.noequipment.utils;

import android.content.Context;

import com.zentaro.noequipment.data.WorkoutPrefs;

import java.util.Calendar;
import java.util.TimeZone;

public class DeviceUtils {

    /**
     * The UTC day starts of the week holding todayStart, beginning on startDayOfWeek
     * (Calendar.SUNDAY .. Calendar.SATURDAY).
     */
    public static long[] getWeekTimestamps(long todayStart, int startDayOfWeek) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        calendar.setTimeInMillis(todayStart);
        while (calendar.get(Calendar.DAY_OF_WEEK) != startDayOfWeek) {
            calendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        long[] days = new long[7];
        for (int i = 0; i < 7; i++) {
            days[i] = calendar.getTimeInMillis();
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    /**
     * Whether the training tab shows the weekly-goal card (a goal is set) rather than the
     * add-goal card: the same test as SetGoalActivity's.
     */
    public static boolean isShortcutSupported(Context context) {
        return context != null && WorkoutPrefs.getInt2(context, "exercise_goal", -1) != -1;
    }
}

/*
 * Maps weekday numbers 1, 2 and 7, which are Calendar's SUNDAY, MONDAY and SATURDAY values, to
 * names from the week array and to compact indexes 0, 1 and 2, in both directions. Any other input
 * gives null or -1.
 */
package com.zentaro.noequipment.utils;

import android.content.Context;

import com.zentaro.noequipment.R;

public class WeekUtils {
    public static String getWeekdayName(Context context, int day) {
        String[] names = context.getResources().getStringArray(R.array.week);
        if (day == 1) {
            return names[0];
        }
        if (day == 2) {
            return names[1];
        }
        if (day != 7) {
            return null;
        }
        return names[6];
    }

    public static String[] getWeekdayNames(Context context) {
        String[] names = context.getResources().getStringArray(R.array.week);
        // The week array needs at least seven entries. The result follows the compact order 0, 1,
        // 2.
        return new String[]{names[0], names[1], names[6]};
    }

    public static int toWeekdayIndex(int day) {
        if (day == 1) {
            return 0;
        }
        if (day == 2) {
            return 1;
        }
        if (day != 7) {
            return -1;
        }
        return 2;
    }

    public static int fromWeekdayIndex(int index) {
        if (index != 0) {
            if (index == 1) {
                return 2;
            }
            if (index != 2) {
                return -1;
            }
            return 7;
        }
        return 1;
    }
}

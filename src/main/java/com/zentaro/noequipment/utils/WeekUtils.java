package com.zentaro.noequipment.utils;

import android.content.Context;

import com.zentaro.noequipment.R;

public class WeekUtils {
    /**
     * Only day values 1, 2 and 7 are recognised, read from positions 0, 1 and 6 of R.array.week.
     * Other values give null.
     */
    public static String getWeekdayName(Context context, int i) {
        String[] stringArray = context.getResources().getStringArray(R.array.week);
        if (i == 1) {
            return stringArray[0];
        }
        if (i == 2) {
            return stringArray[1];
        }
        if (i != 7) {
            return null;
        }
        return stringArray[6];
    }

    public static String[] getWeekdayNames(Context context) {
        String[] stringArray = context.getResources().getStringArray(R.array.week);
        return new String[]{stringArray[0], stringArray[1], stringArray[6]};
    }

    /**
     * Maps 1, 2 and 7 to 0, 1 and 2, the order of getWeekdayNames. Anything else gives -1.
     */
    public static int toWeekdayIndex(int i) {
        if (i == 1) {
            return 0;
        }
        if (i == 2) {
            return 1;
        }
        if (i != 7) {
            return -1;
        }
        return 2;
    }

    /**
     * Inverse of toWeekdayIndex. Unknown indices give -1.
     */
    public static int fromWeekdayIndex(int i) {
        if (i != 0) {
            if (i == 1) {
                return 2;
            }
            if (i != 2) {
                return -1;
            }
            return 7;
        }
        return 1;
    }
}

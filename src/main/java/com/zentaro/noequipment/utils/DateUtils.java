/*
 * Converts milliseconds to whole days, rounding partial days up: 86400000 gives 1 and 86400001
 * gives 2.
 */
package com.zentaro.noequipment.utils;

public class DateUtils {
    public static int defaultValue = 4;
    public static int millisToDays(long millis) {
        if (millis % 86400000 == 0) {
            return (int) (millis / 86400000);
        }
        return ((int) (millis / 86400000)) + 1;
    }
}

/*
 * Date helpers for day arithmetic, month lengths and short display labels. Day boundaries come
 * from two rules: startOfDayMillis and daysBetween count whole UTC days, while toEpochDay counts
 * days in the device's default time zone. formatDisplayDate combines the locale pattern, the today
 * check and the yesterday check to pick one label.
 */
package com.zentaro.noequipment.data;

import android.content.Context;
import android.text.TextUtils;

import com.zentaro.noequipment.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateUtil {
    
    /**
     * Setting the zone after the instant keeps the instant and recomputes the fields in UTC.
     * Fields 11 to 14 (hour of day, minute, second, millisecond) are then zeroed, which gives
     * midnight UTC of the UTC day holding the timestamp.
     */
    public static long startOfDayMillis(long timestamp) {
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(timestamp);
        instance.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        return instance.getTimeInMillis();
    }

    public static long addZoneOffset(long timeMillis) {
        // Field 15 is ZONE_OFFSET, the default zone's raw offset; daylight saving time is not
        // included.
        return timeMillis + Calendar.getInstance().get(Calendar.ZONE_OFFSET);
    }

    public static long currentGmtMillis() {
        // The zone changes only the calendar fields, so the result is the current instant, the
        // same as System.currentTimeMillis().
        Calendar instance = Calendar.getInstance();
        instance.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return instance.getTimeInMillis();
    }

    /**
     * Counts UTC midnights between the two times. For example, 23:00 UTC on one day to 01:00 UTC
     * the next gives 1. The result is negative when endMillis is the earlier time.
     */
    public static int daysBetween(long startMillis, long endMillis) {
        return (int) ((startOfDayMillis(endMillis) - startOfDayMillis(startMillis)) / 86400000);
    }

    public  static String formatDisplayDate(Context context, long timeMillis) {
        if (timeMillis <= 0) {
            return "";
        }
        // The year is added only when the date falls outside the current year.
        String pattern = "MMM dd";
        if (!isSameYear(timeMillis)) {
            pattern = "MMM dd, yyyy";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, context.getResources().getConfiguration().locale);
        String format = simpleDateFormat.format(new Date(timeMillis));
        if (isToday(timeMillis)) {
            format = context.getString(R.string.today);
        }
        // This check comes after the today override and returns early, so "yesterday" wins over
        // the formatted text. Both days are counted in the local zone.
        if (toEpochDay(System.currentTimeMillis()) - toEpochDay(timeMillis) == 1) {
            return context.getString(R.string.yesterday);
        }
        return format;
    }

    private  static boolean isToday(long timeMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return TextUtils.equals(simpleDateFormat.format(new Date(timeMillis)), simpleDateFormat.format(new Date(System.currentTimeMillis())));
    }

    private  static boolean isSameYear(long timeMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy");
        return TextUtils.equals(simpleDateFormat.format(new Date(timeMillis)), simpleDateFormat.format(new Date(System.currentTimeMillis())));
    }

    private  static long toEpochDay(long timeMillis) {
        // Shifts the time by the local offset before dividing, so the day number flips at local
        // midnight. With a +8h offset, 20:00 UTC falls on the next day.
        return (timeMillis + TimeZone.getDefault().getOffset(timeMillis)) / 86400000;
    }

    /**
     * month is zero-based, so 1 is February; an index outside 0..11 throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getDaysInMonth(int year, int month) {
        int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if (month != 1) {
            return daysInMonth[month];
        }
        // Not a leap year unless divisible by 4 and not by 100, or divisible by 400. So 1900 gives
        // 28 and 2000 gives 29.
        if ((year % 4 != 0 || year % 100 == 0) && year % 400 != 0) {
            return daysInMonth[month];
        }
        return daysInMonth[month] + 1;
    }
}

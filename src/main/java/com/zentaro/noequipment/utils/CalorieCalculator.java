/*
 * Estimates workout calories from a profile read through WorkoutPrefs: gender, last input weight
 * and birth date. The result is doubled, floored at zero and rounded to one decimal.
 */
package com.zentaro.noequipment.utils;

import android.content.Context;

import com.zentaro.noequipment.data.WorkoutPrefs;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.TimeZone;

public class CalorieCalculator {
    public static int defaultAge = 13;

    /**
     * Both a positive stored birth date and a positive last weight are required.
     */
    public static boolean hasUserProfile(Context context) {
        return WorkoutPrefs.getLong2(context, "user_birth_date", 0) > 0 && WorkoutPrefs.getLastInputWeight(context) > 0.0d;
    }

    public static double calculateCalories(Context context, double durationMillis) {
        // Milliseconds become seconds here, so 90000 gives 90.
        return computeCalories(context, durationMillis / 1000.0d, WorkoutPrefs.getLastInputWeight(context), WorkoutPrefs.getLong2(context, "user_birth_date", 0));
    }

    public static double computeCalories(Context context, double seconds, double weight, long birthDateMillis) {
        int gender = WorkoutPrefs.getInt2(context, "user_gender", 1);
        int age = getAgeYears(birthDateMillis);
        double calories;
        // An age of 0 or less gives 0 calories; this includes a missing birth date.
        if (age > 0) {
            // Estimate from an age-based heart rate, body weight and duration in minutes
            double minutes = seconds / 60.0d;
            double factor;
            double offset;
            if (gender == 1) {
                factor = (220.0d - 0.69d * age) * 0.6309d + (age * 0.2017d - 0.19036d * weight);
                offset = 55.0969d;
            } else {
                factor = (220.0d - 0.69d * age) * 0.4472d + (age * 0.074d - 0.19036d * weight);
                offset = 20.4022d;
            }
            // For gender 1, age 30, weight 70 and 60 s, factor is about 118.464. Subtracting
            // 55.097 gives 63.367, and dividing by 4.184 gives about 15.15, which is doubled to
            // 30.3 below.
            calories = minutes * (factor - offset) / 4.184d;
        } else {
            calories = 0.0d;
        }
        double doubled = calories * 2.0d;
        double result = Double.compare(doubled, 0.0d) >= 0 ? doubled : 0.0d;
        // A rounding mode of 6 is ROUND_HALF_EVEN.
        return new BigDecimal(result).setScale(1, 6).doubleValue();
    }

    /**
     * Compares calendar years only, so the age rises at the start of each year, not on the
     * birthday.
     */
    private static int getAgeYears(long birthDateMillis) {
        if (birthDateMillis == 0) {
            return 0;
        }
        Calendar calendar = Calendar.getInstance();
        // A birth date that ProfileDialog stored as midnight UTC is read back in UTC.
        if (birthDateMillis % 86400000L == 0) {
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        calendar.setTimeInMillis(birthDateMillis);
        int birthYear = calendar.get(Calendar.YEAR);
        // Switches back to the device zone before reading the current year.
        calendar.setTimeZone(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        return calendar.get(Calendar.YEAR) - birthYear;
    }
}

package com.zentaro.noequipment.model;

import com.zentaro.noequipment.utils.DateUtils;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * One cell of a month calendar: the UTC day it stands for, its day key (the key WorkoutStore
 * uses for its day map), whether it is selected and the workouts of that day, if any.
 */
public class CalendarDay {

    public boolean selected;
    public int dayKey;
    public DayRecord records;
    public int year;
    public int month;
    public int day;

    public CalendarDay(long millis) {
        dayKey = DateUtils.millisToDays(millis);
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        calendar.setTimeInMillis(millis);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
    }
}

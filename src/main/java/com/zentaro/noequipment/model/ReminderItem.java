package com.zentaro.noequipment.model;

/**
 * One row of the reminder-time prompt: a time of day and whether the row is checked.
 */
public class ReminderItem {
    public int hour;
    public int minute;
    public boolean checked;

    public ReminderItem() {
    }

    public ReminderItem(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public ReminderItem(int hour, int minute, boolean checked) {
        this(hour, minute);
        this.checked = checked;
    }

    /**
     * forScheduler: "H:mm" as ReminderScheduler.setReminderTime parses it; otherwise "HH:mm" for
     * display.
     */
    public String format(boolean forScheduler) {
        String min = (minute < 10 ? "0" : "") + minute;
        if (forScheduler) {
            return hour + ":" + min;
        }
        return (hour < 10 ? "0" : "") + hour + ":" + min;
    }
}

/*
 * Checks how reminders stored as JSON in preferences become alarms. The first test writes a list
 * by hand and calls reschedule. It then expects one reminder alarm on the next ticked weekday,
 * plus a separate cycle alarm in the future. The second test checks that setDefaultReminder writes
 * a 20:00 reminder and schedules it, but keeps a list the user changed. Alarms are looked up
 * through the shadow alarm manager by the action of each pending intent.
 */
package com.zentaro.noequipment.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.Reminder;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ReminderSchedulerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Read afresh on each call, since the scheduled list changes as alarms are set.
     */
    private List<ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private static Intent intentOf(ScheduledAlarm alarm) {
        return shadowOf(alarm.operation).getSavedIntent();
    }

    /**
     * Returns the first alarm with that action, or null when none is scheduled.
     */
    private ScheduledAlarm alarm(String action) {
        for (ScheduledAlarm alarm : alarms()) {
            if (action.equals(intentOf(alarm).getAction())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void aReminderIsScheduledForTheNextMatchingWeekday() throws Exception {
        // 0:00 has passed today; only tomorrow's weekday is ticked; a second reminder is switched off
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // This reminder keeps its default time, which the hour check below expects to be 0:00.
        Reminder on = new Reminder();
        on.enabled = true;
        // repeatDays is indexed from 0, while DAY_OF_WEEK runs from 1 for Sunday to 7 for
        // Saturday. So if tomorrow is a Tuesday (3), index 2 is ticked.
        on.repeatDays[tomorrow.get(Calendar.DAY_OF_WEEK) - 1] = true;
        Reminder off = new Reminder();
        off.hour = 23;
        off.minute = 59;
        // All seven days are ticked, yet this reminder is never enabled. Only two alarms result,
        // the reminder alarm and the cycle alarm.
        off.repeatDays = new boolean[]{true, true, true, true, true, true, true};
        WorkoutPrefs.putString2(app, "reminders", new JSONArray().put(on.toJson()).put(off.toJson()).toString());

        ReminderScheduler.getInstance().reschedule(app);

        assertEquals(2, alarms().size());
        ScheduledAlarm reminder = alarm("com.homeworkouts.noequipment.reminder");
        Intent intent = intentOf(reminder);
        assertEquals(app.getPackageName(), intent.getPackage());
        assertEquals(2048, intent.getIntExtra("id", 0));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(reminder.triggerAtTime);
        // Since 0:00 today has passed, the earliest match is tomorrow at 0:00.
        assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));
        assertEquals(0, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(alarm("com.homeworkouts.noequipment.reminder.cycle").triggerAtTime > System.currentTimeMillis());
        // The stored count covers both reminders, the enabled one and the disabled one.
        assertEquals(2, WorkoutPrefs.getInt2(app, "reminders_num", 0));
    }

    @Test
    public void theDefaultReminderIsSetOnlyWhenNoneExists() throws Exception {
        ReminderScheduler.setDefaultReminder(app);
        Reminder reminder = new Reminder(new JSONArray(WorkoutPrefs.getString2(app, "reminders", "")).getJSONObject(0));
        assertTrue(reminder.enabled);
        assertEquals(20, reminder.hour);
        assertEquals(0, reminder.minute);
        assertTrue(WorkoutPrefs.getBoolean2(app, "has_set_def_reminder", false));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm("com.homeworkouts.noequipment.reminder").triggerAtTime);
        assertEquals(20, at.get(Calendar.HOUR_OF_DAY));

        // a list the user changed is left as it is
        ReminderScheduler.getInstance().setReminderTime(app, "7:30");
        // Clearing the default flag would allow the default to be written again, so only the
        // manual flag keeps the 7:30 list in place.
        WorkoutPrefs.putBoolean2(app, "has_set_def_reminder", false);
        WorkoutPrefs.putBoolean2(app, "has_set_reminder_manually", true);
        ReminderScheduler.setDefaultReminder(app);
        assertEquals(7, new Reminder(new JSONArray(WorkoutPrefs.getString2(app, "reminders", "")).getJSONObject(0)).hour);
    }
}

package com.zentaro.noequipment.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;

import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.Reminder;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReminderAdapterTest {

    @Test
    public void addedReminderIsSavedSortedAndScheduled() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Reminder evening = new Reminder();
        evening.hour = 20;
        evening.enabled = true;
        ArrayList<Reminder> reminders = new ArrayList<>();
        reminders.add(evening);
        ReminderAdapter adapter = new ReminderAdapter(context, reminders);

        // as the reminder tab's add button builds it: every day, enabled, at the picked time
        Reminder morning = new Reminder();
        java.util.Arrays.fill(morning.repeatDays, true);
        morning.enabled = true;
        morning.hour = 7;
        morning.minute = 30;
        adapter.saveReminder(morning, true);

        assertEquals(2, adapter.getCount());
        assertEquals(morning, adapter.getItem(0));
        JSONArray stored = new JSONArray(WorkoutPrefs.getString2(context, "reminders", ""));
        assertEquals(2, stored.length());
        assertEquals(7, stored.getJSONObject(0).getInt("hour"));
        assertTrue(WorkoutPrefs.getBoolean2(context, "has_set_reminder_manually", false));
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}

/*
 * Drives the dialog that RateDialog.showIfNeeded opens on an activity. Picking a time and pressing
 * done must close the dialog and store a daily reminder as the first object in the JSON array
 * under "reminders". It must also schedule an alarm. A second call must not open a new dialog.
 */
package com.zentaro.noequipment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.Reminder;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RateDialogTest {

    @Test
    public void theChosenTimeIsStoredAsTheDailyReminderAndScheduled() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new RateDialog().showIfNeeded(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        ListView list = dialog.findViewById(R.id.list);
        // This clicks list position 1 with id 1. The rest of the test shows that this choice
        // yields 9:00.
        list.performItemClick(null, 1, 1); // 9:00
        dialog.findViewById(R.id.btn_done).performClick();

        assertFalse(dialog.isShowing());
        // Reminders are stored as a JSON array string, and the first element is parsed back into a
        // Reminder.
        Reminder reminder = new Reminder(new JSONArray(WorkoutPrefs.getString2(activity, "reminders", "")).getJSONObject(0));
        assertEquals(9, reminder.hour);
        assertEquals(0, reminder.minute);
        assertTrue(reminder.enabled);
        // The AlarmManager shadow holding a pending alarm shows that the reminder was scheduled,
        // not only saved.
        assertNotNull(shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());

        // the prompt is shown once only
        new RateDialog().showIfNeeded(activity);
        // The latest dialog is still the first one, so the second call opened nothing.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }
}

/*
 * Robolectric tests that work the reminder tab as a user would. Setup opens the tab from the main
 * screen's drawer, and each test taps rows, buttons and the dialogs they open. Results are read
 * back in two places: the JSON array stored under the "reminders" preference, and the alarms held
 * by the AlarmManager shadow. The tests assume the tab starts with exactly one enabled reminder:
 * row 0 exists, one alarm is set, and adding one more makes two.
 */
package com.zentaro.noequipment.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.zentaro.noequipment.MainActivity;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.WorkoutPrefs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

/** The reminder tab, opened from the main screen's drawer; the main screen has set the 20:00 default. */
@RunWith(RobolectricTestRunner.class)
public class ReminderFragmentTest {
    /**
     * One application context serves both the preference reads and the alarm service lookup.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private ListView list;

    @Before
    public void openReminderTab() {
        // setup() takes the activity through create, start and resume, so the drawer and its views
        // exist before the menu action runs.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // performIdentifierAction runs the drawer item's handler without a touch. The fragment
        // change it triggers is posted, so the looper is idled before the fragment is looked up by
        // its tag.
        drawer.getMenu().performIdentifierAction(R.id.drawer_action_reminder, 0);
        idle();
        // This throws if no fragment was added under the tag "ReminderFragment", which fails the
        // test in setup.
        list = main.getSupportFragmentManager().findFragmentByTag("ReminderFragment").getView().findViewById(R.id.reminder_list);
    }

    private static void idle() {
        // Robolectric's main looper is paused, so posted work such as fragment commits and dialog
        // callbacks runs only when it is idled here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private JSONArray stored() throws Exception {
        // With nothing stored, the default "" makes the JSONArray constructor throw, so a missing
        // save fails the test rather than reading as an empty list.
        return new JSONArray(WorkoutPrefs.getString2(app, "reminders", ""));
    }

    private View row() {
        // Builds a fresh view for row 0 from the adapter instead of using the one on screen; taps
        // on it work only because getView attaches the row's click handlers.
        return list.getAdapter().getView(0, null, list);
    }

    private void pickTime(int hour, int minute) {
        // The newest dialog must be the time picker, otherwise the cast throws.
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        // The positive button delivers the picked time to the listener. Idling afterwards lets the
        // next dialog or the save run.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private int reminderAlarms() {
        // Counts only alarms whose PendingIntent carries the reminder action, so other alarms the
        // app schedules are not counted.
        int n = 0;
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if ("com.homeworkouts.noequipment.reminder".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void addButtonAddsAReminderAtThePickedTimeAndDays() throws Exception {
        // Adding opens the time picker first, then a day-choice dialog that is confirmed on the
        // next line.
        main.findViewById(R.id.btn_add).performClick();
        pickTime(7, 30);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The new reminder is read from index 0, so it is expected at the front of the list, ahead
        // of the default one. Two stored reminders and two alarms mean one alarm per enabled
        // reminder.
        JSONObject first = stored().getJSONObject(0);
        assertEquals(2, stored().length());
        assertEquals(7, first.getInt("hour"));
        assertEquals(30, first.getInt("minute"));
        assertTrue(first.getBoolean("isSelected"));
        assertEquals(2, reminderAlarms());
    }

    @Test
    public void timeAndDaysOfAReminderAreEdited() throws Exception {
        row().findViewById(R.id.select_time).performClick();
        pickTime(6, 15);
        row().findViewById(R.id.repeat_layout).performClick();
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = days.getListView();
        // Tapping item 0 of the multi-choice list toggles the first day. repeat[0] ending false
        // shows it began true, and repeat[1] staying true shows only that day changed.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        JSONObject reminder = stored().getJSONObject(0);
        assertEquals(6, reminder.getInt("hour"));
        assertEquals(15, reminder.getInt("minute"));
        assertFalse(reminder.getJSONArray("repeat").getBoolean(0));
        assertTrue(reminder.getJSONArray("repeat").getBoolean(1));
    }

    @Test
    public void cancelledDayChangesAreNotSavedWithALaterEdit() throws Exception {
        // The first day is toggled and the dialog is then cancelled. The later time edit saves the
        // whole reminder, so repeat[0] must still be true: the cancelled toggle must not stay in
        // the reminder being saved.
        row().findViewById(R.id.repeat_layout).performClick();
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = days.getListView();
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        days.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        row().findViewById(R.id.select_time).performClick();
        pickTime(6, 15);
        assertTrue(stored().getJSONObject(0).getJSONArray("repeat").getBoolean(0));
    }

    @Test
    public void switchingAReminderOffCancelsItsAlarm() throws Exception {
        // The single alarm comes from the default reminder.
        assertEquals(1, reminderAlarms());
        // No idle is needed after this tap: the stored flag and the cancelled alarm are checked at
        // once.
        row().findViewById(R.id.isSelected).performClick();
        assertFalse(stored().getJSONObject(0).getBoolean("isSelected"));
        assertEquals(0, reminderAlarms());
    }

    @Test
    public void deleteAsksAndRemovesTheReminder() throws Exception {
        // Delete first asks for confirmation; only the dialog's positive button removes the row.
        // Once the list is empty, the empty view is shown.
        row().findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, stored().length());
        assertEquals(View.VISIBLE, main.findViewById(R.id.reminder_list_empty_view).getVisibility());
    }
}

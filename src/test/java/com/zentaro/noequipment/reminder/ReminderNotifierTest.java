/*
 * Fires the real reminder alarm under Robolectric and checks the notification it posts and the
 * actions on it. fireTheReminder sets the default reminder and picks its alarm out by intent
 * action. It then fires that alarm, idles the main looper so the posted work completes, and reads
 * the notification with id 0. Each test starts from that notification. Tapping it opens the main
 * screen, the first action snoozes it, and the second action opens the reminder settings.
 */
package com.zentaro.noequipment.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.zentaro.noequipment.MainActivity;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.setting.SettingReminderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class ReminderNotifierTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow of the system alarm service lets the tests list scheduled alarms and fire them by
     * hand.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private ScheduledAlarm reminderAlarm() {
        // Other alarms, such as the scheduler's cycle alarm, can sit beside the reminder, so the
        // wanted alarm is chosen by the action of its saved intent. Returns null if no alarm
        // matches.
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if ("com.homeworkouts.noequipment.reminder".equals(shadowOf(alarm.operation).getSavedIntent().getAction())) {
                return alarm;
            }
        }
        return null;
    }

    /** The main screen sets the 20:00 default reminder on its first start; its alarm then fires. */
    private Notification fireTheReminder() {
        ReminderScheduler.setDefaultReminder(app);
        alarms.fireAlarm(reminderAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        // Reads the notification posted under id 0, which is null if nothing was posted under that
        // id.
        return shadowOf(notifications).getNotification(0);
    }

    @Test
    public void aFiredReminderAlarmShowsTheNotificationThatOpensTheApp() throws Exception {
        Notification notification = fireTheReminder();
        // Android 8+ drops a notification without a channel unless the app targets below 26
        assertTrue(app.getApplicationInfo().targetSdkVersion < 26 || notification.getChannelId() != null);
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        // The body text must equal the tip the app keeps in preferences.
        assertEquals(WorkoutPrefs.getString2(app, "curr_reminder_tip", ""), shadowOf(notification).getContentText().toString());
        // Sending the content intent stands in for a tap on the notification.
        notification.contentIntent.send();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void snoozeHidesTheNotificationAndRemindsAgainInTenMinutes() throws Exception {
        Notification notification = fireTheReminder();
        long before = System.currentTimeMillis();
        // Sending the first action cancels the notification and schedules the reminder alarm
        // again.
        notification.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(0));
        // The new trigger time is measured from just before the action was sent, so it should fall
        // about 600000 ms later.
        long in = reminderAlarm().triggerAtTime - before;
        // The window allows one second below and five seconds above. For example, a trigger 600002
        // ms after before passes.
        assertTrue(in >= 10 * 60 * 1000 - 1000 && in <= 10 * 60 * 1000 + 5000);
    }

    @Test
    public void theSettingActionOpensTheRemindersAndBackGoesToTheMainScreen() throws Exception {
        Notification notification = fireTheReminder();
        notification.actions[1].actionIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        SettingReminderActivity reminders = Robolectric.buildActivity(SettingReminderActivity.class, opened).setup().get();
        assertTrue(reminders.getSupportFragmentManager().findFragmentByTag("ReminderFragment").isAdded());
        // Back is delivered as a key event straight to onKeyDown. The activity answers by starting
        // the main screen and finishing.
        reminders.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(reminders).getNextStartedActivity().getComponent().getClassName());
        assertTrue(reminders.isFinishing());
    }
}

/*
 * Routes the app's broadcasts: boot, clock, time zone and the daily cycle action rebuild every
 * reminder alarm through ReminderScheduler, the reminder action posts a notification only on days
 * listed in prefs, and the later action snoozes it.
 */
package com.zentaro.noequipment.reminder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentaro.noequipment.data.WorkoutPrefs;

import java.util.Calendar;

public class Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals("android.intent.action.BOOT_COMPLETED")
				|| action.equals("android.intent.action.TIME_SET")
				|| action.equals("android.intent.action.TIMEZONE_CHANGED")
				|| action.equals("com.homeworkouts.noequipment.reminder.cycle")) {
			ReminderScheduler.getInstance().reschedule(context);
		}

		if (action.endsWith("com.homeworkouts.noequipment.reminder")) {
			String reminderDays = WorkoutPrefs.getString2(context, "remind_day", "0,1,2,3,4,5,6");
			if (reminderDays != null) {
				// A plain substring test on the comma list against 0 for Sunday up to 6 for
				// Saturday; on a Wednesday getTodayIndex gives 3, so the reminder shows if "3"
				// appears anywhere in the string.
				if (reminderDays.contains("" + getTodayIndex(context)))
					new ReminderNotifier(context).showReminder();
			} else {
				new ReminderNotifier(context).showReminder();
			}
		}

		if (action.endsWith("com.homeworkouts.noequipment.reminder.later")) {
			new ReminderNotifier(context).snoozeReminder();
		}
	}

	public int getTodayIndex(Context context) {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}
}

/*
 * Keeps AlarmManager in step with the reminders JSON list stored in WorkoutPrefs. Reminder i is
 * set through a broadcast PendingIntent with request code 2048 + i, and reminders_num records how
 * many there were so cancelAlarms can rebuild the same intents and cancel them. Only the next
 * occurrence of each enabled reminder is set, today or tomorrow, plus a cycle alarm one day later
 * that Receiver answers by rescheduling again. setReminderTime, setDefaultReminder and
 * clearReminders change the stored list.
 */
package com.zentaro.noequipment.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.Reminder;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 便于记录：
 * 提醒时间设置管理者
 * 关键：1个reminderNum对应AlarmManager中相应数量的PendingIntent
 */
public class ReminderScheduler {

    private static ReminderScheduler instance;

    private ReminderScheduler() {

    }

    /**
     * Lazily creates the single instance under the class lock; the scheduler holds no state of its
     * own, all of it lives in prefs.
     */
    public static ReminderScheduler getInstance() {
        synchronized (ReminderScheduler.class) {
            if (instance == null)
                instance = new ReminderScheduler();
            return instance;
        }
    }

    public void reschedule(Context context) {
        rescheduleAlarms(context, false);
    }

    public void rescheduleAlarms(Context context, boolean justSelected) {
        cancelAlarms(context);
        // Cancel must run first, while reminders_num still holds the old count that setAlarms
        // overwrites.
        setAlarms(context, justSelected);
    }

    public void setAlarms(Context context, boolean justSelected) {
        prepareSchedule(context);
        String jsonArray = WorkoutPrefs.getString2(context, "reminders", "");

        // Without a "[" in the stored string, including the empty default, nothing is set: no
        // reminder alarms, no cycle alarm, and reminders_num keeps its old value. A JSON error
        // stops parsing but keeps the reminders read before it.
        if (jsonArray.contains("[")) {
            ArrayList<Reminder> reminders = new ArrayList<Reminder>();
            try {
                JSONArray array = new JSONArray(jsonArray);
                for (int i = 0; i < array.length(); i++) {
                    Reminder reminder = new Reminder(array.getJSONObject(i));
                    reminders.add(reminder);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            for (int i = 0; i < reminders.size(); i++) {
                Reminder r = reminders.get(i);
                if (r.enabled) {
                    int h = r.hour;
                    int m = r.minute;
                    // Today at the reminder's hour and minute with seconds zeroed; milliseconds
                    // stay from the current time.
                    Calendar cal = Calendar.getInstance();
                    int day = cal.get(Calendar.DAY_OF_WEEK);
                    cal.set(Calendar.HOUR_OF_DAY, h);
                    cal.set(Calendar.MINUTE, m);
                    cal.set(Calendar.SECOND, 0);

                    // Set reminder
                    Intent intent = new Intent();
                    intent.setAction("com.homeworkouts.noequipment.reminder");
                    intent.setPackage(context.getPackageName());
                    intent.putExtra("id",
                            2048 + i);
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                            2048
                                    + i, intent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

                    AlarmManager alarmManager = (AlarmManager)
                            context.getSystemService(Context.ALARM_SERVICE);
                    long t = cal.getTimeInMillis();
                    if (t < System.currentTimeMillis()) {
                        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day itself is
                        // tomorrow's 0-based index and 7 wraps to 0; e.g. on a Tuesday (3) a
                        // passed time checks repeatDays[3], Wednesday, and sets the alarm
                        // 86,400,000 ms later.
                        if (r.repeatDays[day > 6 ? 0 : day]) {
                            long millis = 24 * 60 * 60 * 1000;
                            alarmManager.set(AlarmManager.RTC_WAKEUP, t + millis, pendingIntent);
                        }
                    } else {
                        // A time still ahead today is set when repeatDays[day - 1] marks today,
                        // except when justSelected is true and the list holds a single reminder.
                        if (!justSelected || reminders.size() > 1) {
                            if (r.repeatDays[day - 1]) {
                                alarmManager.set(AlarmManager.RTC_WAKEUP, t, pendingIntent);
                            }
                        }
                    }
                }
            }

            // Counts every parsed reminder, enabled or not, so the next cancel covers codes 2048
            // up to 2048 + size - 1.
            WorkoutPrefs.putInt2(context, "reminders_num", reminders.size());

            Intent intent = new Intent();
            intent.setAction("com.homeworkouts.noequipment.reminder.cycle");
            intent.setPackage(context.getPackageName());
            intent.putExtra("id",
                    1025);
            PendingIntent pi = PendingIntent.getBroadcast(context,
                    1025, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            AlarmManager alarmMgr = (AlarmManager) context
                    .getSystemService(Context.ALARM_SERVICE);
            // The cycle alarm fires 24 hours from now and makes Receiver call reschedule, which
            // sets the next day's alarms.
            long t = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
            alarmMgr.set(AlarmManager.RTC_WAKEUP, t, pi);
        }
    }

    public void cancelAlarms(Context context) {
        Intent intent = new Intent();
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        int reminderNum = WorkoutPrefs.getInt2(context, "reminders_num", 0);

        // PendingIntents match on request code, action and package, not extras, so reusing one
        // Intent here still yields each stored alarm's PendingIntent for cancel.
        for (int i = 0; i < reminderNum; i++) {
            intent.setAction("com.homeworkouts.noequipment.reminder");
            intent.setPackage(context.getPackageName());
            intent.putExtra("id",
                    2048 + i);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                    2048
                            + i, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }

        Intent cycleIntent = new Intent();
        cycleIntent.setAction("com.homeworkouts.noequipment.reminder.cycle");
        cycleIntent.setPackage(context.getPackageName());
        cycleIntent.putExtra("id",
                1025);
        PendingIntent pi = PendingIntent.getBroadcast(context,
                1025, cycleIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pi);
    }

    public void prepareSchedule(Context context) {
    }
    //设置remind_time
    public void saveRemindTime(Context context) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Rounds the current time down to the half hour: 14:47 gives "14:30" and 9:05 gives
        // "9:00"; the hour is never zero-padded.
        int min = minute < 30 ? 0 : 30;

        String remindTime = hour + ":" + (min < 10 ? ("0" + min) : (min));
        WorkoutPrefs.putString2(context, "remind_time", remindTime);
    }

    //设置reminders hour 和minute
    public void setReminderTime(Context context, String time) {
        Log.e("--reminder--", "--" + time);
        int hour = -1;
        int min = -1;
        // Expects "H:M", e.g. "7:30" gives hour 7 and minute 30; a missing colon, empty text or
        // non-digit parts leave -1 and the method returns with nothing stored.
        if (!TextUtils.isEmpty(time) && time.contains(":")) {
            String[] split = time.split(":");
            String hourS = split[0];
            String minS = split[1];
            if (TextUtils.isDigitsOnly(hourS) && TextUtils.isDigitsOnly(minS)) {
                hour = Integer.parseInt(hourS);
                min = Integer.parseInt(minS);
            }
        }
        if (hour < 0 || min < 0) {
            return;
        }
        // The new list holds only this reminder, enabled on all seven days, and replaces whatever
        // list was stored before rescheduling.
        Reminder r = new Reminder();
        r.repeatDays[0] = true;
        r.repeatDays[1] = true;
        r.repeatDays[2] = true;
        r.repeatDays[3] = true;
        r.repeatDays[4] = true;
        r.repeatDays[5] = true;
        r.repeatDays[6] = true;
        r.enabled = true;
        r.hour = hour;
        r.minute = min;
        JSONArray array = new JSONArray();
        array.put(r.toJson());
        Log.e("--reminder--", "--" + array.toString());
        WorkoutPrefs.putString2(context, "reminders", array.toString());
        ReminderScheduler.getInstance().reschedule(context);
        Log.e("--reminder--", "--" + WorkoutPrefs.getString2(context, "reminders", ""));
    }

    /**
     * Runs at most once while neither flag is set: an empty list gets a single 20:00 every-day
     * default, an existing list is kept, and either way has_set_def_reminder is set and alarms are
     * rebuilt.
     */
    public static void setDefaultReminder(Context context) {
        //不是默认且没有修改过提醒，取消当前提醒，设置默认，，
        if (!WorkoutPrefs.getBoolean2(context, "has_set_def_reminder", false)
                && !WorkoutPrefs.getBoolean2(context, "has_set_reminder_manually", false)) {
            if (TextUtils.isEmpty(WorkoutPrefs.getString2(context, "reminders", ""))) {
                String json = "[{\"hour\":20,\"minute\":00,\"isSelected\":true,\"repeat\":[true,true,true,true,true,true,true]}]";
                WorkoutPrefs.putString2(context, "reminders", json);
            }
            WorkoutPrefs.putBoolean2(context, "has_set_def_reminder", true);
            getInstance().reschedule(context);
        }
    }

    public void clearReminders(Context context) {
        cancelAlarms(context);
        // reminders_num is left unchanged, so a later cancel still reaches the codes of the
        // cleared list.
        WorkoutPrefs.putString2(context, "reminders", "");
    }

}

/*
 * Builds and posts the app's notifications. showReminder posts the workout reminder under id 0,
 * with a snooze action that broadcasts the later action and a settings action. Receiver turns that
 * broadcast into snoozeReminder, which clears id 0 and sets a one-shot alarm ten minutes ahead for
 * the reminder action, bringing control back to showReminder. showExerciseNotification posts
 * workout progress under id 1. The reminder text depends on the last exercise and first use times
 * kept in WorkoutPrefs, and on whether the locale language is English.
 */
package com.zentaro.noequipment.reminder;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.zentaro.noequipment.ExerciseActivity;
import com.zentaro.noequipment.MainActivity;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.AppState;
import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.setting.SettingReminderActivity;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.utils.Analytics;

import java.util.Calendar;
import java.util.Random;

/**
 * 便于记录，创建通知
 */
public class ReminderNotifier {

    private Context context;

    public ReminderNotifier(Context context) {
        this.context = context;
    }

    public void showReminder() {
        AppState state = AppState.getInstance(context);
        // When the AppState flag is set nothing is posted or logged, so the snooze action never
        // appears either.
        if (state.notificationsDisabled) {
            return;
        }
        Analytics.logEvent(context, "提醒", "提醒到达数");
        NotificationManager notMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(context);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        PendingIntent resultIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notBuilder.setSmallIcon(R.drawable.ic_notification);
        notBuilder.setContentTitle(context.getString(R.string.app_name));
        String text = context.getString(R.string.notification_text);

        // A stored time of 0 means no workout is recorded, and the default text stays; otherwise 3
        // or more whole days since it, e.g. 4, switch to the by-day text with "4" filled in.
        long lastT = WorkoutPrefs.getLong2(context, "last_exercise_time", 0);
        if (lastT > 0) {
            int dis = DateUtil.daysBetween(lastT, System.currentTimeMillis());
            if (dis >= 3) {
                text = context.getString(R.string.notification_text_by_day, "" + dis);
            }
        }

        long firstUse = WorkoutPrefs.getLong2(context, "first_use_day", 0);
        String mLang = context.getResources().getConfiguration().locale.getLanguage();
        // For an English locale with a first use day recorded, the text chosen above is always
        // replaced: a gap of 3 or more days since a recorded workout gives the reminder_x_day
        // text, first use exactly 2 days ago gives the test text, and anything else gives a random
        // entry from reminder_random.
        if (!TextUtils.isEmpty(mLang) && TextUtils.equals(mLang.toLowerCase(), "en")) {
            if (firstUse > 0) {
                int lastDisT = DateUtil.daysBetween(lastT, System.currentTimeMillis());
                int firstUserDis = DateUtil.daysBetween(firstUse, System.currentTimeMillis());
                Log.e("--reminder--", lastDisT + "no  first" + firstUserDis);
                if (lastT > 0 && lastDisT >= 3) {
                    text = context.getString(R.string.reminder_x_day, "" + lastDisT);
                } else {
                    if (firstUserDis == 2) {
                        text = context.getString(R.string.notification_text_test);
                    } else {
                        text = getRandomReminderText();
                    }
                }
            }
        }

        // Saved under curr_reminder_tip before posting, so the stored text matches what the
        // notification shows.
        WorkoutPrefs.putString2(context, "curr_reminder_tip", text);
        notBuilder.setContentText(text);
        notBuilder.setDefaults(Notification.DEFAULT_ALL);
        notBuilder.setContentIntent(resultIntent);

        Intent snooze = new Intent();
        snooze.setAction("com.homeworkouts.noequipment.reminder.later");
        // Explicit to this app, as the scheduler's alarms are, so the manifest Receiver gets it.
        snooze.setPackage(context.getPackageName());
        snooze.putExtra("id", 2048);
        // Request code 2048 with the later action; PendingIntents match on action as well as code,
        // so this one stays apart from the scheduler's reminder alarm that also uses code 2048.
        PendingIntent pSnoozeIntent = PendingIntent.getBroadcast(context,
                2048, snooze,
                PendingIntent.FLAG_UPDATE_CURRENT);

        Intent settings = new Intent(context, SettingReminderActivity.class);
        settings.putExtra("id", 2049);
        settings.putExtra("from_notification", true);
        // Code 2049 keeps the settings PendingIntent separate from the snooze one, and the
        // activity receives from_notification as true.
        PendingIntent pSettingsIntent = PendingIntent.getActivity(context,
                2049,
                settings, PendingIntent.FLAG_UPDATE_CURRENT);

        notBuilder.addAction(0, context.getString(R.string.snooze), pSnoozeIntent);
        notBuilder.addAction(0, context.getString(R.string.setting), pSettingsIntent);
        notBuilder.setPriority(Notification.PRIORITY_HIGH);
        // Id 0 is the same one cancelReminderNotification and snoozeReminder remove, so a new
        // reminder replaces any still shown.
        notMgr.notify(0, notBuilder.build());
    }

    /**
     * type picks the layout: 1 rest, 2 exercising, 3 or 4 paused, 5 finished; any other value
     * posts a notification with only the icon and tap intent. position is a plan position that
     * getPlanValue turns into an index into the names of the current type.
     */
    public void showExerciseNotification(int type, int position) {
        NotificationManager notMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(context);
        Intent notificationIntent = new Intent(context, ExerciseActivity.class);
        notificationIntent.putExtra("from_notification", true);
        PendingIntent resultIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        notBuilder.setSmallIcon(R.drawable.ic_notification);
        String[] exerciseNames = ExerciseUtils.getExerciseNames(context, WorkoutPrefs
                .getCurrentType(context));

        if (type == 1) { // rest
            notBuilder.setContentTitle(context.getString(R.string.have_rest));
            notBuilder.setContentText(context.getString(R.string.next) + ":"
                    + exerciseNames[WorkoutPrefs.getPlanValue(context, position)]);
        } else if (type == 2) { // exercising
            notBuilder.setContentTitle(exerciseNames[WorkoutPrefs.getPlanValue(context, position)]);
            // The last position is taken as exerciseNames.length - 1, so the plan is read as
            // having one slot per name; past it the next step is either finishing or the first
            // plan entry of the following round.
            if (position != exerciseNames.length - 1) {
                notBuilder.setContentText(context.getString(R.string.next) + ":"
                        + exerciseNames[WorkoutPrefs.getPlanValue(context, position + 1)]);
            } else {
                // Rounds count from 0: with 3 task rounds and current_round 2, 2 + 1 == 3, so the
                // text says finish; with current_round 1 it names plan entry 0 again.
                if (WorkoutPrefs.getCacheInt(context, "current_round", 0) + 1 == WorkoutPrefs.getTaskRound(context)) {
                    notBuilder.setContentText(context.getString(R.string.next) + ":" +
                            context.getString(R.string.finish));
                } else
                    notBuilder.setContentText(context.getString(R.string.next) + ":"
                            + exerciseNames[WorkoutPrefs.getPlanValue(context, 0)]);
            }
        } else if (type == 5) { // finished
            notBuilder.setContentTitle(context.getString(R.string.end_tip1));
            notBuilder.setContentText(context.getString(R.string.end_tip2));
        } else if (type == 3 || type == 4) { // paused
            notBuilder.setContentTitle(context.getString(R.string.pause));
            if (position != exerciseNames.length - 1)
                notBuilder.setContentText(context.getString(R.string.next) + ":"
                        + exerciseNames[WorkoutPrefs.getPlanValue(context, position + 1)]);
            else {
                if (WorkoutPrefs.getCacheInt(context, "current_round", 0) + 1 == WorkoutPrefs.getTaskRound(context)) {
                    notBuilder.setContentText(context.getString(R.string.next) + ":" +
                            context.getString(R.string.finish));
                } else
                    notBuilder.setContentText(context.getString(R.string.next) + ":"
                            + exerciseNames[WorkoutPrefs.getPlanValue(context, 0)]);
            }
        }
        notBuilder.setContentIntent(resultIntent);
        // Id 1 is the one cancelExerciseNotification removes; the reminder under id 0 is left
        // alone.
        notMgr.notify(1, notBuilder.build());
    }

    public void cancelExerciseNotification() {
        // Any failure while reaching the service or cancelling is printed and ignored, as in the
        // other cancel methods.
        try {
            NotificationManager notMgr = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notMgr.cancel(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelAllNotifications() {
        try {
            NotificationManager notMgr = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notMgr.cancelAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelReminderNotification() {
        try {
            NotificationManager notMgr = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notMgr.cancel(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void snoozeReminder() {
        NotificationManager notMgr = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        notMgr.cancel(0);
        int minutes = 10;
        Calendar cal = Calendar.getInstance();
        long t = cal.getTimeInMillis() + minutes * 60 * 1000;
        Intent intent = new Intent();
        intent.setAction("com.homeworkouts.noequipment.reminder");
        intent.setPackage(context.getPackageName());
        intent.putExtra(
                "id",
                2048);
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // This intent matches the scheduler's alarm for the first reminder (same action, package
        // and code 2048), so setting it replaces that alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                2048,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A one-shot wall-clock alarm that wakes the device; when it fires, Receiver shows the
        // reminder again if today is still a listed day.
        alarmManager.set(AlarmManager.RTC_WAKEUP, t, pendingIntent);
    }

    private String getRandomReminderText() {
        // nextInt needs a positive bound, so reminder_random must hold at least one entry or this
        // throws.
        String[] texts = context.getResources().getStringArray(R.array.reminder_random);
        Random generator = new Random();
        int n = generator.nextInt(texts.length);
        return texts[n];
    }

}

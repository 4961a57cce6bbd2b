/*
 * Shows each reminder as a row with its time as HH:mm, an on/off switch and its repeat days, and
 * edits the shared reminders list in place from those rows. Each change (toggle, new time, new
 * days, delete) follows one order: mutate the Reminder or the list, persist the whole list through
 * saveReminders, refresh the rows, then ask ReminderScheduler to reschedule. showRepeatDialog is
 * public; with addNew true it also appends a reminder the caller built, so a new reminder enters
 * the list only when the user confirms its days. Time changes and additions re-sort the list with
 * ItemComparator.
 */
package com.zentaro.noequipment.adapter;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.SwitchCompat;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.dialog.ListChoiceDialog;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.Reminder;
import com.zentaro.noequipment.reminder.ReminderScheduler;
import com.zentaro.noequipment.utils.ItemComparator;
import com.zentaro.noequipment.utils.FontManager;
import com.zentaro.noequipment.utils.Analytics;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;

public class ReminderAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Reminder> reminders;
    /**
     * Time in milliseconds of the last accepted time-picker callback, shared by the pickers of all
     * rows.
     */
    private long lastClickTime = 0;

    public ReminderAdapter(Context context, ArrayList<Reminder> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    @Override
    public int getCount() {
        // A null list shows as zero rows.
        return reminders != null ? reminders.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No view holder is used, so views are looked up on every bind, and the listeners are
        // replaced each time so they capture the reminder now at this position.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.reminder_item, null);
        }
        final TextView timeView = convertView.findViewById(R.id.select_time);
        final SwitchCompat enabledSwitch = convertView.findViewById(R.id.isSelected);
        TextView selectDay = convertView.findViewById(R.id.select_day);
        View repeatLayout = convertView.findViewById(R.id.repeat_layout);
        ImageView deleteButton = convertView.findViewById(R.id.btn_delete);
        if(FontManager.getInstance().hasCustomFont(context)) {
            timeView.setTypeface(FontManager.getInstance().getTypeface(context));
            selectDay.setTypeface(FontManager.getInstance().getTypeface(context));
        }
        final Reminder reminder = reminders.get(position);
        // Pads single-digit parts with a zero; for example, hour 7 and minute 5 give "07:05", and
        // hour 14 and minute 30 give "14:30".
        String time = (reminder.hour > 9 ? reminder.hour : ("0" + reminder.hour)) + ":" +
                (reminder.minute > 9 ? reminder.minute : ("0" + reminder.minute));
        timeView.setText(time);
        enabledSwitch.setChecked(reminder.enabled);
        String s = "";
        // Index i of repeatDays maps to entry i of week_simple, so repeatDays must not be longer
        // than that array.
        for(int i = 0; i < reminder.repeatDays.length; i++){
            if(reminder.repeatDays[i]){
                s += context.getResources().getStringArray(R.array.week_simple)[i] + ", ";
            }
        }
        // Drops the trailing ", " after the last day; with no day set the text stays empty.
        selectDay.setText(s.length() > 0 ? s.substring(0, s.length() - 2) : s);
        enabledSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already toggled the switch, and this reverts it; the row then
                // rebinds from reminder.enabled after notifyDataSetChanged, so the shown state
                // follows the model.
                enabledSwitch.setChecked(!enabledSwitch.isChecked());
                reminder.enabled = !reminder.enabled;
                saveReminders();
                notifyDataSetChanged();
                ReminderScheduler.getInstance().reschedule(context);
            }
        });
        timeView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0) {
                showTimePicker(timeView, reminder);
            }
        });
        repeatLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showRepeatDialog(reminder, false);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(reminder);
            }
        });
        return convertView;
    }


    /**
     * Serializes the whole list and replaces the stored "reminders" string, so every edit rewrites
     * all reminders.
     */
    public void saveReminders(){
        JSONArray array = new JSONArray();
        for(Reminder reminder : reminders){
            array.put(reminder.toJson());
        }

        WorkoutPrefs.putString2(context, "reminders", array.toString());
        // Marks that the user has set reminders by hand, writing the flag only when it is not
        // already true.
        if(WorkoutPrefs.getBoolean2(context, "has_set_reminder_manually", false) != true){
            WorkoutPrefs.putBoolean2(context, "has_set_reminder_manually", true);
        }
    }

    private void showTimePicker(TextView timeView, final Reminder reminder){
        // Seeds the picker with the reminder's hour and minute on today's date; if setting the
        // calendar fails, the error is logged and the picker opens with whatever time the calendar
        // holds.
        Calendar mCalendar = Calendar.getInstance();
        try {
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            mCalendar.set(Calendar.HOUR_OF_DAY, reminder.hour);
            mCalendar.set(Calendar.MINUTE, reminder.minute);
            mCalendar.set(Calendar.SECOND, 0);
        } catch (Exception e) {
            Analytics.logError(context, "SettingActivity-5", e, false);
            e.printStackTrace();
        }
        final TimePickerDialog timePickerDialog = new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // ignore repeated callbacks within one second
                if(System.currentTimeMillis() - lastClickTime >= 1000) {
                    lastClickTime = System.currentTimeMillis();

                    reminder.hour = hourOfDay;
                    reminder.minute = minute;
                    // The list is saved before it is sorted, so the stored order is the order from
                    // before this change while the rows show the sorted order.
                    saveReminders();
                    Collections.sort(reminders, new ItemComparator());
                    notifyDataSetChanged();
                    ReminderScheduler.getInstance().reschedule(context);
                }
            }
        }, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE), true);

        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
        timePickerDialog.show();
    }

    public void showRepeatDialog(final Reminder reminder, final boolean addNew) {
        ListChoiceDialog.Builder builder = new ListChoiceDialog.Builder(context);
        builder.setTitle(R.string.repeat_title_text);
        // A clone of the reminder's days, so cancelling the dialog leaves repeatDays untouched.
        final boolean[] days = reminder.repeatDays.clone();
        builder.setMultiChoiceItems(R.array.week, days, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // Checkbox changes go into a copy and reach reminder.repeatDays only on OK.
                days[which] = isChecked;
            }
        });
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Copies back into the existing array, so repeatDays keeps its identity; the
                // lengths match because days is a clone.
                System.arraycopy(days, 0, reminder.repeatDays, 0, days.length);
                // A new reminder is appended only here, so cancelling a new reminder adds nothing
                // to the list.
                if(addNew) {
                    reminders.add(reminder);
                    Collections.sort(reminders, new ItemComparator());
                }
                saveReminders();
                // Logs an analytics event each time days are confirmed, for new and edited
                // reminders alike.
                Analytics.logEvent(context, "\u63d0\u9192", "\u63d0\u9192\u8bbe\u7f6e\u6570");
                notifyDataSetChanged();
                ReminderScheduler.getInstance().reschedule(context);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showDeleteDialog(final Reminder reminder){
        ListChoiceDialog.Builder builder = new ListChoiceDialog.Builder(context);
        builder.setTitle(R.string.tip);
        builder.setMessage(R.string.delete_tip);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Removes the first element that equals this reminder.
                reminders.remove(reminder);
                saveReminders();
                notifyDataSetChanged();
                ReminderScheduler.getInstance().reschedule(context);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}

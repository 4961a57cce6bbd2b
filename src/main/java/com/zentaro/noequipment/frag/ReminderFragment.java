/*
 * Manages workout reminders. setupList reads a JSON array string of reminders from WorkoutPrefs,
 * sorts the reminders and shows them in a list with a footer and an empty-state view. Opening the
 * screen also cancels the pending reminder notification. The add button creates a reminder that is
 * enabled on all seven days and opens a 24-hour time picker. The chosen time is then passed to the
 * adapter's repeat-day dialog.
 */
package com.zentaro.noequipment.frag;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TimePicker;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.adapter.ReminderAdapter;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.Reminder;
import com.zentaro.noequipment.reminder.ReminderNotifier;
import com.zentaro.noequipment.utils.ItemComparator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;

public class ReminderFragment extends BaseFragment {
    private FloatingActionButton addButton;
    private ListView reminderList;
    private View emptyView;
    private ReminderAdapter reminderAdapter;
    private ArrayList<Reminder> reminders;
    private Reminder pendingReminder;
    private long lastPickTime;

    public ReminderFragment() {
        // reminders stays null until setupList builds the list in onCreateView.
        reminders = null;
        lastPickTime = 0L;
    }

    public static ReminderFragment newInstance() {
        return new ReminderFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_reminder, null);
        bindViews(view);
        setupList();
        // Opening the screen clears any reminder notification that is still showing.
        new ReminderNotifier(getActivity()).cancelReminderNotification();
        initAdLayout(getActivity(), view);
        return view;
    }

    private void bindViews(View view) {
        addButton = view.findViewById(R.id.btn_add);
        reminderList = view.findViewById(R.id.reminder_list);
        emptyView = view.findViewById(R.id.reminder_list_empty_view);
    }

    private void setupList() {
        // When no value is stored, the empty default has no "[", so parsing is skipped and the
        // list starts empty.
        String oldValue = WorkoutPrefs.getString2(getActivity(), "reminders", "");
        reminders = new ArrayList<>();
        if (oldValue.contains("[")) {
            // If an element fails to parse, the loop stops there. Reminders added before the bad
            // element stay in the list.
            try {
                JSONArray jarray = new JSONArray(oldValue);
                for (int i = 0; i < jarray.length(); i++) {
                    reminders.add(new Reminder(jarray.getJSONObject(i)));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Collections.sort(reminders, new ItemComparator());
        reminderAdapter = new ReminderAdapter(getActivity(), reminders);
        // The footer is added before setAdapter, as ListView requires on older platforms.
        reminderList.addFooterView(LayoutInflater.from(getActivity()).inflate(R.layout.reminder_list_footer, null));
        reminderList.setAdapter(reminderAdapter);
        // The empty view replaces the list while the adapter holds no reminders.
        reminderList.setEmptyView(emptyView);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new reminder repeats on every day of the week and starts enabled
                pendingReminder = new Reminder();
                pendingReminder.repeatDays[0] = true;
                pendingReminder.repeatDays[1] = true;
                pendingReminder.repeatDays[2] = true;
                pendingReminder.repeatDays[3] = true;
                pendingReminder.repeatDays[4] = true;
                pendingReminder.repeatDays[5] = true;
                pendingReminder.repeatDays[6] = true;
                pendingReminder.enabled = true;
                showTimePicker(pendingReminder);
            }
        });
    }

    private void showTimePicker(final Reminder reminder) {
        // The dialog is built only while the fragment is attached, because it needs the activity.
        if (isAdded()) {
            // The picker opens at the current hour and minute in 24-hour format.
            Calendar instance = Calendar.getInstance();
            TimePickerDialog dialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                    // Ignore repeated callbacks fired within one second
                    if (System.currentTimeMillis() - lastPickTime >= 1000L) {
                        lastPickTime = System.currentTimeMillis();
                        reminder.hour = hourOfDay;
                        reminder.minute = minute;
                        reminderAdapter.showRepeatDialog(reminder, true);
                    }
                }
            }, instance.get(Calendar.HOUR_OF_DAY), instance.get(Calendar.MINUTE), true);
            // Cancelling the picker does nothing, so the pending reminder never reaches the
            // adapter.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                }
            });
            dialog.show();
        }
    }

    @Override
    public String getFragmentName() {
        return "提醒设置界面";
    }
}

/*
 * Offers a reminder-time choice in a themed dialog: a list of hourly times plus a final opt-out
 * row. showIfNeeded checks two preference flags and sets one of them before showing, so it shows
 * the dialog at most once; calling showDialog directly skips those checks. Clicking a row clears
 * every item and checks only that row in the shared items list. Done schedules the checked time,
 * or clears reminders for the opt-out row, logs analytics and dismisses. Every dismissal, whether
 * from Done or otherwise, calls ReminderScheduler.setDefaultReminder.
 */
package com.zentaro.noequipment.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.adapter.base.BaseListAdapter;
import com.zentaro.noequipment.adapter.base.ItemViewHolder;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.ReminderItem;
import com.zentaro.noequipment.reminder.ReminderScheduler;
import com.zentaro.noequipment.utils.AnalyticsTracker;
import com.zentaro.noequipment.utils.Analytics;

import java.util.ArrayList;

/**
 * 结果页提醒时间选择对话框
 */
public class RateDialog {

    /**
     * Rows in display order; the opt-out row is recognized only by being last, so bindView and the
     * Done handler both depend on it staying at the end.
     */
    private ArrayList<ReminderItem> items = new ArrayList<>();

    public RateDialog() {
        // Hours 8 through 23 and then 0, each at minute 0, give 17 time rows; together with the
        // final no-argument item that makes 18 entries.
        items.add(new ReminderItem(8, 0));
        items.add(new ReminderItem(9, 0));
        items.add(new ReminderItem(10, 0));
        items.add(new ReminderItem(11, 0));
        items.add(new ReminderItem(12, 0));
        items.add(new ReminderItem(13, 0));
        items.add(new ReminderItem(14, 0));
        items.add(new ReminderItem(15, 0));
        items.add(new ReminderItem(16, 0));
        items.add(new ReminderItem(17, 0));
        items.add(new ReminderItem(18, 0));
        items.add(new ReminderItem(19, 0));
        // This is the only entry built with a third argument of true. Because checked flags live
        // on these per-instance items, a later showDialog on the same instance starts from the
        // previous selection.
        items.add(new ReminderItem(20, 0, true));
        items.add(new ReminderItem(21, 0));
        items.add(new ReminderItem(22, 0));
        items.add(new ReminderItem(23, 0));
        items.add(new ReminderItem(0, 0));
        // This item's time is never formatted, because bindView labels the last row with a string
        // resource instead.
        items.add(new ReminderItem());
    }

    public void showIfNeeded(final Context context) {
        // If either flag is already true, nothing is shown; both flags default to false.
        if (WorkoutPrefs.getBoolean2(context, "has_set_reminder_manually", false)
			|| WorkoutPrefs.getBoolean2(context, "has_show_reminder_dialog", false)) {
			return;
		}
		// The flag is stored before showing, so the dialog is not offered again even if showing it
		// fails.
		WorkoutPrefs.putBoolean2(context, "has_show_reminder_dialog", true);
        showDialog(context);
    }

    public void showDialog(final Context context) {
        ListChoiceDialog.Builder builder = new ListChoiceDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.alert_reminder, null);
        builder.setView(view);
        // The dialog is created before the listeners are attached, so the Done handler can dismiss
        // it and the dismiss listener can be set on it.
        final AlertDialog dialog = builder.create();
        ListView listView = view.findViewById(R.id.list);
        Button doneBtn = view.findViewById(R.id.btn_done);
        final TextView textView = view.findViewById(R.id.tv_title);

        // 需要延时执行
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // After the 200 ms delay the title has been laid out, so its line count is
                // meaningful; a one-line title gets its parent vertically centered. If the parent
                // is not a LinearLayout, the cast fails and the exception is printed.
                if (textView != null && textView.getLineCount() == 1) {
                    try {
                        ((LinearLayout) (textView.getParent())).setGravity(Gravity.CENTER_VERTICAL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, 200);

        final BaseListAdapter adapter = new BaseListAdapter<ReminderItem>(context, items, R.layout.item_alert_reminder) {
            @Override
            public void bindView(ItemViewHolder viewHolder, ReminderItem item, int position) {
                RadioButton rb = (RadioButton) viewHolder.getView(R.id.rb);
                // The radio button mirrors the item's checked flag on every bind.
                rb.setChecked(item.checked);
                // Every row except the last shows its formatted time; the last row shows the
                // opt-out label.
                if (position != (items.size() - 1)) {
                    viewHolder.setText(R.id.tv_time, item.format(false));
                } else {
                    viewHolder.setText(R.id.tv_time, context.getString(R.string.btn_reminder_alert));
                }
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Clearing every item before checking the clicked one keeps the selection to a
                // single row.
                clearSelection();
                ReminderItem item = items.get(position);
                item.checked = true;
                // Rebinding all rows makes the radio buttons reflect the new flags.
                adapter.notifyDataSetChanged();

            }
        });
        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stays -1 when no row is checked, in which case nothing is scheduled or cleared
                // and the dialog is simply dismissed.
                int selectedIndex = -1;
                for (int i = 0; i < items.size(); i++) {
                    ReminderItem item = items.get(i);
                    if (item.checked) {
                        selectedIndex = i;
                        Analytics.logEvent(context, "\u63d0\u9192", "\u63d0\u9192\u8bbe\u7f6e\u6570");
                        // Index 17, the last row, means opt-out: all reminders are cleared instead
                        // of a time being set.
                        if (selectedIndex == (items.size() - 1)) {
                            Analytics.logEvent(context, "\u7ed3\u679c\u9875", "\u63d0\u9192\u5f39\u7a97", "\u70b9\u51fb\u4e0d\u518d\u63d0\u9192");
                            AnalyticsTracker.getInstance().logMessage("\u7ed3\u679c\u9875-\u63d0\u9192\u5f39\u7a97-\u70b9\u51fb\u4e0d\u518d\u63d0\u9192");
                            ReminderScheduler.getInstance().clearReminders(context);
                        } else {
                            // For example, the 21:00 row at index 13 passes its format(true)
                            // string to the scheduler and into the analytics labels.
                            String time = items.get(selectedIndex).format(true);
							ReminderScheduler.getInstance().setReminderTime(context, time);
                            Analytics.logEvent(context, "\u7ed3\u679c\u9875", "\u63d0\u9192\u5f39\u7a97", "\u70b9\u51fb" + time);
                            AnalyticsTracker.getInstance().logMessage("\u7ed3\u679c\u9875-\u63d0\u9192\u5f39\u7a97-\u70b9\u51fb" + time);
                        }
                    }
                }
                // Dismissing here triggers the dismiss listener after the chosen time has already
                // been applied.
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // This also runs when the dialog closes without Done being pressed.
                ReminderScheduler.setDefaultReminder(context);
            }
        });

        // The analytics calls and show() share one try block, so an exception in either is printed
        // and swallowed.
        try {
            Analytics.logEvent(context, "\u7ed3\u679c\u9875", "\u5f39\u51fa\u63d0\u9192\u5f39\u7a97", "");
            AnalyticsTracker.getInstance().logMessage("\u7ed3\u679c\u9875-\u5f39\u51fa\u63d0\u9192\u5f39\u7a97");
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets every item's flag; it is only called just before the clicked row is marked.
     */
    private void clearSelection() {
        for (ReminderItem item : items) {
            item.checked = false;
        }
    }
}

package com.zentaro.noequipment.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.zentaro.noequipment.R;

import cn.qqtheme.framework.picker.CarNumberPicker;
import cn.qqtheme.framework.picker.LinkagePicker;
import cn.qqtheme.framework.util.ConvertUtils;
import cn.qqtheme.framework.widget.WheelView;

/**
 * Shows a themed single-wheel dialog for picking one entry from caller-supplied labels, and
 * reports the chosen position through StartDayPickedListener when OK is pressed. The constructor
 * builds the dialog once, the wheel's select callback keeps selectedIndex current, and show()
 * displays the dialog and then recolors its OK button. Cancel only closes the dialog.
 */
public class WeekPickerDialog {
    private AlertDialog dialog;
    private StartDayPickedListener listener;
    private String[] days = null;
    private String format = "MMM dd";
    /**
     * Written by the wheel callback and read by the OK handler; it keeps its value between shows
     * of the same instance.
     */
    private int selectedIndex;

    public WeekPickerDialog(Activity activity, String[] days, int selectedIndex, String format, StartDayPickedListener listener) {
        this.listener = listener;
        this.days = days;
        this.format = format;
        // The field is assigned before setItems uses it, so pressing OK without turning the wheel
        // reports the constructor's index.
        this.selectedIndex = selectedIndex;

        ListChoiceDialog.Builder builder = new ListChoiceDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_goal_start_day_picker, null);

        WheelView weekPicker = view.findViewById(R.id.wheelview_single);
        weekPicker.setItems(days, this.selectedIndex);
        weekPicker.setTextColor(activity.getResources().getColor(R.color.md_black_87));
        weekPicker.setTextSize(20);
        // With cycling disabled, the wheel stops at the ends of the list instead of wrapping
        // around.
        weekPicker.setCycleDisable(true);
        WheelView.DividerConfig config = new WheelView.DividerConfig();
        config.setRatio(0.1f);
        config.setColor(activity.getResources().getColor(R.color.goal_color));
        config.setAlpha(100);
        config.setThick(ConvertUtils.toPx(activity, 1f));
        weekPicker.setDividerConfig(config);
        weekPicker.setOnItemSelectListener(new WheelView.OnItemSelectListener() {
            @Override
            public void onSelected(int i) {
                // Only records the position; nothing is reported until OK is pressed.
                WeekPickerDialog.this.selectedIndex = i;
            }
        });
        CarNumberPicker picker = new CarNumberPicker(activity);
        picker.setOnWheelListener(new LinkagePicker.OnWheelListener() {
        });

        builder.setView(view);
        builder.setPositiveButton(R.string.ttslib_OK, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A null listener is allowed, and OK then only closes the dialog.
                if (listener != null) {
                    listener.onStartDayPicked(WeekPickerDialog.this.selectedIndex);
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // To dismiss the dialog
            }
        });
        // Built once here; every later show() reuses this instance and its wheel position.
        dialog = builder.create();
    }

    public void show(Context context) {
        try {
            // The guard skips showing while the dialog is already visible.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
                // The positive button is fetched after show(), because the button exists only once
                // the dialog is shown.
                Button b = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                int color = context.getResources().getColor(R.color.goal_color);
                b.setTextColor(color);
            }
        } catch (Exception e) {
            // Any failure while showing or recoloring is printed and swallowed rather than passed
            // to the caller.
            e.printStackTrace();
        }
    }


    public interface StartDayPickedListener {
        /**
         * The value is a position in the days array; choosing the third label passes 2.
         */
        void onStartDayPicked(int day);
    }

}

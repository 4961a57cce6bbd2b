/*
 * Opens the two single-wheel picker dialogs on a Robolectric activity and checks the index each
 * one hands to its listener after OK. ListPickerDialog is confirmed without moving the wheel, so
 * it must return the index it opened on. WeekPickerDialog has its wheel moved first, so it must
 * return the new index. After each click the main looper is idled so posted callbacks run before
 * the assertions read the fields.
 */
package com.zentaro.noequipment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zentaro.noequipment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.qqtheme.framework.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class GoalPickerDialogTest {
    /**
     * -1 is a sentinel showing that the listener has not run yet.
     */
    private int pickedDays = -1;
    private int pickedWeekday = -1;

    @Test
    public void pickersReturnThePickedDaysAndWeekday() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        // OK without turning the wheel keeps the index the dialog opened on
        new ListPickerDialog(activity, new String[]{"1", "2", "3", "4", "5", "6", "7"}, 3,
                new ListPickerDialog.DayPickedListener() {
                    @Override
                    public void onDayPicked(int day) {
                        pickedDays = day;
                    }
                }).show(activity);
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog opened on index 3, and the label at index 3 of the array is "4".
        assertEquals("4", currentItem((WheelView) days.findViewById(R.id.wheelview_single)));
        assertNotEquals(Color.WHITE, days.getButton(DialogInterface.BUTTON_NEGATIVE).getCurrentTextColor()); // Cancel reads on the white dialog
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running queued main-thread work lets any posted listener call finish before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pickedDays);

        new WeekPickerDialog(activity, new String[]{"Sunday", "Monday", "Saturday"}, 0, "",
                new WeekPickerDialog.StartDayPickedListener() {
                    @Override
                    public void onStartDayPicked(int day) {
                        pickedWeekday = day;
                    }
                }).show(activity);
        AlertDialog weekdays = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) weekdays.findViewById(R.id.wheelview_single);
        // Setting the value in code does not fire the change listener. The shadow's listener is
        // called by hand, as a user scroll would, so the dialog records index 1.
        wheel.setValue(1);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 0, 1);
        weekdays.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pickedWeekday);
    }

    private String currentItem(WheelView wheel) {
        // The label is found by using the wheel's current value as an index into its displayed
        // values.
        return wheel.getDisplayedValues()[wheel.getValue()];
    }
}

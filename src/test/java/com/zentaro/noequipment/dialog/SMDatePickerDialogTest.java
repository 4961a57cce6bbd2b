/*
 * Shows SMDatePickerDialog with a starting date and checks that its DatePicker opens on that
 * calendar day. It then changes the date, presses set, and checks that the listener receives the
 * new day as a UTC-midnight millisecond value.
 */
package com.zentaro.noequipment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.appcompat.app.AppCompatActivity;

import com.zentaro.noequipment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SMDatePickerDialogTest {

    @Test
    public void setReturnsThePickedDayAsUtcMidnight() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup creates the activity, so the dialog inflates with the
        // app's styles.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        final long[] picked = {-1};
        SMDatePickerDialog dialog = new SMDatePickerDialog();
        dialog.setInitialDate(1710028800000L); // 2024-03-10 00:00 UTC
        dialog.setDateSetListener(date -> picked[0] = date);
        dialog.show(activity.getSupportFragmentManager(), "date");
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getView();
        DatePicker picker = root.findViewById(R.id.date_pick);
        assertEquals(2024, picker.getYear());
        // DatePicker months are zero-based, so 2 is March.
        assertEquals(2, picker.getMonth());
        assertEquals(10, picker.getDayOfMonth());
        assertNotEquals(Color.WHITE, ((Button) root.findViewById(R.id.btn_cancel)).getCurrentTextColor()); // readable on the white dialog

        // Month 0 is January.
        picker.updateDate(2025, 0, 15);
        root.findViewById(R.id.btn_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1736899200000L, picked[0]); // 2025-01-15 00:00 UTC
    }
}

/*
 * Static helpers that reach the DatePicker's internal day, month and year spinners by looking up
 * the platform's ids of those names through Resources.getSystem(). findSpinner returns null when
 * an id is missing, and each caller skips a null or a view of the wrong type, so on a picker
 * without those spinners nothing changes. setDivider writes NumberPicker's private divider field
 * by reflection. A failure is logged for that spinner and the remaining ones are still tried.
 */
package com.zj.ui.resultpage.util;

import android.app.Activity;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import androidx.core.content.ContextCompat;

import java.lang.reflect.Field;

/** Styles the spinners of a DatePicker (spinner mode; a calendar-mode picker has none). */
public class DatePickerUtils {

    /** Spinners only, with dividers in the theme's accent colour. */
    public static void styleDatePicker(Activity activity, DatePicker datePicker) {
        datePicker.setCalendarViewShown(false);
        // colorAccent is read from the activity's theme; when the theme lacks it, getColor returns
        // the literal default.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int accent = a.getColor(0, 0xff2196f3);
        // The TypedArray must be recycled once read; the colour has already been copied into
        // accent.
        a.recycle();
        setDivider(datePicker, new ColorDrawable(accent));
    }

    /** A birth date can't be later than today. */
    public static void adjustDatePicker(DatePicker datePicker) {
        datePicker.setMaxDate(System.currentTimeMillis());
    }

    public static void showYearOnly(DatePicker datePicker) {
        // Hiding day and month leaves only the year spinner; either one is left alone if its id is
        // not found.
        View day = findSpinner(datePicker, "day");
        View month = findSpinner(datePicker, "month");
        if (day != null) {
            day.setVisibility(View.GONE);
        }
        if (month != null) {
            month.setVisibility(View.GONE);
        }
    }

    public static void setDividerDrawable(Activity activity, DatePicker datePicker, int drawableRes) {
        setDivider(datePicker, ContextCompat.getDrawable(activity, drawableRes));
    }

    /** The spinners' text can't take focus, so no edit highlight or keyboard comes up. */
    public static void hideSpinnerHighlight(DatePicker datePicker) {
        for (String name : new String[]{"day", "month", "year"}) {
            View spinner = findSpinner(datePicker, name);
            if (spinner instanceof ViewGroup) {
                ((ViewGroup) spinner).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            }
        }
    }

    private static View findSpinner(DatePicker datePicker, String name) {
        // getIdentifier returns 0 when the platform has no id of that name, and that is mapped to
        // null instead of being passed to findViewById.
        int id = Resources.getSystem().getIdentifier(name, "id", "android");
        return id == 0 ? null : datePicker.findViewById(id);
    }

    private static void setDivider(DatePicker datePicker, Drawable divider) {
        for (String name : new String[]{"day", "month", "year"}) {
            View spinner = findSpinner(datePicker, name);
            if (spinner instanceof NumberPicker) {
                try {
                    Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
                    field.setAccessible(true);
                    // One Drawable instance is shared by all three spinners.
                    field.set(spinner, divider);
                    spinner.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

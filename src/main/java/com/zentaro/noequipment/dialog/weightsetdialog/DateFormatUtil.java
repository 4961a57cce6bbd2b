/*
 * Formats the current date as year-month-day text, using shared formatters with a fixed English
 * locale.
 */
package com.zentaro.noequipment.dialog.weightsetdialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {
    static Date now;
    static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
    static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);

    public static String getToday() {
        // Each call stores a fresh timestamp in the shared field before formatting it, so the
        // result always reflects the moment of the call.
        now = new Date();
        return dateFormat.format(now);
    }
}

/*
 * Reuses the date dialog unchanged, except that after the normal setup the picker is reduced to
 * showing only the year.
 */
package com.zentaro.noequipment.dialog;

import android.os.Build;
import android.view.View;

import com.zj.ui.resultpage.util.DatePickerUtils;

public class SMYearPickerDialog extends SMDatePickerDialog {

    @Override
    public void initViews(View view) {
        super.initViews(view);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            DatePickerUtils.styleDatePicker(activity, datePicker);
            // The picker is restyled first; after that, the year-only change is applied on top of
            // the base setup.
            DatePickerUtils.showYearOnly(datePicker);
        }
    }

}

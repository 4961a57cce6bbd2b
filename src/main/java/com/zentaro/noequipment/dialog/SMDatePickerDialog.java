/*
 * A dialog with a DatePicker and cancel and set buttons that reports the chosen day to a
 * DateSetListener as epoch milliseconds. The caller sets the initial date and the listener before
 * the view is created. initViews reads the initial date into the picker, and the set button
 * rebuilds a timestamp from the picker fields. Both conversions use a GMT+00:00 calendar, so one
 * date and its round trip always agree. Subclasses can override initViews and use the activity and
 * datePicker fields.
 */
package com.zentaro.noequipment.dialog;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import com.zentaro.noequipment.R;
import com.zj.ui.resultpage.util.DatePickerUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class SMDatePickerDialog extends DialogFragment {

    /**
     * Set in onAttach and used to style the picker, so it is available before onCreateView runs.
     */
    protected Activity activity;
    /**
     * Epoch milliseconds. Zero means "use the current time".
     */
    private long initialDate;
    private DateSetListener listener;
    protected DatePicker datePicker;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    public void setInitialDate(long initialDate) {
        this.initialDate = initialDate;
    }

    public void setDateSetListener(DateSetListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.date_picker, null);
        initViews(view);
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.dialog_material_background_light);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.v7_alert_dialog_theme);
    }

    public void initViews(View view) {
        datePicker = view.findViewById(R.id.date_pick);
        Button btnCancel = view.findViewById(R.id.btn_cancel);
        Button btnSet = view.findViewById(R.id.btn_set);

        // Stops the picker from saving and restoring its own state along with its parent, so the
        // values passed to init below are the ones shown.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            datePicker.setSaveFromParentEnabled(false);
        }

        Calendar calendar = Calendar.getInstance();
        // A set initialDate is read in UTC. An initialDate that is UTC midnight of a day therefore
        // always shows that same day, whatever the device zone. Without one, the local today is shown.
        if (initialDate != 0) {
            calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
            calendar.setTimeInMillis(initialDate);
        }

        // The change listener does nothing. The date is read from the picker only when set is
        // pressed.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            DatePickerUtils.styleDatePicker(activity, datePicker);
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSafely();
            }
        });
        btnSet.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // A new UTC calendar takes the picker's year, month and day. The time fields
                    // are zeroed, so the result is UTC midnight of the chosen day and not the
                    // current clock time on that day.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    calendar.set(Calendar.YEAR, datePicker.getYear());
                    calendar.set(Calendar.MONTH, datePicker.getMonth());
                    calendar.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                    calendar.set(Calendar.HOUR_OF_DAY, 0);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    listener.onDateSet(calendar.getTimeInMillis());
                }
                dismissSafely();
            }
        });
    }

    /**
     * Dismisses the dialog; any exception from dismiss is printed rather than propagated, so a
     * button press never crashes the host.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface DateSetListener {
        void onDateSet(long dateMillis);
    }
}

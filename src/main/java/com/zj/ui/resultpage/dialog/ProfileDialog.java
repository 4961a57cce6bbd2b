/*
 * Dialog fragment that collects a gender and a birth date and reports them through
 * OnProfileListener. The caller first passes the starting gender, the stored birth time and the
 * listener to setProfile. onCreateDialog then inflates the layout, binds the views, seeds the date
 * picker from the stored time or a default date, and wires the two gender labels as a toggle. Save
 * turns the picked day into midnight UTC milliseconds and sends it with the current gender.
 * Cancel, Previous and a system cancel each only notify the listener, and all three buttons log
 * analytics events and then dismiss.
 */
package com.zj.ui.resultpage.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zentaro.noequipment.R;
import com.zj.ui.resultpage.util.Analytics;
import com.zj.ui.resultpage.util.EventLogger;
import com.zj.ui.resultpage.util.DatePickerUtils;

import java.util.Calendar;
import java.util.TimeZone;

public class ProfileDialog extends DialogFragment {

    /**
     * onProfileChanged gets the gender field as it stands: 1 after a male tap, 2 after a female
     * tap, otherwise whatever setProfile supplied.
     */
    public interface OnProfileListener {
        void onProfileChanged(int gender, long birthdayMillis);
        void onEditRequested();
        void onProfileSaved();
    }

    /**
     * Every callback checks this for null, so with no listener the buttons only log and dismiss.
     */
    OnProfileListener listener;
    private int gender; // 1 = male, 2 = female
    /**
     * birthMillis is read only by initDatePicker, which uses it to seed the picker.
     */
    private long birthMillis; // 0 => none

    /**
     * Used for inflation, event tracking and picker styling. It is set in onAttach and set again
     * in onCreateDialog.
     */
    private Activity activity;

    // views
    private DatePicker datePicker;
    private TextView maleText;
    private TextView femaleText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    /**
     * Must run before the dialog is created, because onCreateDialog reads gender and birthMillis
     * when it sets up the views.
     */
    public void setProfile(int gender, long birthMillis, OnProfileListener listener) {
        this.gender = gender;
        this.birthMillis = birthMillis;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.rp_dialog_profile, null);

        // bindViews must come first, because initDatePicker and bindGenderClicks dereference the
        // view fields it fills.
        bindViews(contentView);
        initEmpty();
        setupDialog();

        AlertDialog d = new AlertDialog.Builder(activity, R.style.rp_profile_dialog_theme)
                .setView(contentView)
                .setPositiveButton(R.string.rp_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventLogger.trackEvent(activity, "性别出生年月输入对话框", "点击SAVE", "");
                        Analytics.getInstance().logEvent("性别出生年月输入对话框-点击SAVE");
                        if (listener != null) {
                            // Every field from year down to millisecond is overwritten, so nothing
                            // of the current time survives. GMT makes the result midnight UTC of
                            // the picked day; for example, 1990-01-01 gives 631152000000.
                            // DatePicker months are zero-based like Calendar.MONTH, so they pass
                            // through unchanged.
                            Calendar c = Calendar.getInstance();
                            c.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                            c.set(Calendar.YEAR, datePicker.getYear());
                            c.set(Calendar.MONTH, datePicker.getMonth());
                            c.set(Calendar.DAY_OF_MONTH, datePicker.getDayOfMonth());
                            c.set(Calendar.HOUR_OF_DAY, 0);
                            c.set(Calendar.MINUTE, 0);
                            c.set(Calendar.SECOND, 0);
                            c.set(Calendar.MILLISECOND, 0);
                            listener.onProfileChanged(gender, c.getTimeInMillis());
                        }
                        // The listener is always notified before the dialog is dismissed.
                        dismissSafely();
                    }
                })
                .setNegativeButton(R.string.rp_CANCEL, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventLogger.trackEvent(activity, "性别出生年月输入对话框", "点击CANCEL", "");
                        Analytics.getInstance().logEvent("性别出生年月输入对话框-点击CANCEL");
                        if (listener != null) {
                            listener.onProfileSaved();
                        }
                        dismissSafely();
                    }
                })
                .setNeutralButton(R.string.rp_previous, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EventLogger.trackEvent(activity, "性别出生年月输入对话框", "点击PREVIOUS", "");
                        Analytics.getInstance().logEvent("性别出生年月输入对话框-点击PREVIOUS");
                        if (listener != null) {
                            listener.onEditRequested();
                        }
                        dismissSafely();
                    }
                }).create();
        return d;
    }

    private void bindViews(View contentView) {
        datePicker = contentView.findViewById(R.id.date_pick);
        maleText = contentView.findViewById(R.id.gender_male);
        femaleText = contentView.findViewById(R.id.gender_female);
    }

    private void setupDialog() {
        initDatePicker();
        bindGenderClicks();
    }

    private void initDatePicker() {
        // setSaveFromParentEnabled exists only from API 11. Turning it off stops the picker from
        // restoring its own saved date over the one set by init below.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            datePicker.setSaveFromParentEnabled(false);
        }
        // default date when no birthday is set: 1990-01-01
        Calendar date = Calendar.getInstance();
        date.set(Calendar.YEAR, 1990);
        date.set(Calendar.MONTH, Calendar.JANUARY);
        date.set(Calendar.DAY_OF_MONTH, 1);
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);

        // A non-zero birthMillis replaces the default. The year, month and day are then read back
        // in UTC when it is a midnight UTC value as Save stores, else in the device's default time
        // zone, where InfoInputActivity stores its local midnight.
        if (birthMillis != 0 && birthMillis % 86400000L == 0) {
            date.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        }
        date.setTimeInMillis(birthMillis == 0 ? date.getTimeInMillis() : birthMillis);
        // The change listener is empty, so the picked date is read only when Save is clicked.
        datePicker.init(
                date.get(Calendar.YEAR),
                date.get(Calendar.MONTH),
                date.get(Calendar.DAY_OF_MONTH), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {

                    }
                });
        // The styling helpers run only on API 11 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            DatePickerUtils.styleDatePicker(activity, datePicker);
            DatePickerUtils.adjustDatePicker(datePicker);
        }
    }

    /**
     * dismiss can throw, for example an IllegalStateException once the host's state has been
     * saved. Catching it keeps the button handlers from crashing after the listener has already
     * been told.
     */
    private void dismissSafely() {
        try {
            dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindGenderClicks() {
        maleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.trackEvent(activity, "性别出生年月输入对话框", "点击性别", "MALE");
                Analytics.getInstance().logEvent("性别出生年月输入对话框-点击性别-MALE");
                gender = 1;
                updateGenderSelection();
            }
        });

        femaleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogger.trackEvent(activity, "性别出生年月输入对话框", "点击性别", "FEMALE");
                Analytics.getInstance().logEvent("性别出生年月输入对话框-点击性别-FEMALE");
                gender = 2;
                updateGenderSelection();
            }
        });

        // Paints the starting selection from the gender supplied by setProfile, before any tap.
        updateGenderSelection();
    }

    /**
     * Any value other than 1, including 0 when no gender was set, highlights female. The gender
     * field itself is left unchanged.
     */
    private void updateGenderSelection() {
        if (this.gender == 1) {
            maleText.setTextColor(Color.parseColor("#FFFFFF"));
            maleText.setBackgroundResource(R.drawable.rp_bg_unit_selected);

            femaleText.setTextColor(Color.parseColor("#979797"));
            femaleText.setBackgroundResource(R.drawable.rp_bg_unit_un_selected);
        } else {
            femaleText.setTextColor(Color.parseColor("#FFFFFF"));
            femaleText.setBackgroundResource(R.drawable.rp_bg_unit_selected);

            maleText.setTextColor(Color.parseColor("#979797"));
            maleText.setBackgroundResource(R.drawable.rp_bg_unit_un_selected);
        }
    }

    private void initEmpty() {
    }

    /**
     * onCancel runs for a back press or an outside touch. The Cancel button calls onProfileSaved
     * itself and only dismisses, so the listener hears onProfileSaved once either way.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onProfileSaved();
        }
    }
}

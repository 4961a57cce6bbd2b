/*
 * A dialog for entering a weight for a chosen day, in pounds or kilograms, with a
 * HorizontalDatePicker for the day. initListeners builds the unit views before the date picker,
 * because in month mode a date change reloads weightInput with the stored weight for that day;
 * initViews adds the save and cancel buttons and captures the save button once the dialog is
 * shown. Month mode covers about two years of days with month arrows; the other mode covers one
 * Sunday-to-Sunday week. selectedDate is the state that the arrows, the picker and the save path
 * all read and write. Saving parses the text, checks its range in the current unit, converts
 * pounds to kilograms and passes a WeightRecord to the listener.
 */
package com.zentaro.noequipment.dialog.weightsetdialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.data.UserStatsDao;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.WeightRecord;
import com.zentaro.noequipment.utils.Analytics;
import com.zj.ui.resultpage.util.UnitConverter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * 输入体重弹窗
 */
public class WeightInputDialog extends AbstractLayoutDialog {

    private RelativeLayout kgLayout;
/**
 * Callbacks to the owner: onSaved after a valid save, once the dialog is dismissed; onDateSelected
 * when the unit label is tapped; onCancelled from the cancel button and from cancelling the
 * dialog; onUnitChanged with the new unit code, 0 or 1.
 */
public interface WeightDialogListener {
    void onSaved(WeightRecord weightRecord);

    void onDateSelected(LocalDate selectedDate);

    void onCancelled();

    void onUnitChanged(int weightUnit);
}

    private TextInputLayout weightInputLayout;
    private EditText weightInput;
    private Button saveButton;
    private TextView kgText;
    private RelativeLayout lbLayout;
    private TextView lbText;

    private Context context;
    private boolean isFirstLoad = true;
    private DateTimeFormatter dateFormatter;
    private LocalDate selectedDate;
    private int weightUnit;
    /**
     * The weight produced by the last unit switch, kept with lastText so that switching again
     * without editing starts from this number instead of re-reading the formatted text.
     */
    private double convertedWeight;
    private WeightDialogListener listener;
    private SaveListener saveListener;
    private TextView unitLabel;

    private DateTimeFormatter monthFormatter;
    private HorizontalDatePicker datePicker;
    private ImageView preMonthButton, nextMonthButton;
    private TextView monthText;
    /**
     * Chooses month mode, with a two-year range and month arrows, over week mode in
     * initDatePicker; it is fixed at construction.
     */
    private boolean showMonthLayout;
    /**
     * Bounds for the month arrows, assigned in initDatePicker and null until then.
     */
    private LocalDate minDate, maxDate;
    /**
     * The text the last unit switch wrote into weightInput; it is empty until the first switch, so
     * before then any non-empty field is parsed.
     */
    private String lastText = "";

    public interface SaveListener {
        void onConfirm();
    }
    /**
     * Only stores the date; it neither moves the picker nor refreshes the weight text.
     */
    public void setSelectedDate(LocalDate selectedDate) {
        this.selectedDate = selectedDate;
    }

    private WeightInputDialog(Context context) {
        super(context);
        // The formatters are created here because the public constructor parses today's date with
        // dateFormatter right after calling this(context).
        this.dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd");
        this.monthFormatter = DateTimeFormat.forPattern("MMM, yyyy");
        this.context = context;
    }

    public WeightInputDialog(Context context, boolean showMonthLayout, WeightDialogListener listener) {
        this(context);
        this.showMonthLayout = showMonthLayout;
        weightUnit = WorkoutPrefs.getWeightUnit(context);// weightUnit:0 lb 1 kg
        this.listener = listener;
        // DateFormatUtil.getToday must return a yyyy-MM-dd string, or LocalDate.parse throws
        // IllegalArgumentException.
        selectedDate = LocalDate.parse(DateFormatUtil.getToday(), dateFormatter);
    }

    private boolean isPoundUnit() {
        return weightUnit == 0;
    }

    @Override
    public void initListeners() {
        // Unit views come first because the date-change callback set in initDatePicker calls
        // refreshWeightText, which writes into weightInput.
        initUnitViews();
        initDatePicker();
    }

    private void initDatePicker() {
        LinearLayout monthLayout = findViewById(R.id.month_layout);
        datePicker = findViewById(R.id.weight_date_picker);
        if (showMonthLayout) {
            monthLayout.setVisibility(View.VISIBLE);
            datePicker.setVisibility(View.VISIBLE);
            preMonthButton = findViewById(R.id.pre_month_btn);
            nextMonthButton = findViewById(R.id.next_month_btn);
            monthText = findViewById(R.id.month_text);
            preMonthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Joda clamps the day when the target month is shorter, so the 31st moved into
                    // a 30-day month becomes the 30th; the move is skipped if it would fall before
                    // minDate.
                    LocalDate preSelected = selectedDate.minusMonths(1);
                    if (!preSelected.isBefore(minDate)) {
                        selectedDate = selectedDate.minusMonths(1);
                        datePicker.setSelectedDate(selectedDate);
                        updateMonthText();
                    }
                }
            });
            nextMonthButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocalDate nextSelected = selectedDate.plusMonths(1);
                    // Moving forward is likewise limited to maxDate; updateMonthText also disables
                    // this button once the same day next month would fall after today.
                    if (!nextSelected.isAfter(maxDate)) {
                        selectedDate = selectedDate.plusMonths(1);
                        datePicker.setSelectedDate(selectedDate);
                        updateMonthText();
                    }
                }
            });
            datePicker.setSelectedDateChangeListener(new DateGridAdapter.OnDateChangeListener() {
                @Override
                public void onDateChanged(LocalDate oldDate, LocalDate newDate) {
                    if (selectedDate != newDate) {
                        selectedDate = newDate;
                        updateMonthText();
                        // A date change from the picker reloads the field with the stored weight
                        // for the new day, discarding any unsaved edit.
                        refreshWeightText();
                    }
                }
            });

            // Called before minDate and maxDate are assigned; it needs only selectedDate,
            // monthText and nextMonthButton, all of which are set above.
            updateMonthText();
            LocalDate today = LocalDate.parse(DateFormatUtil.getToday(), dateFormatter);
            // Month mode spans from the first day of the year two years back through four days
            // after today, the same span the picker receives.
            minDate = today.minusYears(2).withDayOfYear(1);
            maxDate = today.plusDays(4);
            datePicker.setDateRange(today.minusYears(2).withDayOfYear(1), today.plusDays(4));
            // The picker's selectable limit is the current date, so the trailing days are shown
            // but cannot be picked by tapping or snapping.
            datePicker.setMaxDate(new LocalDate());
            datePicker.setSelectedDate(selectedDate);
        } else {
            monthLayout.setVisibility(View.GONE);
            datePicker.setVisibility(View.VISIBLE);
            LocalDate today = LocalDate.parse(DateFormatUtil.getToday(), dateFormatter);
            // Joda numbers the days from Monday 1 to Sunday 7. On a Wednesday (3) the range is
            // today minus 3 through today plus 4, Sunday to Sunday; on a Sunday (7) it runs from
            // the previous Sunday to today.
            int todayOfWeek = today.dayOfWeek().get();
            minDate = today.minusDays(todayOfWeek);
            maxDate = today.plusDays(7 - todayOfWeek);
            datePicker.setDateRange(today.minusDays(todayOfWeek), today.plusDays(7 - todayOfWeek));
            datePicker.setMaxDate(new LocalDate());
            datePicker.setSelectedDate(selectedDate);

        }

    }

    private void updateMonthText() {
        // Prints the date with monthFormatter, reads that text back as English, then formats it in
        // the configuration locale so the month name follows the device; if the parse fails, the
        // Joda text is shown as printed.
        String date = monthFormatter.print(selectedDate);
        try {
            DateFormat sourceFormat = new SimpleDateFormat("MMM, yyyy", Locale.ENGLISH);
            DateFormat targetFormat = new SimpleDateFormat("MMM, yyyy", getContext().getResources().getConfiguration().locale);
            java.util.Date d = sourceFormat.parse(monthFormatter.print(selectedDate));
            date = targetFormat.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        monthText.setText(date);
        LocalDate nextMonth = selectedDate.plusMonths(1);
        // Disables the next-month button when the same day one month after selectedDate
        // falls after today.
        if (nextMonth.isAfter(new LocalDate())) {
            nextMonthButton.setEnabled(false);
        } else {
            nextMonthButton.setEnabled(true);
        }
    }

    //更新体重数据
    public void refreshWeightText() {
        fillWeightText();
    }

    private void fillWeightText() {
        // The stored weight is looked up by the start-of-day millis of selectedDate, the same key
        // saveWeight puts into the WeightRecord, so a saved day reloads its own value.
        double weightKg = UserStatsDao.getWeightFrom(context, DateUtil.startOfDayMillis(selectedDate.toDate().getTime()));
        double weightInputNumber = isPoundUnit() ? weightKg : WeightUnitConverter.lbToKg(weightKg);
        weightInput.setText(NumberFormatUtil.formatDecimal("" + weightInputNumber));
    }

    private void initUnitViews() {
        kgLayout = findViewById(R.id.weight_unit_kg_layout);
        kgText = findViewById(R.id.weight_unit_kg);
        lbLayout = findViewById(R.id.weight_unit_lb_layout);
        lbText = findViewById(R.id.weight_unit_lb);
        weightInputLayout = findViewById(R.id.weight_input_layout);
        weightInput = weightInputLayout.getEditText();
        unitLabel = findViewById(R.id.weightUnit);

        weightInput.setText(NumberFormatUtil.formatDecimal("" + Double.valueOf(WorkoutPrefs.getLastInputWeight(context))));
        fillWeightText();
        updateUnitButtons();

        kgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Acts only on a real change; tapping the unit that is already selected just logs
                // the analytics event.
                if (weightUnit != 1) {
                    // Read before weightUnit changes, because currentWeightValue converts using
                    // the unit currently in force.
                    double oldWeightValue = currentWeightValue();
                    weightUnit = 1;
                    // The new unit is written to WorkoutPrefs at once, before any save, and the
                    // cancel paths do not reset it.
                    WorkoutPrefs.setWeightUnit(context, weightUnit);
                    if (listener != null) {
                        listener.onUnitChanged(weightUnit);
                    }
                    convertedWeight = UnitConverter.toKilograms(oldWeightValue, weightUnit);
                    String newValue = NumberFormatUtil.formatDecimal("" + convertedWeight);
                    weightInput.setText(newValue);
                    // Storing the written text lets currentWeightValue tell an untouched converted
                    // value from a user edit.
                    lastText = newValue;
                    updateUnitButtons();
                }
                Analytics.logEvent(context, "WeightSetDialog", "切换体重单位", "KG");
            }
        });
        lbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same sequence as the kilogram button, switching to unit 0.
                if (weightUnit != 0) {
                    double oldWeightValue = currentWeightValue();
                    weightUnit = 0;
                    WorkoutPrefs.setWeightUnit(context, weightUnit);
                    if (listener != null) {
                        listener.onUnitChanged(weightUnit);
                    }
                    convertedWeight = UnitConverter.toKilograms(oldWeightValue, weightUnit);
                    String newValue = NumberFormatUtil.formatDecimal("" + convertedWeight);
                    weightInput.setText(newValue);
                    lastText = newValue;
                    updateUnitButtons();
                }
                Analytics.logEvent(context, "WeightSetDialog", "切换体重单位", "LB");

            }
        });


        unitLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the unit label closes the dialog without saving and reports selectedDate
                // through onDateSelected.
                validateInputSilently();
                dismiss();
                if (listener != null) {
                    listener.onDateSelected(selectedDate);
                }
            }
        });

        weightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any earlier error is cleared first so that each keystroke shows only the result
                // of this check.
                weightInputLayout.setError("");
                // Empty text or exactly "0" disables saving at once; text such as "0.0" passes
                // this test and is rejected by the range check instead.
                if (s.toString().trim().equals("") || s.toString().trim().equals("0")) {
                    weightInputLayout.setError(getContext().getString(R.string.number_invalid));
                    // saveButton stays null until onShow runs, so text set while the views are
                    // being built skips the button here.
                    if (saveButton != null) {
                        saveButton.setEnabled(false);
                    }
                } else {
                    if (saveButton != null) {
                        saveButton.setEnabled(true);
                    }
                    String weightText = s.toString().trim();
                    if (weightText.equals(""))
                        return;
                    // A leading or trailing dot removes every dot: "72." becomes 72, ".5" becomes
                    // 5, and a lone "." leaves nothing, which ends the check.
                    if (weightText.indexOf(".") != -1) {
                        if (weightText.endsWith(".") || weightText.startsWith(".")) {
                            weightText = weightText.replace(".", "");
                            if (weightText.equals(""))
                                return;
                        }
                    }
                    try {
                        double weightInputNumber = Double.valueOf(weightText);
                        double weightKg = isPoundUnit() ? WeightUnitConverter.lbToKg(weightInputNumber) : weightInputNumber;
                        // The range is checked against the number as typed, in the current unit;
                        // text that fails to parse counts as 0, which is out of range in both
                        // units.
                        validateWeight(weightInputNumber);
                    } catch (Exception ex) {
                        validateWeight(0);
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void initViews() {

        // Save runs the silent check, hides the keyboard and then calls saveWeight;
        // saveListener.onConfirm is called afterwards whether or not the weight passed validation.
        setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(R.string.save), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                validateInputSilently();
                hideKeyboard();
                saveWeight();
                if (saveListener != null) {
                    saveListener.onConfirm();
                }
            }
        });

        // Cancel only hides the keyboard and reports onCancelled; nothing is saved.
        setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideKeyboard();
                if (listener != null) {
                    listener.onCancelled();
                }
            }
        });

        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // AlertDialog buttons exist only once the dialog is shown, so the positive button
                // is captured here.
                saveButton = getButton(DialogInterface.BUTTON_POSITIVE);
            }
        });

        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                hideKeyboard();
                // new Handler() binds to the current thread's looper, so onCancelled runs on a
                // later pass of the message loop, after the cancel handling has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onCancelled();
                        }
                    }
                });
            }
        });
    }

    private void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus is null when nothing has focus; the resulting exception, like any
            // other failure here, is caught and the keyboard is left as it is.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {

        }
    }


    private void saveWeight() {
        String weightText = weightInput.getText().toString().trim();
        // Empty text gets a toast, while the failures below show an inline error and focus the
        // field.
        if (weightText.equals("")) {
            Toast.makeText(getContext().getApplicationContext(), getContext().getString(R.string.weightnotnull), Toast.LENGTH_SHORT).show();
            return;
        }
        if (weightText.indexOf(".") != -1) {
            if (weightText.endsWith(".") || weightText.startsWith(".")) {
                // Same dot handling as the text watcher, except that a lone "." is reported as
                // invalid.
                weightText = weightText.replace(".", "");
                if (weightText.equals("")) {
                    weightInputLayout.setError(getContext().getString(R.string.number_invalid));
                    weightInput.requestFocus();
                    return;
                }
            }
        }
        try {
            double weightInputNumber = Double.valueOf(weightText);
            // The weight is always saved in kilograms. The range check takes the number as entered,
            // since its bounds are in the current unit; pounds are converted for the record.
            double weightKg = isPoundUnit() ? WeightUnitConverter.lbToKg(weightInputNumber) : weightInputNumber;
            // The dialog is dismissed before onSaved, and only when the typed number is within
            // range for the current unit.
            if (validateWeight(weightInputNumber)) {
                dismiss();
                if (listener != null) {
                    listener.onSaved(new WeightRecord(0.0, weightKg, DateUtil.startOfDayMillis(selectedDate.toDate().getTime())));
                }
            }
        } catch (Exception e) {
            // A number that fails to parse shows the same inline error as an out-of-range one.
            weightInputLayout.setError(getContext().getString(R.string.number_invalid));
            weightInput.requestFocus();
        }
    }

    /**
     * Takes the number in the current unit, not necessarily kilograms. It sets the error text,
     * focus and save button state, and its result tells saveWeight whether to go on.
     */
    private boolean validateWeight(double weightKg) {
        if (isOutOfRange(weightKg)) {
            weightInputLayout.setError(getContext().getString(R.string.number_invalid));
            weightInput.requestFocus();
            saveButton.setEnabled(false);
            return false;
        } else {
            weightInputLayout.setError("");
            saveButton.setEnabled(true);
            return true;

        }
    }

    private boolean isOutOfRange(double weight) {
        // Both bounds are inclusive: 44.09 to 2200 is accepted in pounds and 20 to 997.9 in
        // kilograms, so 20 kg passes and 19.9 kg fails.
        return isPoundUnit() ? (weight > 2200 || weight < 44.09) : (weight > 997.9 || weight < 20);
    }

    /**
     * Repeats saveWeight's cleanup and parse without showing errors; empty text, a lone dot or
     * unparsable text return quietly.
     */
    private void validateInputSilently() {
        String weightText = weightInput.getText().toString().trim();
        String dateText = selectedDate.toString(dateFormatter);
        if (weightText.equals("")) {
            return;
        } else {
            if (weightText.indexOf(".") != -1) {
                if (weightText.endsWith(".") || weightText.startsWith(".")) {
                    weightText = weightText.replace(".", "");
                    if (weightText.equals(""))
                        return;
                }
            }

            try {
                double weightInputNumber = Double.valueOf(weightText);
                double weightKg = isPoundUnit() ? WeightUnitConverter.lbToKg(weightInputNumber) : weightInputNumber;
                isOutOfRange(weightKg);
            } catch (Exception ex) {

            }

        }

    }


    private void updateUnitButtons() {
        // The active unit gets white text on the selected background and the other is greyed; a
        // unit code other than 0 or 1 leaves both as they are.
        switch (weightUnit) {
            case 0:
                lbText.setTextColor(Color.parseColor("#FFFFFF"));
                lbText.setBackgroundResource(R.drawable.rp_bg_unit_selected);
                kgText.setTextColor(Color.parseColor("#979797"));
                kgText.setBackgroundResource(R.drawable.rp_bg_unit_un_selected);
                break;
            case 1:
                kgText.setTextColor(Color.parseColor("#FFFFFF"));
                kgText.setBackgroundResource(R.drawable.rp_bg_unit_selected);
                lbText.setTextColor(Color.parseColor("#979797"));
                lbText.setBackgroundResource(R.drawable.rp_bg_unit_un_selected);
                break;
        }
    }


    private double currentWeightValue() {
        String text = weightInput.getText().toString().trim();
        double value = 0;

        // While the field still holds the text from the last unit switch, the value comes from
        // convertedWeight rather than from the formatted text; any edit makes it parse the field
        // instead.
        if (lastText.compareTo(text) == 0) {
            value = UnitConverter.toPounds(convertedWeight, weightUnit);
        } else {
            value = parseWeight(text);
        }
        return value;
    }

    private double parseWeight(String textValue) {
        try {
            double weightInputNumber = 0.0f;
            // Unit label strings are stripped first so that text with a kg or lb suffix still
            // parses; empty text or a lone dot counts as 0.
            textValue = textValue.replace(context.getString(R.string.rp_kg), "");
            textValue = textValue.replace(context.getString(R.string.rp_lb), "");
            textValue = textValue.trim();
            if (textValue.equals("") || textValue.equals(".")) {
                textValue = "0";
            }
            // Unparsable text is logged and yields 0 instead of throwing.
            weightInputNumber = Double.parseDouble(textValue);
            return UnitConverter.toPounds(weightInputNumber, weightUnit);
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getLayoutId() {
        // All the view ids looked up in initUnitViews and initDatePicker come from this layout.
        return R.layout.weight_dialog;
    }
}

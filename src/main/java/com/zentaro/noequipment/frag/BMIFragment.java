/*
 * Shows the user's body mass index in a BMIView, computed from the last weight and height kept in
 * WorkoutPrefs, and lets the user change them through InputWeightHeightDialog. onCreateView builds
 * the views, refreshes the value and then wires the clicks, since refresh and bindListeners both
 * need the views found by initViews. A confirmed dialog writes positive values back to the prefs,
 * recomputes, saves the pair for today through UserStatsDao and then tells the optional
 * BMIUpdateListener. When no height is stored, a clickable hint replaces the BMI view and the edit
 * button is hidden.
 */
package com.zentaro.noequipment.frag;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.data.UserStatsDao;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zj.ui.resultpage.dialog.InputWeightHeightDialog;
import com.zj.ui.resultpage.view.BMIView;

public class BMIFragment extends BaseFragment implements InputWeightHeightDialog.WeightHeightListener {

    protected Activity activity;

    private View rootView;
    private LinearLayout bmiViewLayout;
    private BMIView bmiView;

    private double bmiValue;
    private View editButton;
    private TextView heightHintView;
    /**
     * Optional; every call to it is null-checked, so a fragment without a listener still saves and
     * redraws.
     */
    BMIUpdateListener listener;

    public interface BMIUpdateListener {
        void onBmiChanged();
    }

    public static BMIFragment newInstance() {
        return new BMIFragment();
    }

    public BMIFragment() {
    }

    public void setListener(BMIUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_bmi, null);
        initViews(rootView);
        // Must follow initViews, because refresh draws into bmiView and toggles editButton, both
        // of which are found there.
        refreshContent();
        bindListeners();
        return rootView;
    }

    public void initViews(View rootView) {
        bmiViewLayout = rootView.findViewById(R.id.bmi_view_layout);
        bmiView = new BMIView(activity);
        bmiViewLayout.addView(bmiView);
        editButton = rootView.findViewById(R.id.bmi_edit);
        heightHintView = rootView.findViewById(R.id.input_height_hint);
    }

    private void refreshContent() {
        refresh();
    }

    public void refresh() {
        // Both colours are fully transparent ARGB, so whatever is behind the BMI view shows
        // through.
        bmiView.setViewBackGroundColor("#00000000");
        bmiView.setUnitTextColor("#00000000");
        updateBmiFromSettings();
        updateEditButtonVisibility();
    }

    private void updateBmiFromSettings() {
        double weight = WorkoutPrefs.getLastInputWeight(activity);
        double height = WorkoutPrefs.getLastInputHeight(activity);
        computeBmi(weight, height);
    }

    /**
     * The stored weight is divided by pounds per kilogram and the height by 100, without reading
     * the unit settings. Example: 154.32 and 175 give about 70.0 kg and 1.75 m, so BMI = 70.0 /
     * 3.0625 ≈ 22.86.
     */
    private void computeBmi(double weightLb, double heightCm) {
        // A zero or negative value shows 0 and returns before updateViewVisibility runs.
        if (weightLb <= 0 || heightCm <= 0) {
            bmiValue = 0;
            bmiView.setBMIValue(0);
            return;
        }
        double weightKg = weightLb / 2.2046226218488;
        double heightM = heightCm / 100.0;
        if (heightM != 0) {
            bmiValue = weightKg / (heightM * heightM);
            bmiView.setBMIValue(bmiValue);
        }
        updateViewVisibility();
    }

    private void updateEditButtonVisibility() {
        if (isHeightMissing()) {
            // Without a height, the hint view is the only way into the dialog.
            editButton.setVisibility(View.GONE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean isHeightMissing() {
        double height = WorkoutPrefs.getLastInputHeight(activity);
        // Anything under 0.001, including 0 and negative values, counts as missing.
        return Double.compare(height, 0.001) < 0;
    }

    private void updateViewVisibility() {
        if (isHeightMissing()) {
            heightHintView.setVisibility(View.VISIBLE);
            bmiViewLayout.setVisibility(View.GONE);
            bmiView.setVisibility(View.GONE);
        } else {
            heightHintView.setVisibility(View.GONE);
            bmiViewLayout.setVisibility(View.VISIBLE);
            bmiView.setVisibility(View.VISIBLE);
        }
    }

    public void bindListeners() {
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });
        heightHintView.setText(Html.fromHtml(activity.getString(R.string.rp_input_height_hint)));
        heightHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();
            }
        });
    }

    private void showInputDialog() {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);

            InputWeightHeightDialog dialog = new InputWeightHeightDialog();
            // The dialog is seeded with the latest weight from UserStatsDao but the height from
            // WorkoutPrefs, plus both unit settings, and it reports back to this fragment.
            dialog.configureWithButtonText(WorkoutPrefs.getWeightUnit(activity), UserStatsDao.getLatestWeight(activity),
                    WorkoutPrefs.getHeightUnit(activity), WorkoutPrefs.getLastInputHeight(activity), this,
                    activity.getString(R.string.rp_save));
            // The cast requires the host to be an AppCompatActivity. Showing after the host has
            // saved its state makes the fragment manager throw IllegalStateException, which is
            // caught and only printed.
            dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(), "InputWeightHeightDialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    /**
     * Only positive values are stored, so a zero or negative entry keeps the earlier stored value,
     * and the BMI is worked out from the stored values.
     */
    @Override
    public void onConfirm(double weight, double height) {
        if (Double.compare(weight, 0) > 0) {
            WorkoutPrefs.setLastInputWeight(activity, (float) weight);
        }
        if (Double.compare(height, 0) > 0) {
            WorkoutPrefs.setLastInputHeight(activity, (float) height);
        }
        updateBmiFromSettings();
        updateEditButtonVisibility();

        // Runs after the prefs are written, so recordBmi reads the pair that was just confirmed.
        recordBmi();
        if (listener != null) {
            listener.onBmiChanged();
        }
    }

    /**
     * Cancelling changes nothing.
     */
    @Override
    public void onCancel2() {

    }

    @Override
    public void onWeightUnitChanged(int newUnit) {
        // Only the weight-unit change notifies the listener; a height-unit change is just stored.
        WorkoutPrefs.setWeightUnit(activity, newUnit);
        if (listener != null) {
            listener.onBmiChanged();
        }
    }

    @Override
    public void onHeightUnitChanged(int newUnit) {
        WorkoutPrefs.setHeightUnit(activity, newUnit);
    }

    private boolean recordBmi() {
        double weight = WorkoutPrefs.getLastInputWeight(activity);
        double height = WorkoutPrefs.getLastInputHeight(activity);
        // Every save made on one day gets the same start-of-day timestamp.
        long dateTime = DateUtil.startOfDayMillis(System.currentTimeMillis());
        return UserStatsDao.saveWeightAndHeight(activity, dateTime, weight, height);
    }

    /**
     * Same as refresh but leaves the view colours alone.
     */
    public void reload() {
        updateBmiFromSettings();
        updateEditButtonVisibility();
    }

    @Override
    public String getFragmentName() {
        return "BMIFragment";
    }
}

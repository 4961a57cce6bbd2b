/*
 * Builds the workout report screen. It reads totals from WorkoutPrefs into the summary texts, lays
 * out one cell per day of the current week and later marks the days found in WorkoutStore, shows a
 * BMI gauge and a height label, and hosts WeightChartFragment as a child. Weight and height edits
 * go through InputWeightHeightDialog; onConfirm stores them, recomputes BMI, saves today's record
 * and redraws the chart. onCreateView must run initViews before setupUi, because setupUi reads
 * every looked-up view. Inside setupUi, bmiView must be created before initBmiView.
 */
package com.zentaro.noequipment.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;

import com.zentaro.noequipment.LWHistoryActivity;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.listener.ThrottledClickListener;
import com.zentaro.noequipment.data.WorkoutStore;
import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.data.UserStatsDao;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.utils.UnitConverter;
import com.zentaro.noequipment.utils.DateUtils;
import com.zentaro.noequipment.utils.CalorieCalculator;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.utils.LanguageUtils;
import com.zj.lib.tts.TtsManager2;
import com.zj.ui.resultpage.dialog.InputWeightHeightDialog;
import com.zj.ui.resultpage.view.BMIView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

/**
 * 运动报告页面
 */
public class ReportFragment extends BaseFragment implements InputWeightHeightDialog.WeightHeightListener, WeightChartFragment.OnDataChangeListener {
    /**
     * Handler built with the no-argument constructor, so it is bound to the looper of the thread
     * that constructs the fragment. Message what 0 carries an Integer total in obj and shows it
     * only when CalorieCalculator reports a user profile, otherwise "0". Any exception, including
     * a wrong obj type, is caught and printed.
     */
    private Handler caloriesHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        int totalCalories = (int) msg.obj;
                        if (CalorieCalculator.hasUserProfile(getActivity())) {
                            textTotalCalories.setText(Math.round(totalCalories) + "");
                        } else {
                            textTotalCalories.setText("0");
                        }
                        break;
                    default:
                        break;

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    public static ReportFragment newInstance() {
        return new ReportFragment();
    }

    /**
     * The next fields are filled by initViews and setupUi. They stay null until onCreateView has
     * run.
     */
    private FragmentManager childFragmentManager;
    private TextView textTotalWorkouts, textTotalCalories, textTotalTimes, workoutText;
    private LinearLayout calendarView;
    private View bmiEditView;
    private TextView textBmi, textHeight;
    private LinearLayout bmiViewLayout;
    private RelativeLayout historyLayout;
    private Button buttonHistory;//历史
    private BMIView bmiView;
    /**
     * Last computed BMI. It is 0.0 whenever the weight or height passed to updateBmi is not
     * positive.
     */
    private double bmi;
    /**
     * weekStartMillis is the start of the Sunday of the current week. weekEndMillis is the start
     * of the following Sunday. Together they form the query range in highlightCompletedDays.
     */
    private long todayMillis, weekStartMillis, weekEndMillis;
    private View layoutHeight;
    private Button heightEditButton;
    private TextView timeTag;
    private LinearLayout nativeAdLayout;
    private WeightChartFragment weightChartFragment;
    private View topDividerView;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView;
        // RTL languages use a separate layout. Both layouts must define every id looked up in
        // initViews, or a later call on a missing view throws NullPointerException.
        if (LanguageUtils.isRtlLanguage(getActivity())){
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_report_rtl, null);
        } else {
            contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_report, null);
        }
        initViews(contentView);

        setupUi();
        return contentView;
    }

    public void initViews(View contentView) {
        textTotalWorkouts = contentView.findViewById(R.id.text_total_workouts);
        textTotalCalories = contentView.findViewById(R.id.text_total_calories);
        textTotalTimes = contentView.findViewById(R.id.text_total_times);
        workoutText = contentView.findViewById(R.id.tv_workout_text);
        calendarView = contentView.findViewById(R.id.calendar_view);
        bmiEditView = contentView.findViewById(R.id.bmi_edit);
        textBmi = contentView.findViewById(R.id.text_bmi);
        textHeight = contentView.findViewById(R.id.text_height);
        bmiViewLayout = contentView.findViewById(R.id.bmi_view_layout);
        historyLayout = contentView.findViewById(R.id.history_layout);
        buttonHistory = contentView.findViewById(R.id.button_history);
        layoutHeight = contentView.findViewById(R.id.layout_height);
        heightEditButton = contentView.findViewById(R.id.height_edit);
        nativeAdLayout = contentView.findViewById(R.id.native_ad_layout);
        topDividerView = contentView.findViewById(R.id.view_top_divider);
        timeTag = contentView.findViewById(R.id.tv_time_tag);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onCancel2() {

    }

    public void setupUi() {
        // The chart is added with replace under a fixed tag, so re-running setupUi swaps in a new
        // chart instead of stacking copies. commitAllowingStateLoss lets the commit proceed even
        // after state has been saved, accepting that this change may be lost on restore.
        childFragmentManager = getChildFragmentManager();
        weightChartFragment = WeightChartFragment.newInstance();
        // Registering this fragment makes the chart call onDataChanged, which recomputes BMI from
        // the stored values.
        weightChartFragment.setListener(this);
        childFragmentManager.beginTransaction().replace(R.id.ly_weight_chart, weightChartFragment, "WeightChartFragment").commitAllowingStateLoss();

        historyLayout.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Both history entry points log the same event and open the same activity.
                Analytics.logEvent(getActivity(), "LWCalendarActivity", "点击records", "");
                openHistory();
            }
        });

        buttonHistory.setOnClickListener(new ThrottledClickListener() {//历史
            @Override
            public void onThrottledClick(View v) {
                Analytics.logEvent(getActivity(), "LWCalendarActivity", "点击records", "");
                openHistory();
            }
        });
        layoutHeight.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Analytics.logEvent(getActivity(), "LWCalendarActivity", "点击编辑height", "");
                // Every caller passes 1 as the focused field index of the dialog.
                showInputDialog(1);
            }
        });
        // 运动总次数
        int workouts = WorkoutPrefs.getInt2(getActivity(), "total_workout", 0);
        // A count of 0 or 1 uses the singular string, and anything above 1 uses the plural.
        if(workouts<=1){
            workoutText.setText(getResources().getString(R.string.workout));
        }else {
            workoutText.setText(getResources().getString(R.string.workouts));
        }
        // 运动总时长
        long totalExerciseTime = WorkoutPrefs.getLong2(getActivity(), "total_exercise_time", 0L);
        // Integer division truncates milliseconds to whole minutes: 150000 ms gives 2 and 59999 ms
        // gives 0.
        long totalTimes = totalExerciseTime/1000/60;
        //总体脂燃烧
        double calories = CalorieCalculator.calculateCalories(getActivity(), totalExerciseTime);
        textTotalWorkouts.setText(String.valueOf(workouts));
        textTotalCalories.setText(""+(int) calories);
        textTotalTimes.setText(""+totalTimes);
        // As with workouts, 0 and 1 minute take the singular tag.
        if(totalTimes >1){
            timeTag.setText(R.string.minutes);
        }else{
            timeTag.setText(R.string.minute);
        }

        // 当前周周日到周六方块
        String[] weekArr = getResources().getStringArray(R.array.week_abbr);
        todayMillis = DateUtil.startOfDayMillis(System.currentTimeMillis());
        Calendar c = Calendar.getInstance();
        // Fixing the zone to GMT makes the weekday and date fields read from todayMillis
        // independent of the device zone.
        c.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        c.setTimeInMillis(todayMillis);
        // Gives 0 for Sunday up to 6 for Saturday. The loop compares this value against the cell
        // index.
        int currentDayOfWeek = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        // Steps back to Sunday. For a Wednesday DAY_OF_WEEK is 4, so the calendar moves by 1 - 4 =
        // -3 days.
        c.add(Calendar.DATE, (0 - c.get(Calendar.DAY_OF_WEEK) + 1));
        weekStartMillis = c.getTimeInMillis(); //当前周星期天凌晨时间
        // setupUi runs again whenever the view is recreated while the fragment instance survives.
        // Clearing removes ImageViews that belong to the old view.
        dayImageViews.clear();
        // c advances one day per entry and starts on Sunday, so week_abbr must list its
        // abbreviations Sunday-first to match the dates shown. With seven entries the cells cover
        // Sunday through Saturday.
        for (int i = 0; i < weekArr.length; i++) {
            View daysView = LayoutInflater.from(getActivity()).inflate(R.layout.item_weekly_calendar_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            daysView.setLayoutParams(params);
            TextView textWeekAbbr = daysView.findViewById(R.id.text_week_abbr);
            textWeekAbbr.setText(weekArr[i]);
            TextView textWeekDate = daysView.findViewById(R.id.text_week_date);
            textWeekDate.setText(c.get(Calendar.DAY_OF_MONTH) + ""); //当前周每天的实际日期
            ImageView imageDay = daysView.findViewById(R.id.image_week_day);

            // Only today and earlier days enter dayImageViews. Future cells are never looked up,
            // so they can never be marked complete.
            if(i <= currentDayOfWeek){//不是即将来到的日期按enabled样图
                imageDay.setImageResource(R.drawable.ic_calendar_not_completed);
                // The map key comes from DateUtils.millisToDays of c, which stands at a UTC day start as the
                // stored dates do. highlightCompletedDays matches it against the keys from WorkoutStore,
                // so both sides must build keys the same way.
                dayImageViews.put(DateUtils.millisToDays(c.getTimeInMillis()), imageDay);
                if (i == currentDayOfWeek) { //当天日期
                    textWeekDate.setTextColor(getResources().getColor(R.color.main_blue));
                }
            }else{//是即将来到的日期按disabeld样图
                imageDay.setImageResource(R.drawable.ic_calendar_future);
            }
            calendarView.addView(daysView);
            // After seven entries c sits on the next Sunday, which becomes the exclusive-looking
            // end of the query range below.
            c.add(Calendar.DATE, 1);
        }
        //点当前周7天区域
        calendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory();
            }
        });
        weekEndMillis = c.getTimeInMillis();//下周星期天凌晨时间，作为查询结束时间
        //高亮当前周已锻炼完成日期
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                highlightCompletedDays();
            }
        }, 300);
        bmiEditView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Analytics.logEvent(getActivity(), "LWCalendarActivity", "点击编辑bmi", "");
                showInputDialog(1);
            }
        });
        heightEditButton.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                Analytics.logEvent(getActivity(), "LWCalendarActivity", "点击编辑height", "");
                showInputDialog(1);
            }
        });
        // BMIView is created in code and added to bmiViewLayout. initBmiView depends on it
        // existing.
        bmiView = new BMIView(getActivity());
        bmiViewLayout.addView(bmiView);

        initBmiView();
        // Shown in the unit currently stored in WorkoutPrefs. onConfirm and onHeightUnitChanged
        // refresh it the same way.
        textHeight.setText(formatHeight(WorkoutPrefs.getLastInputHeight(getActivity())));
        updateAdVisibility();
    }

    private Handler refreshHandler = new Handler();
    private HashMap<Integer, ImageView> dayImageViews = new HashMap<>();

    /**
     * The range query is skipped when no cells were registered. Returned day keys with no matching
     * cell, such as days outside this week, are ignored.
     */
    private void highlightCompletedDays() {
        if (dayImageViews.size() > 0) {
            // 完成日期高亮
            for (Integer i : WorkoutStore.getWorkoutsInRange(getActivity(), weekStartMillis, weekEndMillis).keySet()) {
                if (dayImageViews.containsKey(i)) {
                    dayImageViews.get(i).setImageResource(R.drawable.ic_goal_complete);
                }
            }
        }
    }

    /**
     * Hides the soft keyboard of the activity window before showing the dialog. An
     * IllegalStateException from showing it, for example after state has been saved, is caught and
     * printed.
     */
    private void showInputDialog(int selectedIndex) {
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getRootView().getWindowToken(), 0);
            InputWeightHeightDialog dialog = new InputWeightHeightDialog();
            // Prefills the dialog with the stored units, the latest weight from UserStatsDao and
            // the last input height. Passing this routes onConfirm and the unit-change callbacks
            // back here.
            dialog.configureWithButtonText(WorkoutPrefs.getWeightUnit(getActivity()), UserStatsDao.getLatestWeight(getActivity()), WorkoutPrefs.getHeightUnit(getActivity()), WorkoutPrefs.getLastInputHeight(getActivity()), this, getString(R.string.rp_save));
            dialog.setFocusField(selectedIndex);
            dialog.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), "InputWeightHeightDialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * A value is stored only when it is positive, and BMI is recomputed only when both values in
     * this input are positive. saveTodayRecord runs in every case and writes whatever values are
     * stored, so the record can pair a new weight with an older height.
     */
    @Override
    public void onConfirm(double weight, double height) {
        boolean healthEnabled = false;
        boolean isSaved = false;
        if (Double.compare(weight, 0.0) > 0) {
            WorkoutPrefs.setLastInputWeight(getActivity(), (float) weight);
            healthEnabled = true;
        }
        if (Double.compare(height, 0.0) > 0) {
            WorkoutPrefs.setLastInputHeight(getActivity(), (float) height);
            isSaved = true;
        }
        if (healthEnabled && isSaved) {
            updateBmi(weight, height);
            updateBmiTextVisibility();
        }
        // The boolean result of the save is not checked.
        saveTodayRecord();

        // 刷新体重图形
        if (weightChartFragment != null) {
            weightChartFragment.drawChart();
        }
        textHeight.setText(formatHeight(WorkoutPrefs.getLastInputHeight(getActivity())));
    }

    @Override
    public void onWeightUnitChanged(int weightUnit) {
        // Only the stored unit changes here. No label shows weight, so nothing needs refreshing.
        WorkoutPrefs.setWeightUnit(getActivity(), weightUnit);
    }

    @Override
    public void onHeightUnitChanged(int heightUnit) {
        WorkoutPrefs.setHeightUnit(getActivity(), heightUnit);
        // Re-formats the stored height so the label follows the new unit immediately.
        textHeight.setText(formatHeight(WorkoutPrefs.getLastInputHeight(getActivity())));
    }

    private void updateBmiFromSettings() {
        updateBmi(UserStatsDao.getLatestWeight(getActivity()), WorkoutPrefs.getLastInputHeight(getActivity()));
    }

    /**
     * With a non-positive input, BMI becomes 0 and shows as "0.00", and visibility is left
     * unchanged. Otherwise the first argument is divided by 2.2046226218488 and the second by 100.
     * For example, 154.32 and 175 give 70.0 / 1.75², about 22.857, shown as "22.86".
     */
    private void updateBmi(double weightKg, double heightCm) {
        if (weightKg <= 0 || heightCm <= 0) {
            bmi = 0.0;
            bmiView.setBMIValue(bmi);
            textBmi.setText(new BigDecimal(bmi).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
        } else {
            weightKg = weightKg / 2.2046226218488;
            heightCm = heightCm / 100f;
            if (heightCm != 0) {
                bmi = weightKg / (heightCm * heightCm);
                bmiView.setBMIValue(bmi);
                textBmi.setText(new BigDecimal(bmi).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
            updateBmiViewsVisibility();
        }
    }

    /**
     * When height is unset, the layout goes INVISIBLE so it keeps its space, while the text and
     * gauge go GONE.
     */
    private void updateBmiViewsVisibility() {
        if (isHeightUnset()) {
            textBmi.setVisibility(View.GONE);
            bmiViewLayout.setVisibility(View.INVISIBLE);
            bmiView.setVisibility(View.GONE);
        } else {
            textBmi.setVisibility(View.VISIBLE);
            bmiViewLayout.setVisibility(View.VISIBLE);
            bmiView.setVisibility(View.VISIBLE);
        }
    }

    private void updateBmiTextVisibility() {
        if (isHeightUnset()) {
            textBmi.setVisibility(View.GONE);
        } else {
            textBmi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The record is keyed to the start of today, so several saves on one day share one timestamp.
     */
    private boolean saveTodayRecord() {
        double weightKg = WorkoutPrefs.getLastInputWeight(getActivity());
        double heightCm = WorkoutPrefs.getLastInputHeight(getActivity());
        long timestamp = DateUtil.startOfDayMillis(System.currentTimeMillis());
        return UserStatsDao.saveWeightAndHeight(getActivity(), timestamp, weightKg, heightCm);
    }

    private boolean isHeightUnset() {
        // Any stored height below 0.001, including a default of 0, counts as unset.
        return Double.compare(WorkoutPrefs.getLastInputHeight(getActivity()), 0.001) < 0;
    }

    private String formatHeight(double heightCm) {
        int heightUnit = WorkoutPrefs.getHeightUnit(getActivity());
        // Unit 3 is shown as feet plus inches. Every other unit goes through convertLength and is
        // labelled with the cm string.
        if (heightUnit != 3) {
            // Metrics
            double value = UnitConverter.convertLength(heightCm, heightUnit);
            return UnitConverter.formatDecimal(1, value) + " " + getString(R.string.rp_cm);
        } else {
            // The pair holds whole feet and the remaining inches. Inches are joined with
            // Double.toString rather than formatDecimal, so they are not rounded to one place.
            Pair<Integer, Double> v = UnitConverter.splitToFeetInches(UnitConverter.convertLength(heightCm, heightUnit));
            int feet = v.first;
            double inches = v.second;
            return feet + " " + getString(R.string.rp_ft) + " " + inches + " " + getString(R.string.rp_in);
        }
    }

    @Override
    public String getFragmentName() {
        // Returns null for the name.
        return null;
    }

    public void initBmiView() {
        // "#00000000" is a fully transparent ARGB colour, so the gauge draws no background or unit
        // text.
        bmiView.setViewBackGroundColor("#00000000");
        bmiView.setUnitTextColor("#00000000");
        updateBmiFromSettings();
        updateBmiTextVisibility();
    }

    private void openHistory() {
        Intent intent = new Intent(getActivity(), LWHistoryActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDataChanged() {
        updateBmiFromSettings();
        updateBmiTextVisibility();
    }

    private void updateAdVisibility() {
        // The ad area is hidden when TtsManager2 reports unavailable or the remove_ads flag is
        // true. Only when neither holds is it shown.
        if (!TtsManager2.getInstance().isAvailable(getActivity())){
            nativeAdLayout.setVisibility(View.GONE);
        } else if (WorkoutPrefs.getBoolean2(getActivity(), "remove_ads", false)) {
            nativeAdLayout.setVisibility(View.GONE);
        } else {
            nativeAdLayout.setVisibility(View.VISIBLE);
        }
    }

}

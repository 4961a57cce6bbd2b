/*
 * Lets the user set a weekly workout goal: how many days (1 to 7) and which weekday starts the
 * week. Stored values are loaded from WorkoutPrefs into the fields, and the two picker dialogs
 * update the fields and their labels. Nothing is written until save, which stores both values,
 * returns RESULT_GOAL_SAVED and finishes. Leaving through up discards any changes.
 */
package com.zentaro.noequipment;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.dialog.ListPickerDialog;
import com.zentaro.noequipment.dialog.WeekPickerDialog;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.utils.UiUtils;
import com.zentaro.noequipment.utils.WeekUtils;

import java.util.Calendar;

public class SetGoalActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Equal to RESULT_FIRST_USER, so callers can tell a saved goal apart from RESULT_OK and
     * RESULT_CANCELED.
     */
    public static int RESULT_GOAL_SAVED = RESULT_FIRST_USER;

    /**
     * Used when no goal has been stored.
     */
    private int goalDays = 4;
    private int startDayOfWeek;
    /**
     * Only passed through to WeekPickerDialog and never changed here.
     */
    private String datePattern = "MMM dd";
    /**
     * A position in the weekday-name list, kept alongside the Calendar constant in startDayOfWeek.
     */
    private int startDayIndex = 0;

    private TextView selectDaysView;
    private TextView startDayView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        UiUtils.setFullScreen(this, false);
        super.onCreate(savedInstanceState);
        bindViews();
        // Has to run before setupViews, because the labels are built from goalDays and
        // startDayOfWeek.
        loadGoal();
        setupViews();
    }

    private void bindViews() {
        selectDaysView = findViewById(R.id.tv_select_days);
        startDayView = findViewById(R.id.tv_select_start_day_of_week);
    }

    private void setupViews() {
        selectDaysView.setOnClickListener(this);
        startDayView.setOnClickListener(this);
        selectDaysView.setText(formatGoalDays());
        startDayView.setText(WeekUtils.getWeekdayName(this, startDayOfWeek));
        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    private void loadGoal() {
        startDayOfWeek = Calendar.SUNDAY;
        int savedDays = WorkoutPrefs.getInt2(this, "exercise_goal", -1);
        int savedWeekday = WorkoutPrefs.getExerciseGoalStartDay(this);
        // Both stored values must be present. If either is -1, the defaults of 4 days, Sunday and
        // index 0 stay.
        if (savedDays != -1 && savedWeekday != -1) {
            goalDays = savedDays;
            startDayOfWeek = savedWeekday;
            startDayIndex = WeekUtils.toWeekdayIndex(savedWeekday);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_goal;
    }

    @Override
    public void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_days) {
            final String[] goalDayOptions = new String[]{"1", "2", "3", "4", "5", "6", "7"};
            // The list position is goalDays minus one, so a goal of 4 days preselects position 3.
            new ListPickerDialog(this, goalDayOptions, goalDays - 1, new ListPickerDialog.DayPickedListener() {
                @Override
                public void onDayPicked(int position) {
                    Analytics.logEvent(SetGoalActivity.this, "点击设置目标天数", position + 1 + "", "");
                    if (position < goalDayOptions.length) {
                        // Position 0 means one day and uses the singular string. Every later
                        // position uses the plural.
                        selectDaysView.setText(goalDayOptions[position] + " " + getString(position == 0 ? R.string.day : R.string.days));
                        goalDays = position + 1;
                    }
                }
            }).show(this);
        } else if (id == R.id.tv_select_start_day_of_week) {
            final String[] weekdayOptions = WeekUtils.getWeekdayNames(this);
            new WeekPickerDialog(this, weekdayOptions, startDayIndex, datePattern, new WeekPickerDialog.StartDayPickedListener() {
                @Override
                public void onStartDayPicked(int position) {
                    Analytics.logEvent(SetGoalActivity.this, "点击设置开始天数", position + "", "");
                    if (position < weekdayOptions.length) {
                        String text = weekdayOptions[position];
                        // The list position is turned back into a Calendar weekday constant. Both
                        // forms are kept so the dialog can preselect by index and save can store
                        // the constant.
                        startDayOfWeek = WeekUtils.fromWeekdayIndex(position);
                        startDayIndex = position;
                        startDayView.setText(text);
                    }
                }
            }).show(this);
        } else if (id == R.id.btn_save) {
            Analytics.logEvent(this, "点击目标置页面保存", "2131624431", "");
            // The goal reaches preferences only here.
            WorkoutPrefs.putInt2(this, "exercise_goal", goalDays);
            WorkoutPrefs.setExerciseGoalStartDay(this, startDayOfWeek);
            setResult(RESULT_GOAL_SAVED);
            finish();
        }
    }

    private String formatGoalDays() {
        // A value of 1 or lower uses the singular string, for example "1 day"; anything higher,
        // such as 4, gives "4 days".
        return goalDays + " " + getString(goalDays <= 1 ? R.string.day : R.string.days);
    }
}

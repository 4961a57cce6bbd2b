/*
 * Supplies BaseResultHeaderFragment with the finished session's figures: onViewsReady reads the
 * total time and exercise count saved in WorkoutPrefs, and the getters hand those back along with
 * the last weight, birth date and a calorie estimate. The title, button texts and cup label change
 * with the plan type, and type 21 uses day-based texts.
 */
package com.zentaro.noequipment.frag;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.AbstractSoundSuffix;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.utils.CalorieCalculator;
import com.zentaro.noequipment.utils.UiUtils;
import com.zj.ui.resultpage.frag.BaseResultHeaderFragment;

public class ResultHeaderFragment extends BaseResultHeaderFragment {

    protected long totalTimes = 0;
    protected int totalExercises = 0;

    public static ResultHeaderFragment newInstance() {
        return new ResultHeaderFragment();
    }

    public void updateButtons() {
        if (WorkoutPrefs.isCurrentType21(activity)) {
            titleText.setText(R.string.remind_time_setting);
            subtitleText.setText(R.string.remind_time_setting);
        } else {
            titleText.setText(R.string.rp_end_restart_1);
            subtitleText.setText(R.string.rp_end_restart_1);
        }
    }

    @Override
    public void onViewsReady() {
        super.onViewsReady();
        // Read here rather than at creation, so getWorkoutCount and getDurationMillis return 0
        // until the views are ready.
        totalTimes = WorkoutPrefs.getLong2(activity, "current_total_times", 0L);
        totalExercises = WorkoutPrefs.getInt2(activity, "current_total_exercises", 0);
        updateButtons();
    }

    @Override
    public int getWorkoutCount() {
        return totalExercises;
    }

    @Override
    public long getDurationMillis() {
        return totalTimes;
    }

    @Override
    public float getWeight() {
        return WorkoutPrefs.getLastInputWeight(activity);
    }

    @Override
    public long getBirthTime() {
        return WorkoutPrefs.getLong2(activity, "user_birth_date", 0L);
    }

    @Override
    public double getCaloriesBurned() {
        double totalTimeCalories = CalorieCalculator.calculateCalories(activity, totalTimes);
        if (Double.compare(totalTimeCalories, 0) > 0) {
            // 写入缓存
            if (Float.compare(WorkoutPrefs.getFloat2(activity, "total_cal", 0), 0) <= 0) {
                WorkoutPrefs.putFloat2(activity, "total_cal", (float) totalTimeCalories);
            }
        }
        return totalTimeCalories;
    }

    @Override
    public String getTitle() {
        if (WorkoutPrefs.isCurrentType21(activity)) {
            return UiUtils.getDayText(activity, AbstractSoundSuffix.getCurrentDay(activity)) + " " + getString(R.string.complete);
        } else if (WorkoutPrefs.isCurrentType22(activity)) {
            return activity.getResources().getString(R.string.stretch_before_sleep_finished_tip);
        } else {
            return activity.getResources().getString(R.string.rp_tip_action_done);
        }
    }

    @Override
    public String getCupLabel() {
        if (WorkoutPrefs.isCurrentType21(activity)) {
            // Only the type-21 plan shows a cup label, which is its total day count; other plans
            // get an empty string.
            return String.valueOf(AbstractSoundSuffix.getTotalDays(activity));
        }
        return "";
    }

    @Override
    public String getLogTag() {
        return "ResultHeaderFragment";
    }
}

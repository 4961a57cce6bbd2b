/*
 * Drives the post-workout result page on top of BaseResultFragment: setupData loads the last
 * weight, height, units, gender, birth date and round count from WorkoutPrefs into inherited
 * fields, and the unit and profile callbacks write changes back under the same keys. The next
 * button runs showBmi, which checks the typed weight, stores weight and height for today,
 * refreshes calories and mood on the session's last rounds in WorkoutStore, and opens
 * LWHistoryActivity and finishes the host only when the weight-height save reports success. For
 * the type-21 plan, setupListeners inserts a weekly progress strip into resultView, placed
 * according to the Google Fit state read just before it. A native ad is shown through the shared
 * InterstitialAdLoader, whose load listener is cleared when the view is destroyed.
 */
package com.zentaro.noequipment.frag;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaro.noequipment.LWHistoryActivity;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.ads.AdProvider;
import com.zentaro.noequipment.ads.InterstitialAdLoader;
import com.zentaro.noequipment.data.AbstractSoundSuffix;
import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.data.UserStatsDao;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.data.WorkoutStore;
import com.zentaro.noequipment.dialog.RateDialog;
import com.zentaro.noequipment.model.DayRecord;
import com.zentaro.noequipment.model.RoundRecord;
import com.zentaro.noequipment.reminder.ReminderScheduler;
import com.zentaro.noequipment.utils.AnalyticsTracker;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.utils.CalorieCalculator;
import com.zentaro.noequipment.utils.FeedbackUtils;
import com.zentaro.noequipment.utils.GoogleFitHelper;
import com.zj.ui.resultpage.frag.BaseResultFragment;
import com.zj.ui.resultpage.util.EventLogger;

public class ResultFragment extends BaseResultFragment {

    /**
     * Loading dialog opened by hideBmi; notifyHeaderDelayed dismisses it and sets it back to null,
     * so at most one dialog is referenced at a time.
     */
    private ProgressDialog mProgressDialog;

    public static ResultFragment newInstance() {
        return new ResultFragment();
    }

    /**
     * 检查GoogleFit是否授权用户
     */
    private boolean isBound;

    /**
     * Runs only while the fragment is attached, since it needs getActivity(). The result lands in
     * isBound, which addWeekProgress later reads to choose where the strip goes, so this must run
     * before it; when authorized it also connects to Google Fit.
     */
    private void checkFitAuthorization() {
        if (isAdded()) {
            isBound = GoogleFitHelper.isAuthorized(getActivity(), selfAdLayout);
            if (isBound){
                GoogleFitHelper.connect(getActivity());
            }
        }
    }

    @Override
    public void onWeightUnitChanged(int weightUnit) {
        super.onWeightUnitChanged(weightUnit);
        // Saved after the base class has handled the change, under the preference that setupData
        // reads back.
        WorkoutPrefs.setWeightUnit(activity, weightUnit);
    }

    @Override
    public void onHeightUnitChanged(int heightUnit) {
        super.onHeightUnitChanged(heightUnit);
        WorkoutPrefs.setHeightUnit(activity, heightUnit);
    }

    @Override
    public void onProfileChanged(int gender, long birthDate) {
        // Stored under the same keys that setupData and ResultHeaderFragment.getBirthTime read
        // back.
        WorkoutPrefs.putInt2(activity, "user_gender", gender);
        WorkoutPrefs.putLong2(activity, "user_birth_date", birthDate);
        super.onProfileChanged(gender, birthDate);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 3 with RESULT_OK reloads the stored profile; a failure in the reload
        // is printed and the base class still receives the result.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            try {
                recalcBmi();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfirm(double weight, double height) {
        super.onConfirm(weight, height);
        // Only positive values replace the last input, so a blank field keeps the earlier value.
        // The daily record is written with the weight and height the page keeps.
        if (Double.compare(weight, 0) > 0) {
            WorkoutPrefs.setLastInputWeight(activity, (float) weight);
        }
        if (Double.compare(height, 0) > 0) {
            WorkoutPrefs.setLastInputHeight(activity, (float) height);
        }
        // Start of today, so every confirm on the same day passes the same timestamp.
        long time = DateUtil.startOfDayMillis(System.currentTimeMillis());
        UserStatsDao.saveWeightAndHeight(activity, time, this.weight, this.height);
    }

    @Override
    public void setupListeners() {
        super.setupListeners();

        //谷歌FIT功能
        checkFitAuthorization();
        // The weekly strip is only for the type-21 plan; it comes after checkFitAuthorization
        // because its position depends on isBound.
        if (WorkoutPrefs.isCurrentType21(activity)) {
            addWeekProgress();
        }

        feedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent(activity, getPageName(), "点击反馈", "");
                AnalyticsTracker.getInstance().logMessage(getPageName() + "-点击反馈");
                FeedbackUtils.sendFeedback(activity, "");
            }
        });

        nextButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readWeightInKg();
            }
        });

        //绑定或解绑GOOGLE FIT
        fitInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The switch state is read before any change: unchecked means this click binds, so
                // a loading dialog is shown and the profile reloaded; checked means unbinding,
                // which only shows the loading dialog.
                if (!itemRadioSwitch.isChecked()) {
                    updateBmiVisibility();
                    Analytics.logEvent(activity, getPageName(), "点击绑定GOOGLE FIT", "开");
                    AnalyticsTracker.getInstance().logMessage(getPageName() + "-点击绑定GOOGLE FIT-开");
                } else {
                    Analytics.logEvent(activity, getPageName(), "点击绑定GOOGLE FIT", "关");
                    AnalyticsTracker.getInstance().logMessage(getPageName() + "-点击绑定GOOGLE FIT-关");
                    hideBmi();
                }
            }
        });
    }

    /**
     * Shows the loading dialog, then reloads profile and weight input. Both Exception and Error
     * are caught, so a failure in the reload only prints a stack trace and leaves the dialog
     * showing.
     */
    public void updateBmiVisibility() {
        try {
            hideBmi();
            recalcBmi();
        }
        catch (Exception e){
            e.printStackTrace();
        }
        catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setupExtras() {
        // The ad is shown at once and again from onAdLoaded when loading finishes; the isAdded
        // check skips the callback when the fragment is no longer attached, and onDestroyView
        // removes the listener.
        InterstitialAdLoader.getInstance().showAd(activity, nativeAdLayout);
        InterstitialAdLoader.getInstance().setLoadListener(new AdProvider.AdCallback() {
            @Override
            public void onAdLoaded() {
                try{
                if (isAdded()){
                    nativeAdLayout.setVisibility(View.VISIBLE);
                    InterstitialAdLoader.getInstance().showAd(activity, nativeAdLayout);
                }
            }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void setupData() {
        EventLogger.setChannel("UA-XXXXXXXX-X");
        // Each field falls back to the WorkoutPrefs default when nothing was saved; gender
        // defaults to 1 and birth time to 0.
        weight = WorkoutPrefs.getLastInputWeight(activity);
        weightUnit = WorkoutPrefs.getWeightUnit(activity);
        height = WorkoutPrefs.getLastInputHeight(activity);
        // heightUnit is filled from the height-unit preference.
        heightUnit = WorkoutPrefs.getHeightUnit(activity);
        gender = WorkoutPrefs.getInt2(activity, "user_gender", 1);
        birthTime = WorkoutPrefs.getLong2(activity, "user_birth_date", 0L);
        // The session's rounds are the day's last task_round rounds, as the result calendar counts them.
        retryCount = WorkoutPrefs.getTaskRound(activity);
    }

    @Override
    public void setupBindings() {
        //隐藏googleFIT

        fitInfoLayout.setVisibility(View.GONE);
    }
    /**
     * Logs the click, then leaves the page only when showBmi returns true, that is when the
     * weight-height save succeeded; an out-of-range weight or a failed save keeps the user here.
     */
    public void readWeightInKg () {
        Analytics.logEvent(activity, getPageName(), "点击NEXT-卡片按钮", "");
        AnalyticsTracker.getInstance().logMessage(getPageName() + "-点击NEXT-卡片按钮");
            if(showBmi()) {
                isHeightEmpty();
            }
    }
    /**
     * Returns false at once for a positive weight outside the range, with nothing saved. Otherwise
     * it saves today's weight and height, logs the mood choice, recomputes calories for the
     * session's rounds and stores the mood level, and returns only the result of the weight-height
     * save. A weight of zero or less skips both the range check and the last-weight update but is
     * still passed to the daily save.
     */
    public boolean showBmi() {
        WorkoutPrefs.setWeightUnit(activity, weightUnit);

        double weight = readWeightInput();
        if (Double.compare(weight, 0) > 0) {
            double minWeight = 44.09;
            double maxWeight = 2200;
            // Both bounds are inclusive: 44.09 and 2200 pass, while 44.08 shows the invalid-weight
            // toast and returns false.
            if (Double.compare(weight, minWeight) < 0 || Double.compare(weight, maxWeight) > 0) {
                //提示信息
                Toast.makeText(activity.getApplicationContext(), R.string.rp_weight_invalid, Toast.LENGTH_SHORT).show();
                Analytics.logEvent(activity, "体重输入", "失败-不合法");
                return false;
            }
        }


        double heightCM = getHeight();

        if (Double.compare(weight, 0) > 0) {
            // The success event fires only when the typed value differs from the kept one. Reading
            // back after the write leaves this.weight holding the float-rounded value that was
            // stored.
            if (Double.compare(weight, this.weight) != 0) {
                Analytics.logEvent(activity, "体重输入", "成功");
            }
            WorkoutPrefs.setLastInputWeight(activity, (float) weight);
            this.weight = WorkoutPrefs.getLastInputWeight(activity);
        }
        // Uses the date of today's workout record when there is one, else the current time; both
        // are cut to the start of the day before the save.
        DayRecord d = WorkoutStore.getWorkoutByDate(activity, DateUtil.startOfDayMillis(System.currentTimeMillis()));
        long now = d != null ? d.date : System.currentTimeMillis();

        boolean saved = UserStatsDao.saveWeightAndHeight(activity, DateUtil.startOfDayMillis(now), weight, heightCM);
        // -1 stands for no mood button checked, as the else branch logs.
        int feelLevel = feelLevelOf(feelLevelGroup.getCheckedRadioButtonId());
        if (feelLevel != -1) {
            Analytics.logEvent(activity, getPageName(), "心情输入", "选择心情" + feelLevel);
        } else {
            Analytics.logEvent(activity, getPageName(), "心情输入", "没有选择心情");
        }

        boolean saveRounds = false;
        if (d != null && d.rounds.size() > 0) {
            // The window is the last retryCount rounds. With 5 rounds and retryCount 2, start is 3
            // and end is 4, so rounds 3 and 4 are updated. If retryCount exceeds the round count,
            // start is negative and nothing changes; with retryCount 0, start equals the size, end
            // - start is -1, and the loop is skipped.
            int start = d.rounds.size() - retryCount;
            int end = d.rounds.size() - 1;
            if (start >= 0 && end - start >= 0) {
                for (int i = start; i <= end; i++) {
                    RoundRecord r = d.rounds.get(i);
                    // Calories come from each round's duration; the record is written only when at
                    // least one value changed.
                    double cal = CalorieCalculator.calculateCalories(activity, r.getDuration());
                    if (Double.compare(r.value, cal) != 0) {
                        r.value = cal;
                        saveRounds = true;
                    }
                }
            }
            if (saveRounds) {
                WorkoutStore.saveWorkout(activity, d);
            }
        }
        // Despite its name, this stores the mood level on the session's rounds. A level of -1 (no
        // selection) is written as well. It runs after the calorie save and reads the day again,
        // so the saved rounds keep both.
        getUnitName(feelLevel);

        return saved;
    }

        /**
         * Guarded by isAdded because getActivity() returns null once the fragment is detached;
         * finishing the host closes the result page so back does not return to it.
         */
        public void isHeightEmpty () {
        if (isAdded()) {
        startActivity(new Intent(getActivity(), LWHistoryActivity.class));
        getActivity().finish();
        }
        }

        /**
         * Reads today's record again and sets feelLevel on the same last-retryCount window that
         * showBmi uses. It returns the save result whenever the record has rounds, even when the
         * window is empty and nothing changed, and false when there is no record or no rounds.
         */
        public boolean getUnitName ( int level){
        DayRecord d = WorkoutStore.getWorkoutByDate(activity, DateUtil.startOfDayMillis(System.currentTimeMillis()));
        if (d != null && d.rounds.size() >= 1) {
        // 获取并修改本次训练记录
        int start = d.rounds.size() - retryCount;
        int end = d.rounds.size() - 1;
        if (start >= 0 && end - start >= 0) {
        for (int i = start; i <= end; i++) {
        RoundRecord r = d.rounds.get(i);

        // 记录心情
        r.feelLevel = level;
        }
        }
        return WorkoutStore.saveWorkout(activity, d);
        }
        return false;
        }

        /**
         * Dismisses any dialog still showing before opening a new cancelable one, so an earlier
         * dialog is never left without a reference.
         */
        public void hideBmi () {
        notifyHeaderDelayed();
        mProgressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading));
        mProgressDialog.setCancelable(true);

        }

        /**
         * Can be called any number of times: it acts only on a showing dialog and clears the field
         * afterward; an exception from dismiss is printed, not thrown.
         */
        public void notifyHeaderDelayed () {
        try {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
        mProgressDialog.dismiss();
        mProgressDialog = null;
        }
        } catch (Exception e) {
        e.printStackTrace();
        }
        }


    public void recalcBmi() {
        // Reloads the stored profile as the page's first setup does, so the weight, BMI and
        // calories show what the profile screen saved; the unit buttons follow its weight unit.
        onWeightUnitChanged(WorkoutPrefs.getWeightUnit(activity));
        // setupData runs before setupWeightInput, so the fields are already reloaded when the
        // input is set up.
        setupData();
        setupWeightInput();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Clears the shared loader's callback so a later ad load does not reach this fragment
        // after its view is gone.
        InterstitialAdLoader.getInstance().setLoadListener(null);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // "test" is the fallback when no remind time is stored, so the reminder time is saved only
        // the first time through.
        if (WorkoutPrefs.getString2(activity, "remind_time", "test").equals("test")) {
            ReminderScheduler.getInstance().saveRemindTime(activity);
        }
        // The reminder-time list, shown once after the first finished workout.
        new RateDialog().showIfNeeded(activity);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // 每周进度
    private void addWeekProgress() {
        // Splits the plan's days into four weeks and builds one row for the current week. For
        // example, with 30 total days and current day 23, DAYS_PER_WEEK is 30 / 4 = 7 and
        // indexOfWeek is 23 / 7 = 3, the last week. Since 30 % 4 = 2, the last week grows to 9
        // days starting at day 21, so currentDayOfWeek is 2 and the label reads week 4, day 3.
        // With 23 past days, elapsed is 23 - 21 + 1 = 3, shown as 3/9. Fewer than 4 total days
        // gives a week length of 0, and the division throws.
        View weekProgressView = LayoutInflater.from(activity).inflate(R.layout.view_result_week_progress, null);
        LinearLayout layoutWeekProgress = weekProgressView.findViewById(R.id.layout_week_progress);

        // 总天数
        int totalDays = AbstractSoundSuffix.getTotalDays();
        // 每周多少天
        int DAYS_PER_WEEK = totalDays / 4;
        // 总共几周
        final int COUNT_WEEK = 4;
        // 当前训练第几天
        int currentTrainDays = AbstractSoundSuffix.getCurrentDay(activity);
        // 当前是第几周
        int indexOfWeek = currentTrainDays / DAYS_PER_WEEK;
        // 当前周的第一天
        int firstDayOfCurrentWeek = indexOfWeek * DAYS_PER_WEEK;
        // 总共已经过去了多少天
        int totalPastDays = AbstractSoundSuffix.getElapsedDays(activity);

        // 最后一周单独处理
        if (indexOfWeek >= COUNT_WEEK - 1) {
            // 总天数能被4整除则不需要处理，否则把余出来的天数加到最后一周
            if (totalDays % COUNT_WEEK != 0) {
                DAYS_PER_WEEK += totalDays % COUNT_WEEK;
                firstDayOfCurrentWeek = totalDays - DAYS_PER_WEEK;
                indexOfWeek = COUNT_WEEK - 1;
            }
        }

        // 计算当前周训练了第几天
        int currentDayOfWeek = currentTrainDays - firstDayOfCurrentWeek;

        // 统计当前周经过的天数
        int elapsedDaysOfCurWeek = totalPastDays - firstDayOfCurrentWeek + 1;
        // 大于当前周最后一天，显示当前周的天数
        if (elapsedDaysOfCurWeek >= DAYS_PER_WEEK) {
            // Capped so the count never shows more days than the week has; 12 past days in a 7-day
            // week starting at day 0 gives 13, shown as 7/7.
            elapsedDaysOfCurWeek = DAYS_PER_WEEK;
        }

        // 显示week-day
        TextView dayInWeekText = weekProgressView.findViewById(R.id.current_day_in_week_text);
        final String DAY_IN_WEEK_STR = buildWeekLabel(indexOfWeek, currentDayOfWeek);
        dayInWeekText.setText(DAY_IN_WEEK_STR);

        // 显示当前周进度
        TextView weekProgressText = weekProgressView.findViewById(R.id.week_progress_text);
        // Only the elapsed count gets the blue bold spans; the "/" and the week length appended
        // afterward fall outside them, because the spans end at the original length and are
        // exclusive.
        SpannableStringBuilder ssbForEleDays = new SpannableStringBuilder(String.valueOf(elapsedDaysOfCurWeek));
        // 设置字体颜色
        ForegroundColorSpan colorSpanForEleDays = new ForegroundColorSpan(activity.getResources().getColor(R.color.main_blue));
        ssbForEleDays.setSpan(colorSpanForEleDays, 0, ssbForEleDays.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置字体加粗
        StyleSpan boldSpanForEleDays = new StyleSpan(Typeface.BOLD);
        ssbForEleDays.setSpan(boldSpanForEleDays, 0, ssbForEleDays.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ssbForEleDays.append("/");
        ssbForEleDays.append(String.valueOf(DAYS_PER_WEEK));
        weekProgressText.setText(ssbForEleDays);

        //创建图标
        for (int i = 0; i < DAYS_PER_WEEK; i++) {
            int itemDay = firstDayOfCurrentWeek + i;
            addDayMarker(layoutWeekProgress, i, itemDay, totalPastDays);
            addProgressLine(layoutWeekProgress, itemDay, totalPastDays, firstDayOfCurrentWeek + DAYS_PER_WEEK - 1);
            if (i == DAYS_PER_WEEK - 1) {
                addCupIcon(layoutWeekProgress, itemDay, totalPastDays);
            }
        }
        try {
            if (isBound) {
                // With Google Fit bound, the strip goes after the first child of resultView;
                // otherwise it goes at the top. An addView failure is printed and the strip is
                // left out.
                resultView.addView(weekProgressView, 1);
            } else {
                resultView.addView(weekProgressView, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 构建 week-?
    private String buildWeekLabel(int indexOfWeek, int dayOfWeek) {
        // 第几周
        final String WEEK_STR = activity.getResources().getString(R.string.week, indexOfWeek + 1);
        // 第几天
        final String DAY_STR = activity
                .getResources()
                .getString(R.string.dayx, String.valueOf(dayOfWeek + 1))
                .toUpperCase(activity.getResources().getConfiguration().locale);
        // Both parts are 1-based: indexOfWeek 3 and dayOfWeek 2 give the week string for 4 and the
        // day string for "3", with the day part upper-cased for the configured locale.
        return WEEK_STR + " - " + DAY_STR;
    }

    //杯子图标
    private void addCupIcon(LinearLayout layoutWeekProgress, int day, int totalPastDays) {
        ImageView cupIcon = new ImageView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                activity.getResources().getDimensionPixelSize(R.dimen.result_cup_width),
                activity.getResources().getDimensionPixelSize(R.dimen.result_cup_height)
        );
        layoutParams.gravity = Gravity.CENTER;
        cupIcon.setLayoutParams(layoutParams);
        // The cup counts as earned once totalPastDays reaches the week's last day, which is the
        // day passed in.
        if (totalPastDays >= day) {
            cupIcon.setImageResource(R.drawable.ic_cup_finished);
        } else {
            cupIcon.setImageResource(R.drawable.ic_cup_unfinished);
        }
        layoutWeekProgress.addView(cupIcon);
    }

    // 添加进度连接线
    private void addProgressLine(LinearLayout layoutWeekProgress, int currentDay, int totalPastDays, int lastDayOfWeek) {
        View line = new View(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                0,
                activity.getResources().getDimensionPixelSize(R.dimen.result_progress_line_height)
        );
        layoutParams.weight = 1;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        line.setLayoutParams(layoutParams);

        // A line follows the day currentDay. Days before totalPastDays get blue lines; from
        // totalPastDays on they are gray, except when totalPastDays is the week's last day, so a
        // finished week is blue throughout. With days 21 to 29 and 23 past days, the lines after
        // 21 and 22 are blue and the rest gray.
        if (currentDay >= totalPastDays) {
            if (totalPastDays == lastDayOfWeek) {
                line.setBackgroundResource(R.color.main_blue);
            } else {
                line.setBackgroundResource(R.color.gray_C5C6CC);
            }
        } else {
            line.setBackgroundResource(R.color.main_blue);
        }
        layoutWeekProgress.addView(line);
    }

    // 添加每天的标记：已过去的天显示完成图标，否则显示天数
    private void addDayMarker(LinearLayout layoutWeekProgress, int dayOfWeek, int currentDay, int totalPastDays) {
        int bgSize = activity.getResources().getDimensionPixelSize(R.dimen.result_day_background_size);
        // Days up to and including totalPastDays show the finished icon; later ones show their
        // 1-based position in the week inside a gray ring. Each view is tagged with its absolute
        // plan day.
        if (currentDay <= totalPastDays) {
            ImageView ivDayFinished = new ImageView(activity);
            ivDayFinished.setId(R.id.iv_day_finished);
            ivDayFinished.setLayoutParams(new LinearLayout.LayoutParams(bgSize, bgSize));
            ivDayFinished.setImageResource(R.drawable.ic_day_finished_green);
            ivDayFinished.setTag(currentDay);
            layoutWeekProgress.addView(ivDayFinished);
        } else {
            TextView tvDay = new TextView(activity);
            tvDay.setId(R.id.tv_day_no_finished);
            tvDay.setLayoutParams(new LinearLayout.LayoutParams(bgSize, bgSize));
            tvDay.setText(String.valueOf(dayOfWeek + 1));
            tvDay.setTag(currentDay);
            tvDay.setTypeface(Typeface.SANS_SERIF);
            tvDay.setGravity(Gravity.CENTER);
            tvDay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvDay.setTextColor(activity.getResources().getColor(R.color.gray_C5C6CC));
            tvDay.setBackgroundResource(R.drawable.oval_gray_stroke);
            layoutWeekProgress.addView(tvDay);
        }
    }

    @Override
    public String getLogTag() {
        return "ResultFragment";
    }

    @Override
    public void setupViews() {

    }

    @Override
    public String getPageName() {
        // Used as the screen label for the click and mood analytics events.
        return "运动结果输入界面";
    }
}

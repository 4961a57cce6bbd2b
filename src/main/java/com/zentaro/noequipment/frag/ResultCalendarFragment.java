/*
 * Shows workout history on one screen: a month calendar grid with per-day records, the selected
 * day's rounds and totals, a seven-day duration bar table, a row of dots for the last 30 days,
 * weight, streak counts, and two child fragments for a weight chart and BMI. selectedDate and
 * dayRecords are the shared state. Most redraws read them, and day-cell taps and the date picker
 * change selectedDate and then call refreshAll. reload shows totals at once and, after a short
 * delay, loads records and rebuilds everything else. refreshAll must run before the seven-day
 * table and the dots, because they read dayRecords. The grid is first drawn from a global layout
 * callback, since its cell width comes from the measured week header.
 */
package com.zentaro.noequipment.frag;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.dialog.SMDatePickerDialog;
import com.zentaro.noequipment.data.WorkoutStore;
import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.data.UserStatsDao;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.CalendarDay;
import com.zentaro.noequipment.model.DayEntry;
import com.zentaro.noequipment.model.RoundRecord;
import com.zentaro.noequipment.model.StatsRecord;
import com.zentaro.noequipment.model.DayRecord;
import com.zentaro.noequipment.utils.UnitConverter;
import com.zentaro.noequipment.utils.DateUtils;
import com.zentaro.noequipment.utils.FontManager;
import com.zentaro.noequipment.utils.LanguageUtils;
import com.zentaro.noequipment.utils.ErrorReporter;
import com.zentaro.noequipment.view.CalendarDayView;
import com.zentaro.noequipment.view.CalendarMonthView;
import com.zj.lib.tts.TtsManager2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Implements both child listener interfaces, so the BMI and weight chart fragments it hosts can
 * report changes back here.
 */
public class ResultCalendarFragment extends BaseFragment implements BMIFragment.BMIUpdateListener, WeightChartFragment.OnDataChangeListener {

    /**
     * The only message code refreshAll sends to handler; the handler answers it by rebuilding the
     * month grid.
     */
    private final int placeholderCode = 0;
    private Activity activity;
    private TextView monthTitle;
    private TextView firstOfWeek;
    private TextView secondOfWeek;
    private TextView thirdOfWeek;
    private TextView fourthOfWeek;
    private TextView fifthOfWeek;
    private TextView sixthOfWeek;
    private TextView seventhOfWeek;
    private LinearLayout calendarView;
    private LinearLayout detailList;
    /**
     * Start-of-day millis of the day being shown. initSelectedDate sets it first; day-cell taps
     * and the date picker replace it later, and every refresh reads it.
     */
    private long selectedDate;
    private View rootView;
    private TextView durationText;
    private TextView pauseText;
    private TextView repetitionsText;
    private TableLayout progressTable;
    private LinearLayout last30DaysLayout;
    private View topLayout;
    private LinearLayout adLayout;
    private TextView weightText;
    /**
     * On message code placeholderCode it rebuilds the month grid from selectedDate as it is when
     * the message is handled, not as it was when the message was sent.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case placeholderCode:
                    updateMonthView(selectedDate);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Workout records keyed by day key, for the window loaded by loadMonthRecords. It is null
     * until the first refreshAll, and the month grid, the seven-day table and the last-30-days
     * dots all read it.
     */
    private Map<Integer, DayRecord> dayRecords;
    private ScrollView scrollView;
    private View weightChartView;
    private View workoutInfoLayout;
    private View homeButton;
    private View topImage;
    private View bmiLayout;
    private TextView maxContinuousView;
    private TextView currentContinuousView;
    private TextView totalTimesView;
    private TextView maxContinuousTextView;
    private TextView currentContinuousTextView;
    private TextView totalTimesTextView;

    public ResultCalendarFragment() {
    }

    /**
     * setupViews reads the flag, and it only decides whether the home button is GONE (true) or
     * INVISIBLE (false); the top layout is hidden either way.
     */
    public static ResultCalendarFragment newInstance(boolean showCalendarTopLayout) {
        ResultCalendarFragment fragment = new ResultCalendarFragment();
        Bundle args = new Bundle();
        args.putBoolean("SHOW_CALENDAR_TOP_LAYOUT", showCalendarTopLayout);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ErrorReporter.getInstance().log("ResultCalendarFragment.onCreateView start");
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_calendar_new, null);
        // Order matters here. Views must be bound before setupViews touches them, and selectedDate
        // must be set before it because setupViews reads it for the streaks and for the first grid
        // draw.
        bindViews(rootView);
        initSelectedDate();
        setupViews();
        // Reuses a child fragment already restored under this tag, so a recreated view does not
        // add a second copy; the listener is set in both cases, so a restored instance also
        // reports back here.
        Fragment weightFragment = getChildFragmentManager().findFragmentByTag("WeightChartFragment");
        if (weightFragment == null) {
            weightFragment = WeightChartFragment.newInstance();
        }
        ((WeightChartFragment) weightFragment).setListener(this);
        // replace swaps out whatever sits in the container, and commitAllowingStateLoss lets the
        // commit run even after state has been saved, at the cost of that change being left out of
        // the saved state.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.weight_chart, weightFragment, "WeightChartFragment")
                .commitAllowingStateLoss();

        // Same reuse-or-create pattern as the weight chart, with this fragment as the BMI
        // listener.
        Fragment bmiFragment = getChildFragmentManager().findFragmentByTag("BMIFragment");
        if (bmiFragment == null) {
            bmiFragment = BMIFragment.newInstance();
        }
        ((BMIFragment) bmiFragment).setListener(this);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.bmi_layout, bmiFragment, "BMIFragment")
                .commitAllowingStateLoss();
        ErrorReporter.getInstance().log("ResultCalendarFragment.onCreateView end");
        return rootView;
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        // Stores the host early; onCreateView assigns it again from getActivity.
        this.activity = act;
    }

    /**
     * Caches every view this fragment writes to. All other methods assume these fields are filled,
     * so this must run on each new root view.
     */
    private void bindViews(View view) {
        this.monthTitle = view.findViewById(R.id.calendar_top_month);
        this.firstOfWeek = view.findViewById(R.id.first_of_week);
        this.secondOfWeek = view.findViewById(R.id.second_of_week);
        this.thirdOfWeek = view.findViewById(R.id.third_of_week);
        this.fourthOfWeek = view.findViewById(R.id.fourth_of_week);
        this.fifthOfWeek = view.findViewById(R.id.fifth_of_week);
        this.sixthOfWeek = view.findViewById(R.id.sixth_of_week);
        this.seventhOfWeek = view.findViewById(R.id.seventh_of_week);
        this.calendarView = view.findViewById(R.id.calendar_view);
        this.detailList = view.findViewById(R.id.detail_list);
        this.durationText = view.findViewById(R.id.tv_duration);
        this.pauseText = view.findViewById(R.id.tv_pause);
        this.repetitionsText = view.findViewById(R.id.tv_repetitions);
        this.weightText = view.findViewById(R.id.tv_weight);
        this.progressTable = view.findViewById(R.id.ly_progress);
        this.topLayout = view.findViewById(R.id.calendar_top_layout);
        this.last30DaysLayout = view.findViewById(R.id.ly_last_30_days);
        this.adLayout = view.findViewById(R.id.native_ad_layout);
        this.scrollView = view.findViewById(R.id.scrollView);
        this.weightChartView = view.findViewById(R.id.weight_chart);
        this.workoutInfoLayout = view.findViewById(R.id.workout_info_layout);
        this.homeButton = view.findViewById(R.id.fab_home);
        this.topImage = view.findViewById(R.id.calendar_top_img);
        this.bmiLayout = view.findViewById(R.id.bmi_layout);
        this.maxContinuousView = view.findViewById(R.id.max_continuous);
        this.currentContinuousView = view.findViewById(R.id.current_continuous);
        this.totalTimesView = view.findViewById(R.id.total_times);
        this.maxContinuousTextView = view.findViewById(R.id.max_continuous_text);
        this.currentContinuousTextView = view.findViewById(R.id.current_continuous_text);
        this.totalTimesTextView = view.findViewById(R.id.total_times_text);
    }

    private void setupViews() {
        // With no arguments only the home button is hidden. With arguments the top layout is
        // hidden in both branches, and the flag (default true) picks GONE, which frees the space,
        // or INVISIBLE, which keeps it.
        if (getArguments() == null) {
            homeButton.setVisibility(View.GONE);
        } else {
            boolean showCalendarTopLayout = getArguments().getBoolean("SHOW_CALENDAR_TOP_LAYOUT", true);
            if (showCalendarTopLayout) {
                topLayout.setVisibility(View.GONE);
                homeButton.setVisibility(View.GONE);
            } else {
                topLayout.setVisibility(View.GONE);
                homeButton.setVisibility(View.INVISIBLE);

            }
        }
        // The grid puts Sunday in column 0 (DAY_OF_WEEK minus 1), so this array needs at least
        // seven entries, in the same order as the columns.
        String[] weekDays = activity.getResources().getStringArray(R.array.week_simple);
        this.firstOfWeek.setText(weekDays[0]);
        this.secondOfWeek.setText(weekDays[1]);
        this.thirdOfWeek.setText(weekDays[2]);
        this.fourthOfWeek.setText(weekDays[3]);
        this.fifthOfWeek.setText(weekDays[4]);
        this.sixthOfWeek.setText(weekDays[5]);
        this.seventhOfWeek.setText(weekDays[6]);

        // Add layout change listener to update calendar after layout is complete
        firstOfWeek.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Layout is complete, now we can safely update the calendar
                updateCalendarGrid(selectedDate);
                
                // Remove the listener to avoid multiple calls
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    firstOfWeek.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    // Older name of the same removal call, for platforms before JELLY_BEAN.
                    firstOfWeek.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // The month title and the top image both open the date picker.
        monthTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();

            }
        });

        topImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker();

            }
        });


        // Streaks are measured up to the selected day, converted to a day number. Element 0 fills
        // the max_continuous view and element 1 the current_continuous view.
        int[] continuousDays = WorkoutStore.getStreaks(activity, DateUtils.millisToDays(selectedDate));
        this.maxContinuousView.setText(String.valueOf(continuousDays[0]));
        this.currentContinuousView.setText(String.valueOf(continuousDays[1]));
        // This total comes from WorkoutStore without reference to the selected day.
        this.totalTimesView.setText(String.valueOf(WorkoutStore.getRecentExerciseCount(activity)));
        reload();
    }

    /**
     * Totals are shown at once and the rest waits 300 ms on handler. Inside the delayed block
     * refreshAll must come first, because it loads dayRecords, which updateProgressRows and
     * updateLast30Days then read.
     */
    public void reload() {
        updateStats();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshAll();
                updateProgressRows();
                updateLast30Days();
            }
        },300);
    }

    private void updateLast30Days() {
        // The window is today plus the 29 days before it, 30 keys inclusive. The start is clamped
        // at key 0 so it cannot go negative. Example: today's key 100 gives keys 71 through 100.
        long todayTime = System.currentTimeMillis();
        todayTime = DateUtil.startOfDayMillis(todayTime);
        CalendarDay calendarDay = new CalendarDay(todayTime);
        int i = calendarDay.dayKey - 29;
        if (i < 0) {
            i = 0;
        }
        int endKey = calendarDay.dayKey;
        buildLast30Dots(i, endKey, last30DaysLayout);
        // Ad visibility is refreshed here, so it follows each delayed reload.
        updateAdVisibility();
    }

    private void initSelectedDate() {
        // Today, cut to the start of the day by DateUtil.startOfDayMillis.
        selectedDate = System.currentTimeMillis();
        selectedDate = DateUtil.startOfDayMillis(selectedDate);
    }

    private void refreshAll() {
        // Records are loaded before anything that reads dayRecords. The grid rebuild is sent as a
        // message rather than called, so it runs on a later handler turn, after this method has
        // returned.
        loadMonthRecords(selectedDate);
        updateWeight();
        updateDetailList();
        updateStats();
        handler.sendEmptyMessage(placeholderCode);
    }

    /**
     * Rebuilds the grid for the month that contains timeInMillis, and each cell carries its day's
     * record from dayRecords. It works in UTC: the calendar is moved to midnight on the first of
     * the month, and each cell's time is that instant plus or minus whole days.
     */
    private void updateMonthView(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Update month title
        if (WorkoutPrefs.getInt2(activity,"langage_index",-1) == 7) {
            this.monthTitle.setText(activity.getResources().getStringArray(R.array.month_simple)[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));
        } else {
            this.monthTitle.setText(calendar.get(Calendar.YEAR) + " " + activity.getResources().getStringArray(R.array.month_simple)[calendar.get(Calendar.MONTH)] + " ");
        }

        int startMillis = 0;
        long firstDayMillis = calendar.getTimeInMillis();
        int currentMonth = calendar.get(Calendar.MONTH);

        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives the number
        // of leading cells before the 1st in a Sunday-first row. Since startMillis is 0 and this
        // value is at least 0, blanksInWeek always equals it.
        int firstOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        firstOfWeek = firstOfWeek - 1;

        // Get the number of days in month
        int daysInMonth = getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

        // Calculate the blank grid number of the first line of the calendar
        int blanksInWeek = firstOfWeek < startMillis ? 7 : firstOfWeek - startMillis;

        //Calculate the total number of weeks
        int totalDays = daysInMonth + blanksInWeek;
        // Rounds up to whole weeks. Example: a 31-day month whose 1st is a Wednesday has 3 blanks
        // and 34 cells, so 5 rows; a 28-day February starting on a Sunday fits exactly 4.
        int weeksInMonth = totalDays % 7 == 0 ? (totalDays / 7) : (totalDays / 7 + 1);
        // Clears the previous month's rows. The header width read next is 0 until the header has
        // been laid out, which is why the first draw waits for a layout pass.
        calendarView.removeAllViews();

        // Width of one day cell, taken from the week header
        int gridWidth = this.firstOfWeek.getWidth();

        for (int i = 0; i < weeksInMonth; i++) {
            LinearLayout weekLayout = new LinearLayout(activity);
            weekLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            weekLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 7; j++) {
                // Cell index counts from the top-left. Cells before blanksInWeek step back into
                // the previous month: with 3 blanks, index 0 is three days before the 1st, index 3
                // is the 1st and index 5 is the 3rd. Trailing cells run on into the next month in
                // the same way.
                int date = i * 7 + j;
                long dateMillis = 0;
                if (date < blanksInWeek) {
                    dateMillis = firstDayMillis - (blanksInWeek - date) * 86400000L;
                } else {
                    dateMillis = firstDayMillis + (date - blanksInWeek) * 86400000L;
                }
                CalendarDay day = new CalendarDay(dateMillis);
                // This is an exact millisecond match, so a time that is not the same UTC midnight
                // the cell arithmetic produces marks no cell.
                if (dateMillis == timeInMillis) {
                    day.selected = true;
                }
                // dayRecords is null before the first load, which leaves every cell without
                // records.
                if(dayRecords!=null && dayRecords.containsKey(day.dayKey)){
                    day.records = dayRecords.get(day.dayKey);
                }
                // Square cells sized from the header width; the month being shown is passed to
                // each cell view.
                CalendarDayView gridView = new CalendarDayView(activity, gridWidth, gridWidth, currentMonth);
                gridView.setData(day);
                gridView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CalendarDayView dayView = (CalendarDayView) view;
                        CalendarDay data = dayView.getData();
                        // Rebuilds UTC midnight of the tapped day from its year, month and day
                        // fields, then redraws everything for it. A tap on a cell spilling over
                        // from a neighbouring month moves the grid to that month, since the
                        // rebuild takes its month from selectedDate.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                        calendar.set(Calendar.YEAR, data.year);
                        calendar.set(Calendar.MONTH, data.month);
                        calendar.set(Calendar.DAY_OF_MONTH, data.day);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        selectedDate = calendar.getTimeInMillis();
                        refreshAll();

                    }
                });
                weekLayout.addView(gridView);
            }
            calendarView.addView(weekLayout);
        }
    }

    private void updateDetailList() {
        // Lists the selected day's rounds in stored order, one inflated row each. With no record
        // for the day the list stays empty.
        DayRecord dayRecord = WorkoutStore.getWorkoutByDate(activity, selectedDate);
        detailList.removeAllViews();
        if (dayRecord != null) {
            for (int i = 0; i < dayRecord.rounds.size(); i++) {
                View itemView = LayoutInflater.from(activity).inflate(R.layout.detail_list_item, null);
                LinearLayout itemLayout = (LinearLayout) itemView;
                itemLayout.setGravity(Gravity.NO_GRAVITY);
                TextView timeText = itemView.findViewById(R.id.time);
                TextView durationText = itemView.findViewById(R.id.duration);
                TextView roundIndex = itemView.findViewById(R.id.round_index);
                TextView procent = itemView.findViewById(R.id.procent);
                LinearLayout detailLayout = itemView.findViewById(R.id.detail_layout);

                RoundRecord roundRecord = dayRecord.rounds.get(i);

                if (FontManager.getInstance().hasCustomFont(activity)) {
                    timeText.setTypeface(FontManager.getInstance().getTypeface(activity));
                    durationText.setTypeface(FontManager.getInstance().getTypeface(activity));
                    roundIndex.setTypeface(FontManager.getInstance().getTypeface(activity));
                    procent.setTypeface(FontManager.getInstance().getTypeface(activity));
                }

                // Start time in 24-hour HH:mm with an English locale, followed by the localized
                // start label. The round number is shown counting from 1.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
                timeText.setText(simpleDateFormat.format(new Date(roundRecord.startTime)) + " " + activity.getString(R.string.start));
                roundIndex.setText(activity.getString(R.string.round) + " : " + (i + 1));
                long duration = roundRecord.getDuration();
                // Whole minutes are shown as is, anything else is rounded up
                if (duration % (1000 * 60) == 0) {
                    long min = duration / (1000 * 60);
                    durationText.setText(min + " " + (min > 1 ? activity.getString(R.string.minutes) : activity.getString(R.string.minute)));
                } else {
                    long min = duration / (1000 * 60) + 1;
                    durationText.setText(min + " " + (min > 1 ? activity.getString(R.string.minutes) : activity.getString(R.string.minute)));
                }

                // Entries are keyed by id, and a later entry with the same id replaces an earlier
                // one, so the percentage counts distinct ids.
                Map<Integer, DayEntry> entries = new HashMap<>();
                for (DayEntry entry : roundRecord.entries) {
                    entries.put(entry.exerciseIndex, entry);
                }

                int size = roundRecord.planOrder.size();
                if(size ==0){
                    procent.setText("");
                }else {
                    // Distinct entry ids over planned type ids, with integer truncation: 3 of 4
                    // gives 75. An empty planOrder list shows nothing, which avoids a division by
                    // zero.
                    int per = entries.size() * 100 / size;
                    procent.setText(" -- " + per +"%");
                }


                // Each row gets a fresh CalendarMonthView built from its own round.
                CalendarMonthView monthView = new CalendarMonthView(activity, roundRecord);
                detailLayout.removeAllViews();
                detailLayout.addView(monthView);
                detailList.addView(itemView);
            }
        }
    }


    /**
     * month is zero-based, as in Calendar. Only February varies: it has 29 days in years divisible
     * by 4 but not by 100, or divisible by 400, so a century year not divisible by 400 keeps 28.
     */
    private int getDaysInMonth(int year, int month) {
        int[] daysInMonth = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
        if (month != Calendar.FEBRUARY) {
            return daysInMonth[month];
        }
        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
            return daysInMonth[month] + 1;
        } else {
            return daysInMonth[month];
        }
    }

    /**
     * Loads records from the first of the month two months before the selected month up to the
     * first of the month two months after it. Example: a day in month 5 loads from the 1st of
     * month 3 to the 1st of month 7, and Calendar.add carries across year ends. The result
     * replaces dayRecords whole, and the loop only logs each key.
     */
    private void loadMonthRecords(long dateInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        calendar.setTimeInMillis(dateInMillis);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.MONTH, -2);
        long startOfThreeMonthsAgo = calendar.getTimeInMillis();
        calendar.add(Calendar.MONTH, 4);
        long endOfSixMonthsLater = calendar.getTimeInMillis();
        dayRecords = WorkoutStore.getWorkoutsInRange(activity, startOfThreeMonthsAgo, endOfSixMonthsLater);

        Iterator<Integer> iterator = dayRecords.keySet().iterator();
        while (iterator.hasNext()){
            Integer next = iterator.next();
            Log.e("---key===", next+"++++");
        }

    }

    private void updateStats() {
        long totalDurationMillis = 0;
        int totalPauses = 0;

        // Saved totals win: when either the time pref or the pause pref exists, the else branch
        // shows them. Otherwise the totals are recomputed from the last getTaskRound rounds of the
        // selected day.
        if (!WorkoutPrefs.containsKey(activity, "current_total_times") &&
                !WorkoutPrefs.containsKey(activity, "current_total_pauses")) {
            int rounds = WorkoutPrefs.getTaskRound(activity);
            repetitionsText.setText("" + rounds);

            long dateStartTimeInMillis = DateUtil.startOfDayMillis(selectedDate);
            DayRecord dayRecord = WorkoutStore.getWorkoutByDate(activity, dateStartTimeInMillis);
            // With no record or no rounds, every field shows zero and the method returns early.
            if(dayRecord == null || dayRecord.rounds.size() <1){
                durationText.setText("00:00");
                pauseText.setText("0");
                repetitionsText.setText("0");
                return;
            }
            // Takes the newest rounds. Example: 5 stored rounds and a task round of 2 give start 3
            // and end 4. A task round larger than the stored count clamps start to 0 and uses
            // every round.
            int start = dayRecord.rounds.size() - rounds;
            if(start <0){
                start = 0;
            }
            int end = dayRecord.rounds.size() - 1;
            if (start >= 0 && (end - start) >= 0) {
                for (int i = start; i <= end; i++) {
                    RoundRecord roundRecord = dayRecord.rounds.get(i);
                    Map<Integer, DayEntry> entries = new HashMap<>();
                    for (DayEntry entry : roundRecord.entries) {
                        entries.put(entry.exerciseIndex, entry);
                    }
                    // Pauses are the item counts of the entries whose id appears in planOrder. A
                    // type id with no entry adds nothing, and a type id listed twice counts its
                    // entry twice.
                    for (int j = 0; j < roundRecord.planOrder.size(); j++) {
                        if (entries.containsKey(roundRecord.planOrder.get(j))) {
                           totalPauses += entries.get(roundRecord.planOrder.get(j)).pauseRecords.size();
                        }
                    }

                    totalDurationMillis += roundRecord.getDuration();
                }

                // Minutes are not wrapped into hours: 3725 s shows as 62:05.
                long totalSeconds = totalDurationMillis / 1000;
                durationText.setText(String.format("%02d", totalSeconds / 60) + ":" + String.format("%02d", totalSeconds % 60));
                pauseText.setText(totalPauses + "");
            }

        } else {
            // The stored time is read as milliseconds, like the recomputed total.
            totalDurationMillis = WorkoutPrefs.getLong2(activity, "current_total_times", 0);
            totalPauses = WorkoutPrefs.getInt2(activity, "current_total_pauses", 0);
            long totalSeconds = totalDurationMillis / 1000;
            durationText.setText(String.format(Locale.ENGLISH, "%02d:%02d", totalSeconds / 60, totalSeconds % 60));
            pauseText.setText(String.valueOf(totalPauses));
            repetitionsText.setText(String.valueOf(WorkoutPrefs.getTaskRound(activity)));
        }
    }

    /**
     * Builds seven rows, from today back to six days ago, each a bar scaled against the longest of
     * those days. It reads dayRecords, so it must run after loadMonthRecords. Any exception while
     * building is printed, and the rows already added stay.
     */
    private void updateProgressRows() {
        Calendar startDate = Calendar.getInstance();
        startDate.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        Log.e("--format-", "---"+new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(startDate.getTimeInMillis()));
        SimpleDateFormat simpleDateFormat = LanguageUtils.getDateFormat(activity.getResources().getConfiguration().locale);
        try {
            progressTable.removeAllViews();
            long maxDuration = getMaxDailyDuration();
            for (int i = 0; i < 7; i++) {
                // startDate begins at the current time in UTC and moves back one day per row. The
                // first two rows get the Today and Yesterday labels, and the rest get a date in
                // the locale's format.
                long todayTime = DateUtil.startOfDayMillis(startDate.getTimeInMillis());
                DayRecord dayRecord = dayRecords.get(DateUtils.millisToDays(todayTime));

                TableRow tableRow = (TableRow) LayoutInflater.from(activity).inflate(R.layout.item_result_calendar_progress, null);

                ProgressBar progressBar = tableRow.findViewById(R.id.progress);
                TextView progressText = tableRow.findViewById(R.id.tv_week_day);
                if (i == 0) {
                    progressText.setText(R.string.today);
                } else if (i == 1) {
                    progressText.setText(R.string.yesterday);
                } else {
                    progressText.setText(simpleDateFormat.format(startDate.getTimeInMillis()));
                }

                // A week with no workouts would divide by zero, so the scale falls back to one
                // hour and every bar shows 0.
                if (maxDuration == 0) {
                    maxDuration = 60 * 60 * 1000;
                }

                long totalDuration = getDayTotalDuration(dayRecord);
                long totalSeconds = totalDuration / 1000;
                String durationStr = String.format("%02d", totalSeconds / 60) + ":" + String.format("%02d", totalSeconds % 60);
                ((TextView) tableRow.findViewById(R.id.progress_text)).setText(durationStr);
                // Percent of the week's longest day: 5 minutes against a 20-minute maximum gives
                // 25.
                progressBar.setProgress((int) (totalDuration * 100 / maxDuration));
                progressTable.addView(tableRow);
                startDate.add(Calendar.DAY_OF_YEAR, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans the same seven days as updateProgressRows, ending today in UTC, and returns the
     * largest day total, or 0 when none of those days has rounds.
     */
    private long getMaxDailyDuration() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        long max = 0;
        for (int j = 0; j < 7; j++) {
            long dateInMillis = DateUtil.startOfDayMillis(calendar.getTimeInMillis());
            DayRecord dayRecord = dayRecords.get(DateUtils.millisToDays(dateInMillis));
            long totalDuration = getDayTotalDuration(dayRecord);
            if(totalDuration > max){
                max = totalDuration;
            }
            calendar.add(Calendar.DAY_OF_YEAR,-1);
        }

        return max;
    }

    // One dot per day, newest first, wrapped into rows that fit the screen width
    private void buildLast30Dots(int start, int endKey, LinearLayout linearLayout) {

        // With the range from updateLast30Days, total is 30, or fewer when the start was clamped.
        int total = endKey - start +1;
        float px = activity.getResources().getDisplayMetrics().density;

        linearLayout.removeAllViews();
        float defaultPadding = px * 16;
        int screenWidth = (int) (activity.getWindowManager().getDefaultDisplay().getWidth() - defaultPadding * 2);
        // Returns before any division by a zero density or width, and draws nothing.
        if (Float.compare(px, 0.0f) == 0 || screenWidth == 0) {
            return;
        }

        int mIsHideMargin = 8;

        int screenWidthInPx = activity.getResources().getDisplayMetrics().widthPixels;
        // Dot size in px, derived from the display width and density. Example: 1080 px at density
        // 3 gives 1080 / 7 * 5 = 771.4, minus 204 = 567.4, divided by 28 = 20.3, minus 0.5 = 19.8,
        // doubled = 39 px after truncation.
        float d = screenWidthInPx / 7.0f * 5 - (activity.getResources().getDisplayMetrics().density * 4) * 17;

        d /= 28;
        d -= 0.5;
        d *= 2;
        int mImageViewWidth = (int) d;
        float blankWidth = (mIsHideMargin * px);
        // The dot count per row allows one extra gap, since the first dot in a row has no left
        // margin. Continuing the example with 48 px of side padding removed: (984 + 24) / (39 +
        // 24) = 16 dots per row.
        int mLineNum = (int) ((screenWidth + blankWidth) / (mImageViewWidth + blankWidth));

        // Ceiling division: 30 dots at 16 per row give 2 rows, holding 16 and 14 dots.
        int lineCount = total / mLineNum;
        if(total%mLineNum != 0){
            lineCount++;
        }
        Log.e("------","--total="+total+" linecount="+lineCount);
        for (int i = 0; i < lineCount; i++) {
            LinearLayout mLinearLayout = new LinearLayout(activity);
            mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

            // Rows after the first get a top gap equal to the horizontal gap between dots.
            if(i!=0) {
                mLinearLayout.setPadding(0, (int) blankWidth, 0, 0);
            }

            int currentPageFrist = i * mLineNum + start;
            // y covers this row's share of keys, but it only bounds the loop and sets the margins.
            // endKey, counting down from today, picks each day's record, so the dots run newest
            // first.
            for (int y = currentPageFrist; y < (((i + 1) * mLineNum) > total ? total : ((i + 1) * mLineNum)) + start; y++) {
                Log.e("---i==","----"+y);

                ImageView mImageView = new ImageView(activity);
                LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(mImageViewWidth, mImageViewWidth);

                // Every dot except the first in a row gets a left margin.
                if ((y-start) % mLineNum != 0) {
                    mLayoutParams.setMargins((int) blankWidth, 0, 0, 0);
                }
                mImageView.setLayoutParams(mLayoutParams);
                DayRecord dayRecord = dayRecords.get(endKey);
                HashMap<Integer, Integer> roundTypeMap = getRoundTypeMap(dayRecord);
                int icon = R.drawable.ic_big_white_point;
                // A dot is white when the day has no record or no rounds, and green otherwise.
                if (roundTypeMap == null || roundTypeMap.isEmpty()) {
                    icon = R.drawable.ic_big_white_point;
                    Log.e("--type=","-null-");
                } else {
                    long type = (int) roundTypeMap.keySet().toArray()[0];
                    Log.e("--type=","-"+roundTypeMap.size()+"-"+roundTypeMap.keySet().toArray()[0]);
                    icon = R.drawable.ic_big_green_point;
                }
                mImageView.setImageResource(icon);

                mLinearLayout.addView(mImageView);

                endKey--;
            }
            linearLayout.addView(mLinearLayout);
        }
    }

    /**
     * Sums the round durations of a day; a null record counts as 0.
     */
    private long getDayTotalDuration(DayRecord dayRecord) {
        long totalDuration = 0;
        if (dayRecord != null) {
            int size = dayRecord.rounds.size();
            for (int j = 0; j < size; j++) {
                RoundRecord roundRecord = dayRecord.rounds.get(j);
                totalDuration += roundRecord.getDuration();
            }
        }
        return totalDuration;
    }

    /**
     * Collects a day's distinct round types, each mapped to itself. It returns null when the day
     * has no record, which buildLast30Dots reads as no workout.
     */
    private HashMap<Integer, Integer> getRoundTypeMap(DayRecord dayRecord) {
        if (dayRecord == null) {
            return null;
        }
        HashMap<Integer, Integer> roundTypeMap = new HashMap();
        int length = dayRecord.rounds.size();
        for (int i = 0; i < length; i++) {
            RoundRecord record = dayRecord.rounds.get(i);
            roundTypeMap.put(record.type, record.type);
        }
        return roundTypeMap;
    }

    /**
     * Shows the weight for selectedDate, converted to the user's unit. Unit 0 appends the lb label
     * and any other unit the kg label, and a value that is not above 0 shows the no-data text.
     */
    public void updateWeight() {
        StatsRecord stats = UserStatsDao.getRecordForDate(activity, selectedDate);
        int weightUnit = WorkoutPrefs.getWeightUnit(activity);
        double weightValue = UnitConverter.convertWeight(stats.getWeight(), weightUnit);
        String weightString = null;
        if (Double.compare(weightValue, 0.0) > 0) {
            weightString = UnitConverter.formatDecimal(2, weightValue);
            if (weightUnit == 0) {
                weightString += activity.getString(R.string.lb);
            } else {
                weightString += activity.getString(R.string.kg);
            }
        } else {
            weightString = activity.getResources().getString(R.string.no_data);
        }

        weightText.setText(weightString);
    }

    /**
     * The chosen date replaces selectedDate and everything is redrawn, then the date is passed to
     * the host if it implements DateSelectListener. Any exception while building or showing the
     * dialog is printed, and the picker does not appear.
     */
    public void showDatePicker() {
        try {
            SMDatePickerDialog smDatePickerDialog = new SMDatePickerDialog();
            smDatePickerDialog.setDateSetListener(new SMDatePickerDialog.DateSetListener() {
                @Override
                public void onDateSet(long date) {
                    selectedDate = date;
                    refreshAll();
                    if (activity instanceof DateSelectListener) {
                        ((DateSelectListener) activity).onDateSelected(date);
                    }
                }
            });
            smDatePickerDialog.show(getChildFragmentManager(), "DialogFragment");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ad area shows only when TtsManager2 reports availability and the remove_ads flag is
     * false.
     */
    private void updateAdVisibility() {
        boolean isAvalible = TtsManager2.getInstance().isAvailable(activity);
        if (!isAvalible) {
            adLayout.setVisibility(View.GONE);
        } else {
            boolean hideAd = WorkoutPrefs.getBoolean2(activity, "remove_ads", false);
            if (hideAd) {
                adLayout.setVisibility(View.GONE);
            } else {
                adLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public String getFragmentName() {
        return "ResultCalendarFragment";
    }

    @Override
    public void onDestroyView() {
        // Clears the weight chart's listener, so it stops calling back into this fragment once its
        // views are gone.
        Fragment weightFragment = getChildFragmentManager().findFragmentByTag("WeightChartFragment");
        if (weightFragment != null && weightFragment.isAdded()) {
            ((WeightChartFragment) weightFragment).setListener(null);
        }
        super.onDestroyView();
    }



    @Override
    public void onDataChanged() {
        updateWeight();
        if (activity instanceof WeightChartFragment.OnDataChangeListener) {
            ((WeightChartFragment.OnDataChangeListener) activity).onDataChanged();
        }
        Fragment bmiFragment = getChildFragmentManager().findFragmentByTag("BMIFragment");
        if (bmiFragment != null) {
            ((BMIFragment) bmiFragment).reload();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the grid's day views when the fragment itself is destroyed.
        if (calendarView != null) {
            calendarView.removeAllViews();
        }
        super.onDestroy();
    }

    /**
     * First draw of the grid, run once from the global layout callback after the header has a
     * width. It uses the same layout arithmetic as updateMonthView, but cells get no records
     * attached, and the title for any language index other than 7 joins year and month with no
     * space.
     */
    private void updateCalendarGrid(long timeInMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Update month title
        if (WorkoutPrefs.getInt2(activity,"langage_index",-1) == 7) {
            monthTitle.setText(activity.getResources().getStringArray(R.array.month_simple)[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));
        } else {
            monthTitle.setText(String.valueOf(calendar.get(Calendar.YEAR))+ activity.getResources().getStringArray(R.array.month_simple)[calendar.get(Calendar.MONTH)] );
        }

        int startMillis = 0;
        long firstDayMillis = calendar.getTimeInMillis();
        int currentMonth = calendar.get(Calendar.MONTH);

        int firstOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        firstOfWeek = firstOfWeek - 1;

        // Get the number of days in month
        int daysInMonth = getDaysInMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));

        // Calculate the blank grid number of the first line of the calendar
        int blanksInWeek = firstOfWeek < startMillis ? 7 : firstOfWeek - startMillis;

        //Calculate the total number of weeks
        int totalDays = daysInMonth + blanksInWeek;
        int weeksInMonth = totalDays % 7 == 0 ? (totalDays / 7) : (totalDays / 7 + 1);
        calendarView.removeAllViews();

        // Width of one day cell, taken from the week header
        int gridWidth = this.firstOfWeek.getWidth();

        for (int i = 0; i < weeksInMonth; i++) {
            LinearLayout weekLayout = new LinearLayout(activity);
            weekLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            weekLayout.setOrientation(LinearLayout.HORIZONTAL);
            for (int j = 0; j < 7; j++) {
                int date = i * 7 + j;
                long dateMillis = 0;
                if (date < blanksInWeek) {
                    dateMillis = firstDayMillis - (blanksInWeek - date) * 86400000L;
                } else {
                    dateMillis = firstDayMillis + (date - blanksInWeek) * 86400000L;
                }
                CalendarDay day = new CalendarDay(dateMillis);
                if (dateMillis == timeInMillis) {
                    day.selected = true;
                }
                
                
                CalendarDayView gridView = new CalendarDayView(activity, gridWidth, gridWidth, currentMonth);
                gridView.setData(day);
                gridView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap works as in updateMonthView: it rebuilds UTC midnight of the
                        // cell's day, stores it in selectedDate and refreshes, and that refresh
                        // later redraws this grid with records.
                        CalendarDayView dayView = (CalendarDayView) view;
                        CalendarDay data = dayView.getData();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                        calendar.set(Calendar.YEAR, data.year);
                        calendar.set(Calendar.MONTH, data.month);
                        calendar.set(Calendar.DAY_OF_MONTH, data.day);
                        calendar.set(Calendar.HOUR_OF_DAY, 0);
                        calendar.set(Calendar.MINUTE, 0);
                        calendar.set(Calendar.SECOND, 0);
                        calendar.set(Calendar.MILLISECOND, 0);
                        selectedDate = calendar.getTimeInMillis();
                        refreshAll();

                    }
                });
                weekLayout.addView(gridView);
            }
            calendarView.addView(weekLayout);
        }
    }

    @Override
    public void onBmiChanged() {
        updateWeight();
        if (activity instanceof WeightChartFragment.OnDataChangeListener) {
            ((WeightChartFragment.OnDataChangeListener) activity).onDataChanged();
        }
        Fragment weightFragment = getChildFragmentManager().findFragmentByTag("WeightChartFragment");
        if (weightFragment != null) {
            ((WeightChartFragment) weightFragment).drawChart();
        }
    }

    /**
     * Implemented by a host that wants the date chosen in the picker; taps on grid cells do not
     * call it.
     */
    public interface DateSelectListener {
        void onDateSelected(long dateInMillis);
    }

}

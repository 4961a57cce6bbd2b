/*
 * Tests for the report tab, reached by starting MainActivity with the extra "tab" set to 1, the
 * same way history's back does. The first test seeds totals and one stored workout before the
 * activity is built. It then checks the total workouts and minutes, the mark on today's day in the
 * week strip, the BMI view, the weight chart child fragment, and that the history button starts
 * LWHistoryActivity. The second test checks that a stored height in centimetres is shown in feet
 * and inches. The default time zone is process-wide, so it is put back after each test.
 */
package com.zentaro.noequipment.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaro.noequipment.LWHistoryActivity;
import com.zentaro.noequipment.MainActivity;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.data.WorkoutStore;
import com.zentaro.noequipment.model.DayRecord;
import com.zentaro.noequipment.model.RoundRecord;
import com.zj.ui.resultpage.view.BMIView;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The report tab, opened as history's back does (MainActivity with "tab" 1). */
@RunWith(RobolectricTestRunner.class)
public class ReportFragmentTest {
    /**
     * Captured when the test instance is built, before the test body changes the default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void reportShowsTotalsTheWeekBmiAndChartAndLinksToHistory() {
        // a phone west of UTC: the week strip still marks the day of the workout
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        android.content.Context app = RuntimeEnvironment.getApplication();
        // These preferences are written before the activity is built, because the tab reads them
        // when it is created.
        WorkoutPrefs.putBoolean2(app, "has_get_all_work", true);
        WorkoutPrefs.putInt2(app, "total_workout", 3);
        // 600000 ms is 10 minutes, which the tab must show as "10" with the minutes tag.
        WorkoutPrefs.putLong2(app, "total_exercise_time", 600000L);
        long today = DateUtil.startOfDayMillis(System.currentTimeMillis());
        DayRecord day = new DayRecord(app, -1, 0, today, null);
        RoundRecord round = new RoundRecord(null);
        // The round runs from 1 s to 301 s after the start of today, so it lasts 300000 ms (five
        // minutes) and falls on today.
        round.startTime = today + 1000;
        round.endTime = today + 301000;
        round.type = 11;
        day.rounds.add(round);
        WorkoutStore.saveWorkout(app, day);

        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tab", 1)).setup().get();
        // Advances the paused looper by 400 ms so delayed posts from the tab's setup run before
        // any view is read.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ReportFragment);

        assertEquals("3", ((TextView) main.findViewById(R.id.text_total_workouts)).getText().toString());
        assertEquals("10", ((TextView) main.findViewById(R.id.text_total_times)).getText().toString());
        assertEquals(main.getString(R.string.minutes), ((TextView) main.findViewById(R.id.tv_time_tag)).getText().toString());

        ViewGroup week = main.findViewById(R.id.calendar_view);
        assertEquals(7, week.getChildCount());
        // The column is found from today's weekday in GMT, not in the New York default zone. So
        // the check follows the stored day even though that instant falls on the previous local
        // date. Sunday maps to child 0 and Saturday to child 6.
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT+00:00"));
        c.setTimeInMillis(today);
        ImageView todayImage = week.getChildAt(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY).findViewById(R.id.image_week_day);
        // The shadow records which resource the drawable was inflated from, so the complete mark
        // is checked by resource id.
        assertEquals(R.drawable.ic_goal_complete, shadowOf(todayImage.getDrawable()).getCreatedFromResId());

        assertTrue(((ViewGroup) main.findViewById(R.id.bmi_view_layout)).getChildAt(0) instanceof BMIView);
        ReportFragment report = (ReportFragment) main.getSupportFragmentManager().findFragmentByTag("ReportFragment");
        assertTrue(report.getChildFragmentManager().findFragmentByTag("WeightChartFragment") instanceof WeightChartFragment);

        main.findViewById(R.id.button_history).performClick();
        Intent next;
        // Skips started intents that have no component, stopping at the first explicit one. If
        // none is found, next is null and the following line throws.
        while ((next = shadowOf(main).getNextStartedActivity()) != null && next.getComponent() == null) { }
        assertEquals(LWHistoryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void heightShowsInFeetAndInches() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // 180 cm / 2.54 is 70.87 in, which is 5 ft with 10.87 in left over, shown rounded to one
        // decimal as "5 ft 10.9 in".
        WorkoutPrefs.setLastInputHeight(app, 180f); // 70.87 in
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("tab", 1)).setup().get();
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("5 ft 10.9 in", ((TextView) main.findViewById(R.id.text_height)).getText().toString());
    }
}

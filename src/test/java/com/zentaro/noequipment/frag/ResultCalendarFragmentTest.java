/*
 * Robolectric test of the workout calendar fragment, hosted alone in a bare AppCompatActivity. It
 * stores workouts for today and for two, three and four days back, then adds the fragment and lets
 * its loading finish. It checks the longest and current streaks, and that each cell in the grid
 * carries records only on a workout day. It also checks that a workout day draws a circle and a
 * rest day does not, and that tapping a day fills the detail list with one row per round, with its
 * duration. The cells helper walks the grid, and drawsCircle detects drawing through a recording
 * Canvas.
 */
package com.zentaro.noequipment.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.data.WorkoutStore;
import com.zentaro.noequipment.model.CalendarDay;
import com.zentaro.noequipment.model.DayRecord;
import com.zentaro.noequipment.utils.DateUtils;
import com.zentaro.noequipment.view.CalendarDayView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResultCalendarFragmentTest {

    /**
     * Builds one round in the JSON form the DayRecord constructor takes. The end is start plus
     * minutes × 60000 ms, so minutes 10 gives a round 600000 ms long.
     */
    private static JSONObject round(long start, long minutes) throws Exception {
        return new JSONObject().put("start", start).put("end", start + minutes * 60000L).put("type", 11)
                .put("order", new JSONArray(Arrays.asList(0, 1))).put("entries", new JSONArray());
    }

    /**
     * The grid holds one child per week and each week holds CalendarDayView cells, so the result
     * runs row by row from the top-left cell.
     */
    private static List<CalendarDayView> cells(View root) {
        List<CalendarDayView> cells = new ArrayList<>();
        LinearLayout grid = root.findViewById(R.id.calendar_view);
        for (int i = 0; i < grid.getChildCount(); i++) {
            ViewGroup week = (ViewGroup) grid.getChildAt(i);
            for (int j = 0; j < week.getChildCount(); j++) {
                cells.add((CalendarDayView) week.getChildAt(j));
            }
        }
        return cells;
    }

    /** Whether the cell draws the filled circle that marks a workout day. */
    private static boolean drawsCircle(View cell) {
        // A one-element array, so the anonymous Canvas can set the flag.
        final boolean[] circle = {false};
        // The Canvas subclass notes any drawCircle call instead of painting. The 200×200 bitmap
        // only gives the canvas something to draw into.
        cell.draw(new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                circle[0] = true;
            }
        });
        return circle[0];
    }

    @Test
    public void showsStreaksMarksWorkoutDaysAndTheTappedDaysRounds() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the not-yet-created activity so AppCompat views inflate with an
        // AppCompat theme during setup.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        long today = DateUtil.startOfDayMillis(System.currentTimeMillis());
        List<Integer> workoutDays = new ArrayList<>();
        // today (two rounds) and a run of three days that ended the day before yesterday
        for (int back : new int[]{0, 2, 3, 4}) {
            // Each day is taken as a whole number of 86400000 ms steps back from today's start.
            long day = today - back * 86400000L;
            // Every day gets a 10-minute round one hour in; today also gets a 5-minute round two
            // hours in, so today holds two rounds.
            JSONArray rounds = new JSONArray().put(round(day + 3600000L, 10));
            if (back == 0) {
                rounds.put(round(day + 7200000L, 5));
            }
            assertTrue(WorkoutStore.saveWorkout(activity, new DayRecord(activity, -1, 0, day, rounds)));
            workoutDays.add(DateUtils.millisToDays(day));
        }

        ResultCalendarFragment fragment = ResultCalendarFragment.newInstance(false);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "calendar").commitNow();
        // Advances the looper by 500 ms so delayed loading posts reach the views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = fragment.getView();
        // The longest run is 3 (four, three and two days back). The current run is 1, because
        // yesterday has no workout and today stands alone.
        assertEquals("3", ((TextView) root.findViewById(R.id.max_continuous)).getText().toString());
        assertEquals("1", ((TextView) root.findViewById(R.id.current_continuous)).getText().toString());

        CalendarDayView todayCell = null;
        CalendarDayView restDay = null;
        CalendarDay first = new CalendarDay(today);
        for (CalendarDayView cell : cells(root)) {
            CalendarDay day = cell.getData();
            // Holds for every cell, including days from the neighbouring months shown in the grid:
            // records are present exactly when the day key is a workout day.
            assertEquals("day " + day.dayKey, workoutDays.contains(day.dayKey), day.records != null);
            if (day.dayKey == first.dayKey) {
                todayCell = cell;
            } else if (day.records == null && day.month == first.month) {
                restDay = cell;
            }
        }
        assertEquals(2, todayCell.getData().records.rounds.size());
        assertTrue(drawsCircle(todayCell));
        assertEquals(false, drawsCircle(restDay));

        LinearLayout details = root.findViewById(R.id.detail_list);
        restDay.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a day without records leaves the detail list empty.
        assertEquals(0, details.getChildCount());
        // Today's cell is found again by its day key after the first tap, so the second tap goes
        // to the cell now in the grid.
        todayCell = null;
        for (CalendarDayView cell : cells(root)) {
            if (cell.getData().dayKey == first.dayKey) {
                todayCell = cell;
            }
        }
        todayCell.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, details.getChildCount());
        // Detail rows follow the order of the rounds, and each duration comes from end minus
        // start: 10 minutes, then 5.
        assertEquals("10 minutes", ((TextView) details.getChildAt(0).findViewById(R.id.duration)).getText().toString());
        assertEquals("5 minutes", ((TextView) details.getChildAt(1).findViewById(R.id.duration)).getText().toString());
    }
}

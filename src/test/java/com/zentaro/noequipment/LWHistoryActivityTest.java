/*
 * Saves one five-minute workout for today through WorkoutStore, then opens the history screen and
 * checks what it shows. The calendar grid must mark only today's cell, and the week list must show
 * a single entry with the count, the duration and one detail child. The data is written before the
 * activity is built, so the screen finds it on its first load. Because the list loads on a worker
 * thread, the test polls the main looper until a row appears.
 */
package com.zentaro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.data.WorkoutStore;
import com.zentaro.noequipment.model.CalendarDay;
import com.zentaro.noequipment.model.DayRecord;
import com.zentaro.noequipment.model.RoundRecord;
import com.zentaro.noequipment.utils.DateUtils;
import com.zentaro.noequipment.view.CalendarDayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LWHistoryActivityTest {
    @Test
    public void historyMarksWorkoutDaysAndListsTheWeek() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The time is cut to the start of the day, so both round times fall on the same day.
        // DateUtils.millisToDays then gives the same key as the calendar cells.
        long today = DateUtil.startOfDayMillis(System.currentTimeMillis());
        DayRecord day = new DayRecord(app, -1, 0, today, null);
        RoundRecord round = new RoundRecord(null);
        round.startTime = today + 1000;
        // The round runs from 1000 to 301000 ms, which is 300000 ms or five minutes. That is the
        // "05:00" expected in the list row.
        round.endTime = today + 301000;
        round.type = 11;
        day.rounds.add(round);
        // The workout must be stored before the activity is built, since the screen reads it while
        // it starts.
        WorkoutStore.saveWorkout(app, day);

        LWHistoryActivity history = Robolectric.buildActivity(LWHistoryActivity.class,
                new Intent(app, LWHistoryActivity.class)).setup().get();
        // the calendar fills 300 ms after start; the week list loads on a worker thread
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
        ViewGroup list = history.findViewById(R.id.listview);
        // Polls up to 100 times at 20 ms each, about two seconds, and stops as soon as a row
        // exists. Each pass idles the looper so results posted by the worker thread reach the
        // list.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(history.getString(R.string.history), history.getSupportActionBar().getTitle());

        int todayKey = DateUtils.millisToDays(today);
        ViewGroup grid = history.findViewById(R.id.calendar_view);
        int marked = 0;
        // Walks every cell of every row. Only today's cell may carry records, and `marked` must
        // end at 1, so today appears exactly once in the grid.
        for (int r = 0; r < grid.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) grid.getChildAt(r);
            for (int d = 0; d < row.getChildCount(); d++) {
                CalendarDay cell = ((CalendarDayView) row.getChildAt(d)).getData();
                if (cell.dayKey == todayKey) {
                    assertNotNull(cell.records);
                    marked++;
                } else {
                    assertNull(cell.records);
                }
            }
        }
        assertEquals(1, marked);

        assertEquals(1, list.getChildCount());
        // The row text is the workout count, the workout label and the total duration in mm:ss.
        assertEquals("1 " + history.getString(R.string.workout) + " 05:00",
                ((TextView) list.getChildAt(0).findViewById(R.id.text_workout_info)).getText().toString());
        // One saved round should give exactly one child in the detail layout.
        assertEquals(1, ((ViewGroup) list.getChildAt(0).findViewById(R.id.layout_detail)).getChildCount());
    }
}

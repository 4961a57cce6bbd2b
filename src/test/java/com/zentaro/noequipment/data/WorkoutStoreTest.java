/*
 * Round-trips workout days and body weights through the WorkoutStore and UserStatsDao storage. A
 * DayRecord holding RoundRecords is saved, then read back by date, by date range, by week, and as
 * streak counts. A second save of the same day updates that day rather than adding another.
 * Weights are stored per date, where a later save on the same date replaces the earlier one, and
 * are queried as latest, from a date, and as a history.
 */
package com.zentaro.noequipment.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zentaro.noequipment.model.DayEntry;
import com.zentaro.noequipment.model.DayRecord;
import com.zentaro.noequipment.model.PauseRecord;
import com.zentaro.noequipment.model.RoundRecord;
import com.zentaro.noequipment.model.WeekStats;
import com.zentaro.noequipment.model.WeightRecord;
import com.zentaro.noequipment.utils.DateUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkoutStoreTest {
    /**
     * Milliseconds in one day, used to step back from today in whole days.
     */
    private static final long DAY = 86400000L;
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Midnight of today, so every offset of whole days below also lands on a midnight.
     */
    private final long today = DateUtil.startOfDayMillis(System.currentTimeMillis());

    /** A round of type 11 played as CountDownService records it: one exercise with one pause. */
    private RoundRecord round(long start) {
        RoundRecord round = new RoundRecord(null);
        round.startTime = start;
        // A duration of 300000 ms, which is five minutes, is the value the duration and weekly
        // totals are checked against.
        round.endTime = start + 300000;
        round.type = 11;
        round.planOrder.add(0);
        DayEntry entry = new DayEntry(null);
        entry.exerciseIndex = 0;
        entry.pauseRecords.add(new PauseRecord(null));
        round.entries.add(entry);
        return round;
    }

    @Test
    public void aFinishedRoundSavedForTodayReadsBackByDateRangeWeekAndStreak() {
        DayRecord day = new DayRecord(context, -1, 0, today, null);
        day.rounds.add(round(today + 1000));
        assertTrue(WorkoutStore.saveWorkout(context, day));

        DayRecord stored = WorkoutStore.getWorkoutByDate(context, today);
        RoundRecord read = stored.rounds.get(0);
        // The duration is end minus start: (start + 300000) - start = 300000.
        assertEquals(300000, read.getDuration());
        assertEquals(11, read.type);
        assertEquals(1, read.entries.get(0).pauseRecords.size());
        // The range covers the seven days ending today. The resulting map is keyed by the day
        // number from DateUtils.millisToDays, not by milliseconds.
        assertEquals(1, WorkoutStore.getWorkoutsInRange(context, today - 6 * DAY, today)
                .get(DateUtils.millisToDays(today)).rounds.size());
        List<WeekStats> weeks = WorkoutStore.getWeeklyStats(context);
        assertEquals(1, weeks.get(0).getWorkoutCount());
        assertEquals(300000, weeks.get(0).getTotalDuration());
        // With one day saved, both streak values are 1.
        assertArrayEquals(new int[]{1, 1}, WorkoutStore.getStreaks(context, DateUtils.millisToDays(today)));
    }

    @Test
    public void aSecondRoundUpdatesTheDaysRowAndYesterdayExtendsTheStreak() {
        // Days are saved at today-3, today-1 and today, leaving a gap at today-2, so there are two
        // separate runs of days.
        DayRecord older = new DayRecord(context, -1, 0, today - 3 * DAY, null);
        older.rounds.add(round(today - 3 * DAY));
        WorkoutStore.saveWorkout(context, older);
        DayRecord yesterday = new DayRecord(context, -1, 0, today - DAY, null);
        yesterday.rounds.add(round(today - DAY));
        WorkoutStore.saveWorkout(context, yesterday);
        DayRecord day = new DayRecord(context, -1, 0, today, null);
        day.rounds.add(round(today));
        WorkoutStore.saveWorkout(context, day);

        DayRecord stored = WorkoutStore.getWorkoutByDate(context, today);
        // The stored record is read back and given a second round before saving, which exercises
        // the update path for a day that already has a row.
        stored.rounds.add(round(today + 400000));
        WorkoutStore.saveWorkout(context, stored);

        assertEquals(3, WorkoutStore.getWorkouts(context, true).size());
        assertEquals(2, WorkoutStore.getWorkoutByDate(context, today).getWorkoutCount());
        // Each round holds one exercise entry: 1 (today-3) + 1 (yesterday) + 2 (today) = 4.
        assertEquals(4, WorkoutStore.getRecentExerciseCount(context));
        // the current streak is the newest run (today and yesterday), not the older one
        assertArrayEquals(new int[]{2, 2}, WorkoutStore.getStreaks(context, DateUtils.millisToDays(today)));
    }

    @Test
    public void aWeightSavedForADateReadsBack() {
        assertTrue(UserStatsDao.saveWeight(context, today - 10 * DAY, 70));
        assertTrue(UserStatsDao.saveWeight(context, today - 2 * DAY, 72));
        assertEquals(72, UserStatsDao.getLatestWeight(context), 0);
        // The only weight on or after today-9 is the 72 saved at today-2, so that is what comes
        // back.
        assertEquals(72, UserStatsDao.getWeightFrom(context, today - 9 * DAY), 0);
        List<WeightRecord> history = UserStatsDao.getWeightHistory(context, today - 30 * DAY, today);
        assertEquals(2, history.size());
        // History is ordered oldest first, so the today-10 entry at 70 comes before the 72.
        assertEquals(70, history.get(0).weight, 0);
        assertEquals(today - 10 * DAY, history.get(0).time);

        // a second save on the same date replaces that day's weight
        assertTrue(UserStatsDao.saveWeight(context, today - 2 * DAY, 71));
        // The history still has two entries, and the latest value is now 71, so the same date was
        // overwritten, not appended.
        assertEquals(2, UserStatsDao.getWeightHistory(context, today - 30 * DAY, today).size());
        assertEquals(71, UserStatsDao.getLatestWeight(context), 0);
    }
}

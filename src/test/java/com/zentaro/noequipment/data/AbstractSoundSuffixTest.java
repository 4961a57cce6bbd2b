/*
 * Tests the day-by-day challenge progress that AbstractSoundSuffix keeps in preferences while
 * workout type 21 is selected, and the workout status that AppState resets or clears. The tests
 * write "current_type" through WorkoutPrefs first, because the static AbstractSoundSuffix methods
 * read it and act on that shared preference state. Each test depends on the order of its own
 * calls.
 */
package com.zentaro.noequipment.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zentaro.noequipment.model.RoundRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbstractSoundSuffixTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theChallengeAdvancesWhenADayIsRecordedAndResets() {
        WorkoutPrefs.putInt2(context, "current_type", 21);
        // The current day is written back as it stands, so the stored day is explicit before the
        // file path is read. Day 0 maps to challenge_day1.json, so the file number is the day plus
        // one.
        AbstractSoundSuffix.setCurrentDay(context, AbstractSoundSuffix.getCurrentDay(context));
        assertEquals("json/challenge_day1.json", PlainSuffix.getInstance().getFilePath(context));
        AbstractSoundSuffix.recordWorkoutComplete(context);

        assertEquals(1, AbstractSoundSuffix.getCurrentDay(context));
        // Of 21 days, 1 is done, so 20 are left. The percentage is 1 / 21 = 4.76, which is cut to
        // 4, not rounded to 5.
        assertEquals(20, AbstractSoundSuffix.getDaysLeft(context));
        assertEquals(4, AbstractSoundSuffix.getProgressPercent(context));
        assertTrue(AbstractSoundSuffix.isChallengeInProgress(context));
        assertEquals(1, AbstractSoundSuffix.getElapsedDays(context));
        assertEquals("json/challenge_day2.json", PlainSuffix.getInstance().getFilePath(context));

        // Resetting to 0 returns every derived value to its starting point: day 0, 21 days left,
        // and no challenge in progress.
        AbstractSoundSuffix.resetProgress(context, 0);
        assertEquals(0, AbstractSoundSuffix.getCurrentDay(context));
        assertEquals(21, AbstractSoundSuffix.getDaysLeft(context));
        assertFalse(AbstractSoundSuffix.isChallengeInProgress(context));
    }

    @Test
    public void replayingAnEarlierDayOrAnotherWorkoutDoesNotAdvanceTheChallenge() {
        WorkoutPrefs.putInt2(context, "current_type", 21);
        AbstractSoundSuffix.recordWorkoutComplete(context);
        // After one recorded day, the day is moved back to 0. Recording again ends on day 1, the
        // same as before, not on day 2.
        AbstractSoundSuffix.setCurrentDay(context, 0);
        assertEquals(1, AbstractSoundSuffix.getCustomPlan(context));
        AbstractSoundSuffix.recordWorkoutComplete(context);
        assertEquals(1, AbstractSoundSuffix.getCurrentDay(context));

        // Type 11 is not the challenge type, so completing it leaves day 1 untouched.
        WorkoutPrefs.putInt2(context, "current_type", 11);
        AbstractSoundSuffix.setCurrentDay(context, 1);
        AbstractSoundSuffix.recordWorkoutComplete(context);
        assertEquals(1, AbstractSoundSuffix.getCurrentDay(context));
    }

    @Test
    public void aNewWorkoutsResetLeavesTheStatusIdleAndAnUnfinishedOneIsCleared() {
        AppState state = AppState.getInstance(context);
        WorkoutPrefs.putCacheInt(context, "current_status", 5);
        RoundRecord old = state.roundRecord;
        AppState.resetState(context);
        assertEquals(0, WorkoutPrefs.getCacheInt(context, "current_status", -1));
        // resetState puts a new RoundRecord into the same AppState instance, so a caller still
        // holding the old reference keeps the stale round.
        assertNotSame(old, state.roundRecord);

        state.roundRecord.startTime = 1234;
        WorkoutPrefs.putCacheInt(context, "current_status", 2);
        AppState.clearStatus(context);
        assertEquals(0, state.roundRecord.startTime);
        // clearStatus zeroes the round's start time. The status reads back as the -1 fallback
        // given here, not the 0 that resetState leaves.
        assertEquals(-1, WorkoutPrefs.getCacheInt(context, "current_status", -1));
    }
}

/*
 * Checks the exercise helpers against bundled assets. It covers loading a plan by workout type, a
 * saved reordered plan taking precedence over its asset, animation frames looked up by exercise
 * id, and calorie estimates from the stored profile. Robolectric gives each test a fresh
 * application, so preferences written in one test do not reach another.
 */
package com.zentaro.noequipment.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.ExerciseExtras;
import com.zentaro.noequipment.model.ExerciseItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExerciseUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aWorkoutTypesPlanLoadsWithItsExerciseNamesAndTimes() {
        // Type 11 resolves to the asset path checked at the end. The names and times below all
        // come from that one plan.
        ArrayList<ExerciseItem> items = ExerciseHelper.getExerciseList(context, 11);
        assertEquals(4, items.size());
        assertEquals("Jumping Jacks", items.get(0).getName());
        assertEquals(30, items.get(0).getActionTime());
        assertArrayEquals(new String[]{"Jumping Jacks", "Wall Push-ups", "Box Push-ups", "Cobra Stretch"},
                ExerciseUtils.getExerciseNames(context, 11));
        assertArrayEquals(new int[]{30, 10, 8, 20}, ExerciseUtils.getActionTimes(context, 11));
        assertEquals("json/chest_beginner.json", ExerciseUtils.getDataFilePath(11));
    }

    @Test
    public void aReorderedPlanSavedUnderItsPathLoadsBackInsteadOfTheAsset() {
        // as WorkOutTabFragment.openWorkout and InstructionActivity.saveWorkoutData do
        WorkoutPrefs.setDataFilePath(context, ExerciseUtils.getDataFilePath(14));
        ArrayList<ExerciseItem> items = ExerciseHelper.getExerciseList(context, 14);
        Collections.reverse(items);
        // The reversed list is saved as JSON under a key equal to its asset path. Later reads for
        // type 14 return this copy instead of the asset.
        WorkoutPrefs.putString2(context, WorkoutPrefs.getDataFilePath(context), ExerciseUtils.toJson(items));

        assertArrayEquals(new String[]{"Plank", "Reverse Crunch", "Abdominal Crunches", "Jumping Jacks"},
                ExerciseUtils.getExerciseNames(context, 14));
        // The times move with their exercises: the asset's 30, 12, 10, 20 reversed gives 20, 10,
        // 12, 30.
        assertArrayEquals(new int[]{20, 10, 12, 30}, ExerciseUtils.getActionTimes(context, 14));
        // Type 11 has its own path, so the saved copy for type 14 leaves it unchanged.
        assertEquals("Jumping Jacks", ExerciseUtils.getExerciseNames(context, 11)[0]);
    }

    @Test
    public void framesOfAnExerciseAreFoundByItsIdForWorkoutsAndChallengeDays() {
        // The arguments are the workout type and then the exercise id. Id 1 in type 11 gives two
        // frames, the first lasting 500 ms.
        ExerciseExtras frames = ItemCacheHelper.getCachedItem(context, 11, 1);
        assertEquals(2, frames.getFrameCount());
        assertTrue(frames.isAnimated());
        assertEquals("images/jumping_jacks/0.png", frames.getFrame(0).getImagePath());
        assertEquals("images/jumping_jacks/1.png", frames.getFrame(1).getImagePath());
        assertEquals(500, frames.getFrame(0).getDuration());
        // Type 21 with exercise id 25 resolves the same way to plank frames.
        assertEquals("images/plank/1.png", ItemCacheHelper.getCachedItem(context, 21, 25).getFrame(1).getImagePath());
    }

    @Test
    public void caloriesFollowTheStoredProfile() {
        // With no stored profile, the estimate for 600000 ms, ten minutes, is 0.
        assertEquals(0.0, CalorieCalculator.calculateCalories(context, 600000), 0);
        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        WorkoutPrefs.putLong2(context, "user_birth_date", birth.getTimeInMillis());
        WorkoutPrefs.setLastInputWeight(context, 70f);
        assertTrue(CalorieCalculator.hasUserProfile(context));
        // With age 30 and 70 kg the estimate is 302.9, and storing gender 0 changes it to 275.4. A
        // delta of 0 demands these exact doubles.
        assertEquals(302.9, CalorieCalculator.calculateCalories(context, 600000), 0);
        WorkoutPrefs.putInt2(context, "user_gender", 0);
        assertEquals(275.4, CalorieCalculator.calculateCalories(context, 600000), 0);
    }
}

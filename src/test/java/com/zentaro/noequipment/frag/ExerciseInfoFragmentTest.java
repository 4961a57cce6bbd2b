/*
 * Checks that the exercise info page for workout type 11 steps forward on next. After the step it
 * must show the second exercise's name and intro and its 1-based position against the total. The
 * expected values are read from the same ExerciseUtils and ExercisesUtils data that the page
 * reads.
 */
package com.zentaro.noequipment.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zj.lib.guidetips.ExerciseVo;
import com.zj.lib.guidetips.ExercisesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExerciseInfoFragmentTest {

    @Test
    public void showsTheExercisesNameTipsAndFrames() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Workout type 11 and current task 0 set the page to open on the first exercise.
        WorkoutPrefs.setCurrentType(activity, 11);
        WorkoutPrefs.putCacheInt(activity, "current_task", 0);
        ExerciseInfoFragment page = new ExerciseInfoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View view = page.getView();

        int total = ExerciseUtils.getWorkoutActions(activity, 11).size();
        // The second exercise is looked up by its action id in the exercise map.
        ExerciseVo second = ExercisesUtils.getInstance(activity).exerciseMap
                .get(ExerciseUtils.getWorkoutActions(activity, 11).get(1).getActionId());
        view.findViewById(R.id.btn_next).performClick();
        assertEquals(second.name, ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(second.introduce, ((TextView) view.findViewById(R.id.tv_detail)).getText().toString());
        // Position is shown 1-based, so index 1 shows "2", and the total carries a leading slash.
        assertEquals("2", ((TextView) view.findViewById(R.id.tv_pos_curr)).getText().toString());
        assertEquals("/" + total, ((TextView) view.findViewById(R.id.tv_pos_total)).getText().toString());
        // the first frame of the exercise is on screen
        assertNotNull(((ImageView) view.findViewById(R.id.iv_exercise)).getDrawable());
    }
}

/*
 * Tests the rest page between exercises, using values placed in the WorkoutPrefs cache. The label
 * must show the next exercise's number over the total, followed by its name. The countdown ring
 * must draw the cached count left and follow decreases of that count, but never increases.
 */
package com.zentaro.noequipment.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.view.CircleCountdownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class FragmentRestMaleTest {

    @Test
    public void restPageCountsDownOnTheRing() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WorkoutPrefs.setCurrentType(activity, 11);
        // Task 1 of 3 with 12 of 30 counts left means the page should show the second exercise as
        // "2/3" and draw 12.
        WorkoutPrefs.putCacheInt(activity, "current_task", 1);
        WorkoutPrefs.putCacheInt(activity, "current_total_task", 3);
        WorkoutPrefs.putCacheInt(activity, "total_counts", 30);
        WorkoutPrefs.putCacheInt(activity, "left_counts", 12);
        FragmentRestMale page = new FragmentRestMale();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();

        String next = ExerciseUtils.getExerciseNames(activity, 11)[1];
        // Index 1 of the names for type 11 is the exercise that comes after this rest.
        assertEquals("2/3 " + next, ((TextView) page.getView().findViewById(R.id.tv_exercise)).getText().toString());
        LinearLayout ringLayout = page.getView().findViewById(R.id.ly_countdown);
        CircleCountdownView ring = (CircleCountdownView) ringLayout.getChildAt(0);
        assertEquals("12", drawnCount(ring));

        // the service counts down in the cache; the ring shows it on the next frame
        WorkoutPrefs.putCacheInt(activity, "left_counts", 11);
        // The ring reads the cache when it draws, so the new count shows with no wait.
        assertEquals("11", drawnCount(ring));
        // and never goes back up
        WorkoutPrefs.putCacheInt(activity, "left_counts", 20);
        // A higher cached count of 20 is ignored, so the ring keeps its lowest value, 11.
        assertEquals("11", drawnCount(ring));
        assertTrue(page.timer != null);
    }

    private String drawnCount(CircleCountdownView ring) {
        // measure(0, 0) passes unspecified specs for both sides.
        ring.measure(0, 0);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        ring.draw(canvas);
        // Only the first text event is returned, so this relies on the count being the first text
        // the ring draws.
        return shadowOf(canvas).getDrawnTextEvent(0).text;
    }
}

/*
 * Two Robolectric tests of the exercise catalogue screen and the preview it opens. The first waits
 * for the list to fill, checks its size and first and last titles, and clicks the second row. It
 * then checks the preview's title, video row, tip rows, video link, next-exercise button and drawn
 * frame. The second seeds AllExerciseActivity's static exercises list as empty and expects the
 * preview to finish instead of crashing.
 */
package com.zentaro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AllExerciseActivityTest {

    /**
     * Throws ClassCastException if the id names a view that isn't a TextView, and
     * NullPointerException if no view under root has it.
     */
    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theCatalogueListsEveryExerciseByNameAndPreviewsOne() throws Exception {
        // as DebugActivity's "All Exercise" row opens it
        AllExerciseActivity all = Robolectric.buildActivity(AllExerciseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AllExerciseActivity.class)).setup().get();
        ListView list = all.findViewById(R.id.listview);
        // The adapter is filled later, so this polls up to 100 times, 20 ms apart with a looper
        // idle, until it has rows.
        for (int i = 0; i < 100 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("18_Abdominal Crunches", text(list.getAdapter().getView(0, null, list), R.id.tv_title));
        assertEquals("8_Wall Push-ups", text(list.getAdapter().getView(14, null, list), R.id.tv_title));

        // The click at position 1 should start ActionPreviewActivity; its intent is taken from the
        // shadow and used to build the preview.
        list.performItemClick(null, 1, 1);
        Intent preview = shadowOf(all).getNextStartedActivity();
        ActionPreviewActivity activity = Robolectric.buildActivity(ActionPreviewActivity.class, preview).setup().get();
        assertEquals("23_Bird Dog", text(activity.getWindow().getDecorView(), R.id.tv_introduce_title));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_video).getVisibility());
        assertEquals(2, ((LinearLayout) activity.findViewById(R.id.ly_tips)).getChildCount());

        activity.findViewById(R.id.ly_video).performClick();
        assertEquals("https://www.youtube.com/watch?v=zL0YEtJulBs", shadowOf(activity).getNextStartedActivity().getDataString());
        // ly_right moves the preview to the next entry of the list, so the title, action bar and
        // frame all change together.
        activity.findViewById(R.id.ly_right).performClick();
        assertEquals("12_Box Push-ups", text(activity.getWindow().getDecorView(), R.id.tv_introduce_title));
        assertEquals("Box Push-ups", activity.getSupportActionBar().getTitle().toString());
        // and its first frame
        Bitmap frame = BitmapFactory.decodeStream(activity.getAssets().open("images/box_push_ups/0.png"));
        // sameAs compares the decoded asset and the ImageView's bitmap pixel by pixel, so both
        // must also match in size and config.
        assertTrue(frame.sameAs(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_action_imgs)).getDrawable()).getBitmap()));
    }

    @Test
    public void aPreviewRestoredWithAnEmptyCatalogueClosesInsteadOfCrashing() {
        // after the process was recreated, the shared list starts empty again
        AllExerciseActivity.exercises = new ArrayList<>();
        // Position 1 is out of range for the empty list, which is the case in which the activity
        // must finish.
        Intent preview = new Intent(RuntimeEnvironment.getApplication(), ActionPreviewActivity.class).putExtra("pos", 1);
        ActionPreviewActivity activity = Robolectric.buildActivity(ActionPreviewActivity.class, preview).setup().get();
        assertTrue(activity.isFinishing());
    }
}

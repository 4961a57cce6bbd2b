/*
 * Drives the real main screen under Robolectric and checks that the training tab's cards start the
 * right activities. Call list() before holderOfType, because holders exist only after the main
 * looper is idled and the recycler is laid out in an oversized 1080 by 20000 pixel frame.
 * nextStarted drains started intents until it reaches one aimed at the app's own package, so
 * intents for other packages are passed over. The goal test then runs the goal screen itself and
 * hands its result back to the main activity, which must then show the saved goal.
 */
package com.zentaro.noequipment.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.InstructionActivity;
import com.zentaro.noequipment.MainActivity;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.SetGoalActivity;
import com.zentaro.noequipment.TwentyOneDaysChallengeActivity;
import com.zentaro.noequipment.adapter.WorkoutTabAdapter;
import com.zentaro.noequipment.adapter.viewholder.AddGoalViewHolder;
import com.zentaro.noequipment.adapter.viewholder.ChallengeWorkoutViewHolder;
import com.zentaro.noequipment.data.WorkoutPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.qqtheme.framework.widget.WheelView;

/** The training tab in the main screen: its cards reach the fragment and open the next screens. */
@RunWith(RobolectricTestRunner.class)
public class WorkOutTabFragmentTest {
    /**
     * A field initializer builds this, so JUnit creates a fresh main activity, and with it a fresh
     * list, for each test method.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("EXTRA_FROM_MAIN_ACTIVITY", true)).setup().get();

    /** Lays the whole list out, so every card has its holder. */
    private RecyclerView list() {
        // Lets posted work run first, so the adapter has its items before the layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recycler = main.findViewById(R.id.recyclerView);
        // A height of 20000 leaves no card off screen. A card beyond the laid-out area would have
        // no holder, and findViewHolderForAdapterPosition would return null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 20000);
        return recycler;
    }

    private RecyclerView.ViewHolder holderOfType(RecyclerView recycler, int viewType) {
        WorkoutTabAdapter adapter = (WorkoutTabAdapter) recycler.getAdapter();
        // Returns the holder of the first card whose adapter view type equals the given int.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == viewType) {
                return recycler.findViewHolderForAdapterPosition(i);
            }
        }
        // Failing here names the missing type, instead of leaving a null holder to fail later.
        throw new AssertionError("no card of type " + viewType);
    }

    private Intent nextStarted() {
        Intent next;
        // getNextStartedActivity consumes each intent, so skipped intents are gone for later
        // calls, and null ends the loop once the queue is empty.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            // An intent with no component, or one aimed at another package, is skipped.
            if (next.getComponent() != null && next.getComponent().getPackageName().equals(main.getPackageName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void workoutCardOpensItsPreviewAndChallengeCardItsScreen() {
        RecyclerView recycler = list();
        holderOfType(recycler, 4).itemView.performClick();
        Intent preview = nextStarted();
        assertEquals(InstructionActivity.class.getName(), preview.getComponent().getClassName());
        // Building the preview activity from the intent checks that it starts with whatever the
        // card put into it.
        Robolectric.buildActivity(InstructionActivity.class, preview).setup();

        ((ChallengeWorkoutViewHolder) holderOfType(recycler, 10)).startButton.performClick();
        assertEquals(TwentyOneDaysChallengeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void goalScreenSavesAWeeklyGoalThatTheTabShows() {
        // no goal yet: the add-goal card leads to the goal screen
        RecyclerView.ViewHolder addGoalCard = holderOfType(list(), 8);
        ((AddGoalViewHolder) addGoalCard).addGoalButton.performClick();
        // The goal screen is started for a result, so it lands in the for-result queue, not the
        // plain queue that nextStarted reads.
        Intent goalIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(SetGoalActivity.class.getName(), goalIntent.getComponent().getClassName());

        SetGoalActivity goal = Robolectric.buildActivity(SetGoalActivity.class, goalIntent).setup().get();
        goal.findViewById(R.id.tv_select_days).performClick();
        AlertDialog days = (AlertDialog) ShadowDialog.getLatestDialog();
        WheelView wheel = days.findViewById(R.id.wheelview_single);
        // Setting the wheel's value does not call its listener, so the test calls the listener by
        // hand with the old and new positions 3 and 5.
        wheel.setValue(5);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, 3, 5);
        days.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs whatever the positive button posted before the goal is saved.
        shadowOf(Looper.getMainLooper()).idle();
        goal.findViewById(R.id.btn_save).performClick();
        assertTrue(goal.isFinishing());
        assertEquals(SetGoalActivity.RESULT_GOAL_SAVED, shadowOf(goal).getResultCode());
        // With wheel position 5, the stored weekly goal is 6, one more than the position.
        assertEquals(6, WorkoutPrefs.getInt2(main, "exercise_goal", -1));

        // Delivers the result as if the goal screen had returned it. The list then holds a card of
        // type 9 showing the stored number in place of the add-goal card of type 8.
        shadowOf(main).receiveResult(goalIntent, SetGoalActivity.RESULT_GOAL_SAVED, null);
        RecyclerView.ViewHolder shownGoal = holderOfType(list(), 9);
        assertEquals("6", ((android.widget.TextView) shownGoal.itemView.findViewById(R.id.tv_total_days)).getText().toString());
    }
}

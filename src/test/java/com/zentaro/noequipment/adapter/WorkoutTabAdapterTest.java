/*
 * Stores totals, a weekly goal and a last-exercise time, then builds the training tab's row list:
 * a report card, a shortcut card, a header, the full-body challenge, and three sections of three
 * level cards. It lays a RecyclerView out at 1080 by 20000 px so every row is bound at once. The
 * test then checks what several holders show, and that a card click and the challenge start button
 * reach their callbacks.
 */
package com.zentaro.noequipment.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.adapter.viewholder.ChallengeWorkoutViewHolder;
import com.zentaro.noequipment.adapter.viewholder.GoalViewHolder;
import com.zentaro.noequipment.adapter.viewholder.LastWorkoutViewHolder;
import com.zentaro.noequipment.adapter.viewholder.ReportViewHolder;
import com.zentaro.noequipment.adapter.viewholder.SectionHeaderViewHolder;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.ChestCard;
import com.zentaro.noequipment.model.FullBodyCard;
import com.zentaro.noequipment.model.ListItem;
import com.zentaro.noequipment.model.ReportCard;
import com.zentaro.noequipment.model.SectionHeader;
import com.zentaro.noequipment.model.ShortcutCard;
import com.zentaro.noequipment.view.GoalDayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WorkoutTabAdapterTest {
    /**
     * Starts at -1, so a later value proves the card click was reported.
     */
    private int clickedPosition = -1;
    private int challengeClicks;

    @Test
    public void laysOutCardsFromStoredDataAndReportsClicks() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WorkoutPrefs.putInt2(activity, "total_workout", 3);
        // 60000 ms is one minute, shown below as "1" with the singular label.
        WorkoutPrefs.putLong2(activity, "total_exercise_time", 60000L);
        WorkoutPrefs.putInt2(activity, "exercise_goal", 5);
        // The time is stored under the key for workout type 15, which is the card at position 10.
        WorkoutPrefs.putLong2(activity, "last_exercise_time_15", System.currentTimeMillis());

        // the rows in the order the training tab builds them
        ArrayList<ListItem> items = new ArrayList<>();
        items.add(new ReportCard());
        items.add(new ShortcutCard());
        items.add(new SectionHeader("Full body"));
        items.add(new FullBodyCard(21, "", "Full body", "<b>21</b> days", "intro"));
        for (int section = 0; section < 3; section++) {
            items.add(new SectionHeader("Section " + section));
            for (int level = 1; level <= 3; level++) {
                // Section 0 gives types 11 to 13, section 1 gives 14 to 16, and section 2 gives 17
                // to 19. For example, section 1 level 2 gives 11 + 3 + 1 = 15.
                int type = 11 + section * 3 + level - 1;
                items.add(new ChestCard(type, "", "Workout " + type, "", level));
            }
        }
        WorkoutTabAdapter adapter = new WorkoutTabAdapter(activity, items,
                new LastWorkoutViewHolder.ChallengeClickCallback() {
                    @Override
                    public void onItemClicked(int position) {
                        clickedPosition = position;
                    }
                },
                new ChallengeWorkoutViewHolder.ChallengeClickListener() {
                    @Override
                    public void onWorkoutSelected() {
                        challengeClicks++;
                    }
                }, null, null, null);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // The 20000 px height is tall enough for every row, so all items are bound and
        // findViewHolderForAdapterPosition returns a holder for each.
        activity.setContentView(list, new FrameLayout.LayoutParams(1080, 20000));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);

        // 4 leading rows plus 3 sections of one header and three cards each gives 4 + 12 = 16.
        assertEquals(16, list.getChildCount());
        ReportViewHolder report = (ReportViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("3", report.workoutsText.getText().toString());
        assertEquals("1", report.timeText.getText().toString());
        assertEquals("minute", report.timeLabelText.getText().toString());
        GoalViewHolder goal = (GoalViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals("5", goal.totalDaysText.getText().toString());
        int days = 0;
        // Only GoalDayView children are counted, since the week layout may hold other views. Seven
        // are expected, one per weekday.
        for (int i = 0; i < goal.weekGoalLayout.getChildCount(); i++) {
            if (goal.weekGoalLayout.getChildAt(i) instanceof GoalDayView) {
                days++;
            }
        }
        assertEquals(7, days);
        // Position 3 is the full-body card, drawn by the challenge holder.
        assertTrue(list.findViewHolderForAdapterPosition(3) instanceof ChallengeWorkoutViewHolder);
        // Positions 0 to 3 are the leading rows, section 0 takes 4 to 7, so position 8 is the
        // "Section 1" header.
        SectionHeaderViewHolder header = (SectionHeaderViewHolder) list.findViewHolderForAdapterPosition(8);
        assertEquals("Section 1", header.titleText.getText().toString());
        // Section 1's cards sit at 9 to 11, so position 10 is level 2, type 15, the one with a
        // stored last time.
        LastWorkoutViewHolder card = (LastWorkoutViewHolder) list.findViewHolderForAdapterPosition(10);
        assertEquals("Workout 15", card.titleText.getText().toString());
        String lastTime = card.descriptionText.getText().toString();
        // "Last time: " is 11 characters long, so a greater length means some time text follows
        // it.
        assertTrue(lastTime, lastTime.startsWith("Last time: ") && lastTime.length() > 11);

        card.itemView.performClick();
        // The click callback receives the adapter position, which maps back to the item of type
        // 15.
        assertEquals(10, clickedPosition);
        assertEquals(15, adapter.getItems().get(clickedPosition).getType());
        // The start button inside the challenge card, not the card itself, fires onWorkoutSelected
        // exactly once.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.button_start).performClick();
        assertEquals(1, challengeClicks);
    }
}

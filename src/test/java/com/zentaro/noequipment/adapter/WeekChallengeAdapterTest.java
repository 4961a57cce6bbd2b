/*
 * Binds the first week of a WeekChallengeAdapter with current day 3 and checks how its days are
 * drawn and clicked. Finished days and open days (today and the ones to come) are told apart by
 * view id and gathered in view-tree order by `collectDays`. The test checks their counts, the
 * "4/7" progress text and its spacing after a 720 px layout. Clicks reach the listener, which
 * stores the day index in `clickedDay`.
 */
package com.zentaro.noequipment.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.adapter.viewholder.WeekViewHolder;
import com.zentaro.noequipment.data.WorkoutPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeekChallengeAdapterTest {
    /**
     * Starts at -1, so any later value shows the listener really fired.
     */
    private int clickedDay = -1;

    @Test
    public void showsDoneCurrentAndFutureDaysAndReportsTheClickedDay() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WorkoutPrefs.putInt2(activity, "challenge_current_day", 3);
        WeekChallengeAdapter adapter = new WeekChallengeAdapter(activity, 3, 2,
                new WeekChallengeAdapter.OnDayClickListener() {
                    @Override
                    public void onDayClicked(int day) {
                        clickedDay = day;
                    }
                });
        LinearLayout parent = new LinearLayout(activity);
        // The holder is created for position 0's view type and bound by hand, as a RecyclerView
        // would, without needing a list.
        WeekViewHolder week = (WeekViewHolder) adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(week, 0);

        List<View> done = new ArrayList<>();
        List<View> open = new ArrayList<>();
        collectDays(week.daysLayout, done, open);
        // 21 days in 3 weeks: days 0-2 of week one are done, 3 is today, 4-6 are to come
        assertEquals(3, done.size());
        assertEquals(4, open.size());
        assertEquals(View.VISIBLE, week.weekProgressText.getVisibility());
        // With days 0 to 2 done and day 3 current, the first week reads four of seven.
        assertEquals("4/7", week.weekProgressText.getText().toString());
        week.itemView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        week.itemView.layout(0, 0, 720, week.itemView.getMeasuredHeight());
        assertTrue(week.weekProgressText.getLeft() > week.currentWeekText.getRight()); // "Week 1  4/7", not "Week 14/7"

        // the second row runs right to left, so its first view is the week's last day
        open.get(1).performClick();
        // `open` holds day 3 first, then the second row's first view, which is day 6. Clicking it
        // reports 6.
        assertEquals(6, clickedDay);
        done.get(0).performClick();
        // The first finished view in tree order is day 0.
        assertEquals(0, clickedDay);
        assertEquals(4, adapter.getItemCount());
    }

    /**
     * Depth-first in child order, without descending into a matched day view. List order therefore
     * follows the view tree, which is why the right-to-left second row puts day 6 ahead of days 4
     * and 5.
     */
    private void collectDays(ViewGroup group, List<View> done, List<View> open) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getId() == R.id.ID_CHALLENGE_COMPLETE_DAY) {
                done.add(child);
            } else if (child.getId() == R.id.ID_CHALLENGE_INCOMPLETE_DAY) {
                open.add(child);
            } else if (child instanceof ViewGroup) {
                collectDays((ViewGroup) child, done, open);
            }
        }
    }
}

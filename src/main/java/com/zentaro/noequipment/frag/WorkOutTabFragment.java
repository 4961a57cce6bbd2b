/*
 * Builds and runs the workout tab: a vertical list of cards with a floating play button.
 * onCreateView inflates the layout and calls setupList. setupList builds the card list in
 * buildItems, wraps it in a WorkoutTabAdapter, and wires click listeners for the goal and report
 * cards. Card clicks come back through the two view-holder callback interfaces. Those callbacks
 * record the click, log analytics and launch the matching activity. A goal saved in
 * SetGoalActivity returns through onActivityResult, which rebuilds the list and passes it to the
 * adapter.
 */
package com.zentaro.noequipment.frag;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zentaro.noequipment.InstructionActivity;
import com.zentaro.noequipment.LWCalendarActivity;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.SetGoalActivity;
import com.zentaro.noequipment.TwentyOneDaysChallengeActivity;
import com.zentaro.noequipment.adapter.WorkoutTabAdapter;
import com.zentaro.noequipment.adapter.viewholder.ChallengeWorkoutViewHolder;
import com.zentaro.noequipment.adapter.viewholder.LastWorkoutViewHolder;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.ChallengeHelper;
import com.zentaro.noequipment.model.ChestCard;
import com.zentaro.noequipment.model.FullBodyCard;
import com.zentaro.noequipment.model.GuideCard;
import com.zentaro.noequipment.model.ListItem;
import com.zentaro.noequipment.model.ReportCard;
import com.zentaro.noequipment.model.SectionHeader;
import com.zentaro.noequipment.model.ShortcutCard;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.utils.AnalyticsTracker;
import com.zentaro.noequipment.utils.DeviceUtils;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.utils.LanguageUtils;

import java.util.ArrayList;

/**
 * Acts as the list fragment and as the click target for both view-holder callback interfaces, so
 * the adapter receives this instance twice.
 */
public class WorkOutTabFragment extends BaseFragment implements LastWorkoutViewHolder.ChallengeClickCallback, ChallengeWorkoutViewHolder.ChallengeClickListener {

    private RecyclerView recycler;
    private FloatingActionButton playButton;

    private WorkoutTabAdapter adapter;

    /**
     * Replaced with a fresh list on each buildItems call, so the adapter only sees a rebuild once
     * it is given the new list.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

    /**
     * Set in onAttach and again in onCreateView; the list, URI and launch helpers all dereference
     * it without a null check.
     */
    private Activity activity;

    private View rootView;

    public WorkOutTabFragment() {
        // Required empty public constructor
    }

    public static WorkOutTabFragment newInstance() {
        return new WorkOutTabFragment();
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity != null) {
            // Applies the stored language index before any view is built, so strings read later
            // come out in that language; -1 is the default when nothing is stored.
            LanguageUtils.setLanguage(activity, WorkoutPrefs.getInt2(activity, "langage_index", -1));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();

        rootView = inflater.inflate(R.layout.fragment_tab_workout, null);
        bindViews(rootView);

        setupList();

        return rootView;
    }

    private void bindViews(View view) {
        recycler = view.findViewById(R.id.recyclerView);
        playButton = view.findViewById(R.id.play);
    }

    /**
     * Returns an empty string once the fragment is detached, because getActivity would be null
     * then.
     */
    private String getDurationText(int type) {
        if (!isAdded()) {
            return "";
        }
        int duration = ExerciseUtils.getWorkoutDuration(getActivity(), type);
        // Integer division truncates to whole minutes: 150 gives 2 and "2 minutes", 90 gives 1 and
        // the singular "1 minute", and 59 gives "0 minutes".
        duration = duration / 60;
        if (duration == 1) {
            return duration + " " + getActivity().getString(R.string.minute);
        } else {
            return duration + " " + getActivity().getString(R.string.minutes);
        }
    }

    private void buildItems() {

        if (!isAdded()) {
            return;
        }

        // Fixed order: an optional report card, then a shortcut or guide card, then the full-body
        // section (type 21), then three sections of three cards each with types 11–13, 14–16 and
        // 17–19.
        items = new ArrayList<>();

        if (WorkoutPrefs.hasWorkoutData(activity)) {
            items.add(new ReportCard());
        }

        if (DeviceUtils.isShortcutSupported(getActivity())) {
            items.add(new ShortcutCard());
        } else {
            items.add(new GuideCard());
        }

        items.add(new SectionHeader(getActivity()
                .getString(R.string.full_body)));

        items.add(new FullBodyCard(21, getResourceUri(R.drawable.cover_fullbody),
                activity.getString(R.string.full_body), activity.getString(R.string.full_body_subtitle), activity.getString(R.string.intro_week_challenge)));

        // The array needs at least three titles, because indexes 0, 1 and 2 are read below.
        String[] sectionTitles = ExerciseUtils.getSectionTitles(getActivity());
        items.add(new SectionHeader(sectionTitles[0]));

        items.add(new ChestCard(11, getResourceUri(R.drawable.cover_chest_1),
                ExerciseUtils.getWorkoutTitle(getActivity(), 11),
                getDurationText(11), 1));
        items.add(new ChestCard(12, getResourceUri(R.drawable.cover_chest_2),
                ExerciseUtils.getWorkoutTitle(getActivity(), 12),
                getDurationText(12), 2));
        items.add(new ChestCard(13, getResourceUri(R.drawable.cover_chest_3),
                ExerciseUtils.getWorkoutTitle(getActivity(), 13),
                getDurationText(13), 3));

        items.add(new SectionHeader(sectionTitles[1]));

        items.add(new ChestCard(14, getResourceUri(R.drawable.cover_abs_1),
                ExerciseUtils.getWorkoutTitle(getActivity(), 14),
                getDurationText(14), 1));
        items.add(new ChestCard(15, getResourceUri(R.drawable.cover_abs_2),
                ExerciseUtils.getWorkoutTitle(getActivity(), 15),
                getDurationText(15), 2));
        items.add(new ChestCard(16, getResourceUri(R.drawable.cover_abs_3),
                ExerciseUtils.getWorkoutTitle(getActivity(), 16),
                getDurationText(16), 3));

        items.add(new SectionHeader(sectionTitles[2]));

        items.add(new ChestCard(17, getResourceUri(R.drawable.cover_shoulder_1),
                ExerciseUtils.getWorkoutTitle(getActivity(), 17),
                getDurationText(17), 1));
        items.add(new ChestCard(18, getResourceUri(R.drawable.cover_shoulder_2),
                ExerciseUtils.getWorkoutTitle(getActivity(), 18),
                getDurationText(18), 2));
        items.add(new ChestCard(19, getResourceUri(R.drawable.cover_shoulder_3),
                ExerciseUtils.getWorkoutTitle(getActivity(), 19),
                getDurationText(19), 3));

    }

    private static int pageSize = 4;

    /**
     * Only ever sets a bottom offset. View types 9 and 10 get the header spacing, type 4 gets the
     * item spacing, and every other type gets none.
     */
    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {

        private final int headerSpacing;
        private final int itemSpacing;

        public SpacingItemDecoration(int headerSpacing, int itemSpacing) {
            this.headerSpacing = headerSpacing;
            this.itemSpacing = itemSpacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {

            int position = parent.getChildLayoutPosition(view);
            // Needs the RecyclerView to have an adapter attached when offsets are computed.
            int viewType = parent.getAdapter().getItemViewType(position);
            parent.getAdapter().getItemCount();

            if (viewType == 9 || viewType == 10) {
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = headerSpacing;
            } else if (viewType == 4) {

                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = itemSpacing;
            } else {
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
                outRect.bottom = 0;
            }
        }
    }

    /**
     * Items must be built before the adapter is created, because the adapter is constructed from
     * the items field.
     */
    private void setupList() {
        if (!isAdded()) {
            return;
        }

        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.addItemDecoration(new SpacingItemDecoration(
                activity.getResources().getDimensionPixelSize(R.dimen.workout_tab_header_spacing),
                activity.getResources().getDimensionPixelSize(R.dimen.workout_tab_item_spacing)));

        buildItems();

        // Only drops the old reference so the field can hold the new adapter.
        releaseAdapter();
        adapter = new WorkoutTabAdapter(activity, items, this, this , new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click can arrive after the fragment is detached; without this guard,
                // getActivity would be null in the Intent below.
                if (!isAdded()) {
                    return;
                }
                Analytics.logEvent(getActivity(), "点击首页设置目标按钮", "", "");
                // Launched for a result with goalRequestCode, so onActivityResult can refresh the
                // cards when a goal is saved.
                startActivityForResult(new Intent(getActivity(), SetGoalActivity.class), goalRequestCode);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                Analytics.logEvent(getActivity(), "点击首页编辑目标按钮", "", "");
                startActivityForResult(new Intent(getActivity(), SetGoalActivity.class), goalRequestCode);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                Analytics.logEvent(getActivity(), "点击首页report卡片", "", "");
                // Started without a result, so returning from the calendar triggers no refresh.
                startActivity(new Intent(getActivity(), LWCalendarActivity.class));
            }
        });
        recycler.setAdapter(adapter);

        // The play button is hidden up front when no recent workouts are stored.
        if (!WorkoutPrefs.hasRecentWorkouts(activity)) {
            playButton.setVisibility(View.GONE);
        }

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                playButton.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.fab_slide_out));
                // The listener is attached to the animation that was just started, and it hides
                // the button once the slide-out ends.
                playButton.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        playButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                Analytics.logEvent(activity, "首页-WorkoutTab", "点击Fab-Start", "开启");
                AnalyticsTracker.getInstance().logMessage("首页-WorkoutTab-点击Fab-Start-开启");

            }
        });
    }

    /**
     * Must match the code checked in onActivityResult.
     */
    private final int goalRequestCode = 10;

    /**
     * Marks the type as clicked and reapplies the stored language. It then saves the type's data
     * file path before starting InstructionActivity, which receives the key derived from the type.
     */
    private void openWorkout(int type) {

        WorkoutPrefs.markWorkoutClicked(activity, type);

        LanguageUtils.setLanguage(activity, WorkoutPrefs.getInt2(activity, "langage_index", -1));

        WorkoutPrefs.setDataFilePath(activity, ExerciseUtils.getDataFilePath(type));
        InstructionActivity.start(activity, ChallengeHelper.getWorkoutKey(activity, type));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a saved goal from this fragment's own request triggers a rebuild; other results and
        // cancellations are ignored.
        if (requestCode == goalRequestCode && resultCode == SetGoalActivity.RESULT_GOAL_SAVED) {
            if (adapter != null) {
                // buildItems creates a new list, so it is passed to the adapter explicitly.
                buildItems();
                adapter.setItems(items);
            }
        }
    }

    @Override
    public void onItemClicked(int index) {

        // The index is taken as a position in the adapter's current items, so it must be in range
        // for that list.
        int type = adapter.getItems().get(index).getType();

        Analytics.logEvent(activity, "首页-WorkoutTab", "点击workout item", "type=" + type);
        AnalyticsTracker.getInstance().logMessage("首页-WorkoutTab-点击workout item" + "-type=" + type);

        openWorkout(type);

    }

    @Override
    public void onWorkoutSelected() {
        // Type 21 is the full-body card. It goes to the 21-day challenge screen instead of going
        // through openWorkout.
        WorkoutPrefs.markWorkoutClicked(activity, 21);

        Analytics.logEvent(activity, "首页-WorkoutTab", "点击workout item", "type=21");

        TwentyOneDaysChallengeActivity.start(activity);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private String getResourceUri(final int id) {
        return "android.resource://" + activity.getPackageName() + "/" + id;
    }

    private void releaseAdapter() {
        if (adapter != null) {
            adapter = null;
        }
    }

    @Override
    public void onDestroy() {
        // Clears the adapter reference before the base class tears down.
        releaseAdapter();

        super.onDestroy();
    }

    // Refreshes the first card, or inserts a report card at the top when workout data exists
    public void insertFirstCard() {
        // Nothing is done when the adapter is missing or empty.
        if (activity == null || !isAdded()) {
            return;
        }
        if (adapter != null && adapter.getItemCount() > 0) {
            // View type 7 at position 0 is redrawn in place. Otherwise a report card is added at
            // the head only when workout data exists.
            if (adapter.getItemViewType(0) == 7) {
                adapter.notifyItemChanged(0);
            } else {
                if (adapter.getItems() != null && activity != null) {
                    if (WorkoutPrefs.hasWorkoutData(activity)) {
                        // Adds to the list the adapter returns and then signals an insertion at 0.
                        // For the shown rows to stay in step with that list, it must be the
                        // adapter's own backing list.
                        adapter.getItems().add(0,  new ReportCard());
                        adapter.notifyItemInserted(0);
                    }
                }
            }
        }
    }

    @Override
    public String getFragmentName() {
        // A fixed name, returned for the BaseFragment contract.
        return "WorkOutTabFragment";
    }

}

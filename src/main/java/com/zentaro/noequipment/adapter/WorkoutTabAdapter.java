/*
 * Feeds a RecyclerView of mixed workout-tab rows: a weekly goal strip, an add-goal prompt, a
 * totals report, native ad slots, spacers, section headers, a challenge card and plain workout
 * cards. Each ListItem reports its own view type, onCreateViewHolder maps that number to a layout
 * and holder, and onBindViewHolder chooses what to fill by the holder's class, casting the item to
 * the model it expects. Values are read at bind time from WorkoutPrefs, WorkoutStore,
 * ExerciseUtils and AbstractSoundSuffix, and the click listeners given to the constructor are
 * handed to the holders. Whether the challenge card shows progress is decided once, at
 * construction.
 */
package com.zentaro.noequipment.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.adapter.viewholder.AddGoalViewHolder;
import com.zentaro.noequipment.adapter.viewholder.ChallengeWorkoutViewHolder;
import com.zentaro.noequipment.adapter.viewholder.GoalViewHolder;
import com.zentaro.noequipment.adapter.viewholder.NativeAdsViewHolder;
import com.zentaro.noequipment.adapter.viewholder.LastWorkoutViewHolder;
import com.zentaro.noequipment.adapter.viewholder.ReportViewHolder;
import com.zentaro.noequipment.adapter.viewholder.SectionHeaderViewHolder;
import com.zentaro.noequipment.adapter.viewholder.SpaceViewHolder;
import com.zentaro.noequipment.data.AbstractSoundSuffix;
import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.data.WorkoutStore;
import com.zentaro.noequipment.model.ListItem;
import com.zentaro.noequipment.model.FullBodyCard;
import com.zentaro.noequipment.model.NativeAdItem;
import com.zentaro.noequipment.model.ChestCard;
import com.zentaro.noequipment.model.SectionHeader;
import com.zentaro.noequipment.utils.CalorieCalculator;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.utils.DeviceUtils;
import com.zentaro.noequipment.view.GoalDayView;

import java.util.ArrayList;
import java.util.Collections;

public class WorkoutTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ListItem> items;
    private LastWorkoutViewHolder.ChallengeClickCallback rectWorkoutListener;
    private View.OnClickListener addGoalListener, goalListener, reportListener;
    private ChallengeWorkoutViewHolder.ChallengeClickListener challengeListener;
    /**
     * Read once in the constructor; setItems and later binds reuse it, so a challenge that starts
     * or ends while this adapter lives is not reflected until a new adapter is built.
     */
    private boolean showChallengeProgress;

    public WorkoutTabAdapter(Context context, ArrayList<ListItem> items,
                             LastWorkoutViewHolder.ChallengeClickCallback rectWorkoutListener,
                             ChallengeWorkoutViewHolder.ChallengeClickListener challengeListener,
                             View.OnClickListener addGoalListener,
                             View.OnClickListener goalListener, View.OnClickListener reportListener) {
        this.context = context;
        // The adapter works on its own list, so later changes to the caller's list do not alter
        // the rows until setItems is called.
        this.items = new ArrayList<>(items);
        Collections.copy(this.items, items);
        this.rectWorkoutListener = rectWorkoutListener;
        this.addGoalListener = addGoalListener;
        this.goalListener = goalListener;
        this.reportListener = reportListener;
        this.challengeListener = challengeListener;
        showChallengeProgress = AbstractSoundSuffix.isChallengeInProgress(context);
    }

    /**
     * Replaces the rows with the given list itself, not a copy, and redraws every row; getItems
     * returns this same list, so changes made through it show up at the next bind.
     */
    public void setItems(ArrayList<ListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Maps view type numbers to layouts: 9 goal, 8 add goal, 7 report, 2 native ad, 3 spacer, 6
     * section header and 10 challenge; any other number falls through to the rectangular workout
     * card.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 9) {
            return new GoalViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_goal, parent, false));
        }

        if (viewType == 8) {
            return new AddGoalViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_add_goal, parent, false));
        }

        if (viewType == 7) {
            return new ReportViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_report, parent, false));
        }

        if (viewType == 2) {
            return new NativeAdsViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_native_ads, parent, false));
        }

        if (viewType == 3) {
            return new SpaceViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_space, parent, false));
        }

        if (viewType == 6) {
            return new SectionHeaderViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_section_header, parent, false));
        }

        if (viewType == 10) {
            return new ChallengeWorkoutViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.workout_tab_item_challenge_workout, parent, false));
        }

        return new LastWorkoutViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.workout_tab_item_rect_workout, parent, false));
    }

    /**
     * Dispatch is by holder class, and several branches cast the item to a specific model, so an
     * item whose getViewType does not match its model class would fail with a ClassCastException
     * here.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = getItem(position);
        if (holder instanceof GoalViewHolder) {
            GoalViewHolder goalViewHolder = (GoalViewHolder) holder;
            int goalDays = WorkoutPrefs.getExerciseGoalStartDay(context);
            // A stored start day of -1 is replaced by 1 before the week is built from it.
            if (goalDays == -1) {
                goalDays = 1;
            }

            long[] weekTimestamps = DeviceUtils.getWeekTimestamps(
                    DateUtil.startOfDayMillis(System.currentTimeMillis()), goalDays);
            // Circle size comes from the screen width. On a 1080 px wide screen, size is 111 px
            // and each connector line is 37 px, so seven days plus eight lines take 7*111 + 8*37 =
            // 1073 px.
            int size = (int) (context.getResources().getDisplayMetrics().widthPixels / 9.666667f);

            // The strip is rebuilt from scratch on every bind because a recycled holder still
            // carries the previous bind's children.
            goalViewHolder.weekGoalLayout.removeAllViews();
            int completedDays = 0;
            // Each day is preceded by a 1 px high connector. A day counts as done when
            // WorkoutStore returns a workout for the start of that day, and each done day adds to
            // the completed count.
            for (int i = 0; i < weekTimestamps.length; i++) {
                View lineView = new View(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size / 3, 1);
                lineView.setLayoutParams(layoutParams);
                goalViewHolder.weekGoalLayout.addView(lineView);

                long timestamp = weekTimestamps[i];
                boolean isDayWorkouted = WorkoutStore.getWorkoutByDate(context,
                        DateUtil.startOfDayMillis(timestamp)) != null;
                if (isDayWorkouted)
                    completedDays++;

                GoalDayView goalDayView = new GoalDayView(context, size, size, timestamp, isDayWorkouted);
                goalViewHolder.weekGoalLayout.addView(goalDayView);
            }

            // A closing connector after the last day matches the leading one placed before the
            // first.
            View endLineView = new View(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size / 3, 1);
            endLineView.setLayoutParams(layoutParams);
            goalViewHolder.weekGoalLayout.addView(endLineView);

            goalViewHolder.completeText.setText(String.valueOf(completedDays));
            // The target shown falls back to 4 when no exercise goal is stored.
            goalViewHolder.totalDaysText.setText(String.valueOf(WorkoutPrefs.getInt2(context, "exercise_goal", 4)));
            // The holder's goal click is wired to the report listener, while its edit click goes
            // to the goal listener.
            goalViewHolder.editClickListener = goalListener;
            goalViewHolder.goalClickListener = reportListener;

        } else if (holder instanceof AddGoalViewHolder) {
            ((AddGoalViewHolder) holder).clickListener = addGoalListener;

        } else if (holder instanceof ReportViewHolder) {
            ReportViewHolder reportViewHolder = (ReportViewHolder) holder;
            long totalTime = WorkoutPrefs.getLong2(context, "total_exercise_time", 0L);
            // Stored total time is in milliseconds and is shown as whole minutes; for example,
            // 150000 ms gives 2.
            reportViewHolder.timeText.setText(String.valueOf((totalTime / 1000) / 60));
            // The calorie value is truncated to an int before it is displayed.
            reportViewHolder.caloriesText.setText("" + (int) CalorieCalculator.calculateCalories(context, totalTime));
            if ((totalTime / 1000) / 60 > 1) {
                reportViewHolder.timeLabelText.setText(R.string.minutes);
            } else {
                reportViewHolder.timeLabelText.setText(R.string.minute);
            }//close if-else

            int totalWorkout = WorkoutPrefs.getInt2(context, "total_workout", 0);
            reportViewHolder.workoutsText.setText(String.valueOf(totalWorkout));
            // Only a total above 1 takes the plural label, so 0 and 1 both read as the singular.
            if (totalWorkout > 1) {
                reportViewHolder.workoutLabelText.setText(R.string.workouts);
            } else {
                reportViewHolder.workoutLabelText.setText(R.string.workout);
            }//close if-else
            reportViewHolder.rootClickListener = reportListener;

        } else if (holder instanceof NativeAdsViewHolder) {
            NativeAdsViewHolder nativeAdsViewHolder = (NativeAdsViewHolder) holder;

            LinearLayout ad = ((NativeAdItem) item).getAdLayout();
            // A View can belong to only one parent, so if the ad layout still sits in an earlier
            // row, that parent is emptied first; this clears every child of that parent, not just
            // the ad.
            if (ad.getParent() != null) {
                ((ViewGroup) ad.getParent()).removeAllViews();
            }
            nativeAdsViewHolder.itemLayout.removeAllViews();
            nativeAdsViewHolder.itemLayout.addView(ad);

        } else if (holder instanceof SpaceViewHolder) {
            // Spacer rows have nothing to bind.

        } else if (holder instanceof SectionHeaderViewHolder) {
            ((SectionHeaderViewHolder) holder).titleText.setText(((SectionHeader) item).getHeaderTitle());

        } else if (holder instanceof ChallengeWorkoutViewHolder) {
            ChallengeWorkoutViewHolder challengeWorkoutViewHolder = (ChallengeWorkoutViewHolder) holder;
            FullBodyCard challengeWorkout = (FullBodyCard) item;
            challengeWorkoutViewHolder.titleText.setText(challengeWorkout.getTitle());

            challengeWorkoutViewHolder.subTitleText.setText(Html.fromHtml(challengeWorkout.getSubtitleHtml()));
            challengeWorkoutViewHolder.descriptionText.setText(challengeWorkout.getDescription());

            // While a challenge runs, the card swaps its description and start button for the
            // progress block. The title is shifted by the dimension paddings, keeping its current
            // right and bottom padding.
            if (showChallengeProgress) {
                final int lPadding = context.getResources().getDimensionPixelSize(R.dimen.week_challenge_title_left_spacing_with_progress_bar);
                final int tPadding = context.getResources().getDimensionPixelSize(R.dimen.week_challenge_title_top_spacing_with_progress_bar);
                challengeWorkoutViewHolder.progressLayout.setVisibility(View.VISIBLE);
                challengeWorkoutViewHolder.descriptionText.setVisibility(View.GONE);
                challengeWorkoutViewHolder.startButton.setVisibility(View.GONE);
                bindChallengeProgress(challengeWorkoutViewHolder.daysLeftText, challengeWorkoutViewHolder.progressText,
                        challengeWorkoutViewHolder.progressBar);

                challengeWorkoutViewHolder.titleLayout.setPadding(lPadding, tPadding,
                        challengeWorkoutViewHolder.titleLayout.getPaddingRight(),
                        challengeWorkoutViewHolder.titleLayout.getPaddingBottom());
            } else {
                // Here only the progress block is hidden; the description and start button keep
                // whatever visibility they already have.
                challengeWorkoutViewHolder.progressLayout.setVisibility(View.GONE);
            }

            // Glide loads the image asynchronously into the card's image view, so the picture may
            // appear after the rest of the row.
            Glide.with(context).load(challengeWorkout.getImageUrl()).into(challengeWorkoutViewHolder.workoutImage);

            challengeWorkoutViewHolder.listener = challengeListener;

        } else {
            LastWorkoutViewHolder clickListener = (LastWorkoutViewHolder) holder;
            ChestCard workout = (ChestCard) item;
            Glide.with(context).load(workout.getCoverImage()).into(clickListener.lastWorkoutImage);
            clickListener.titleText.setText(workout.getName());

            // The last-time line is written only when a positive last exercise time exists, and
            // the lookup is made a second time to format the date.
            if (ExerciseUtils.getLastExerciseTime(context, workout.getWorkoutId()) > 0) {
                clickListener.descriptionText.setText(context.getString(R.string.last_time)
                        + DateUtil.formatDisplayDate(context, ExerciseUtils.getLastExerciseTime(context, workout.getWorkoutId())));
            } else {
                clickListener.descriptionText.setText("");
            }

            // Levels other than 1, 2 and 3 leave the level icon as it was.
            switch (workout.getLevel()) {
                case 1:
                    clickListener.levelIcon.setImageResource(R.drawable.ic_level_1);
                    break;
                case 2:
                    clickListener.levelIcon.setImageResource(R.drawable.ic_level_2);
                    break;
                case 3:
                    clickListener.levelIcon.setImageResource(R.drawable.ic_level_3);
                    break;
            }//close switch-case

            // The new label follows WorkoutPrefs.shouldShowWorkoutClick for this workout id and is
            // set explicitly both ways, so a recycled card never keeps the old state.
            if (WorkoutPrefs.shouldShowWorkoutClick(context, workout.getWorkoutId())) {
                clickListener.newLabel.setVisibility(View.VISIBLE);
            } else {
                clickListener.newLabel.setVisibility(View.GONE);
            }

            clickListener.listener = rectWorkoutListener;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each item's own view type decides which holder is created, so these numbers must line up
        // with the ones checked in onCreateViewHolder.
        return items.get(position).getViewType();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
    }

    /**
     * Runs whenever a row enters the window. The flag is written at most once because its current
     * value is checked first, and the header is recognised by comparing its text, ignoring case,
     * with the lower body string.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Remember once the lower body section header has come into view.
        if (!WorkoutPrefs.getBoolean2(context, "scrolled_to_lower_body_section_header", false)
                && holder instanceof SectionHeaderViewHolder
                && ((SectionHeaderViewHolder) holder).titleText.getText().toString().equalsIgnoreCase(
                context.getResources().getString(R.string.lower_body))) {
            WorkoutPrefs.putBoolean2(context, "scrolled_to_lower_body_section_header", true);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    public ArrayList<ListItem> getItems() {
        return items;
    }

    private ListItem getItem(int position) {
        return items.get(position);
    }

    /**
     * Fills the challenge progress block with the days left, a percentage, and a bar whose maximum
     * is the total number of challenge days and whose progress is the current day.
     */
    private void bindChallengeProgress(TextView daysLeftText, TextView progressText,
                                       ProgressBar progressBar) {
        int daysLeft = AbstractSoundSuffix.getDaysLeft(context);
        SpannableStringBuilder daysLeftString = new SpannableStringBuilder("<b>" + daysLeft + "</b>");
        daysLeftString.setSpan(new StyleSpan(Typeface.BOLD), 0, daysLeftString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        daysLeftString.append(" ");
        // Only a count above 1 takes the plural string, so 1 and 0 both use the singular day-left
        // text.
        daysLeftString.append("<small>" + (daysLeft > 1 ? context.getResources().getString(R.string.td_days_left) :
                context.getResources().getString(R.string.td_day_left)) + "</small>");
        // The builder is turned into a plain string and parsed as HTML so that the small tags take
        // effect.
        daysLeftText.setText(Html.fromHtml(daysLeftString.toString()));

        SpannableStringBuilder progressString = new SpannableStringBuilder(String.valueOf(AbstractSoundSuffix.getProgressPercent(context)));
        progressString.setSpan(new StyleSpan(Typeface.BOLD), 0, progressString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        progressString.append("%");
        progressText.setText(progressString);

        // The maximum is set before the progress because ProgressBar clamps progress to the max it
        // has at that moment.
        progressBar.setMax(AbstractSoundSuffix.getTotalDays());
        progressBar.setProgress(AbstractSoundSuffix.getCurrentDay(context));
    }
}//class ends

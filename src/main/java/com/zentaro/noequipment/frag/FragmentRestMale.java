/*
 * Shows the rest screen between workout exercises. onCreateView binds the views and calls
 * setupContent, which reads the current plan type, task index and remaining counts from
 * WorkoutPrefs. It then fills in the next exercise's animated preview, a circular countdown, a
 * segmented progress row and the time left in the workout, and starts the timer from the base
 * countdown class. The shared "current_task", "total_counts" and "left_counts" values are read
 * again when the countdown resumes. The skip button reports a skip to the countdown service
 * through a broadcast. The preview animation is paused and resumed with the fragment's lifecycle.
 */
package com.zentaro.noequipment.frag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.ads.AdProvider;
import com.zentaro.noequipment.ads.AdManager2;
import com.zentaro.noequipment.ads.InterstitialAdTypeOne;
import com.zentaro.noequipment.ads.InterstitialAdLoader;
import com.zentaro.noequipment.dialog.weightsetdialog.DensityUtil;
import com.zentaro.noequipment.data.AppState;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.utils.ItemCacheHelper;
import com.zentaro.noequipment.utils.IdTables;
import com.zentaro.noequipment.utils.UiUtils;
import com.zentaro.noequipment.utils.AnimatedImageController;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.view.CircleCountdownView;


public class FragmentRestMale extends FragmentCountdown {
    private TextView timeText;
    private ProgressBar progressBar;
    private LinearLayout progressBarLayout;
    private LinearLayout countdownLayout;
    private Button skipButton;
    private TextView exerciseText;
    private ImageView exerciseImage;
    private CardView nativeAdCard;
    private LinearLayout rootLayout;
    private AnimatedImageController imageController;
    private View contentView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity field is set first because bindViews, setupContent and the count provider
        // all read it.
        activity = getActivity();
        Analytics.trackPage(activity, "休息界面");
        contentView = inflater.inflate(R.layout.fragment_rest_male, null);
        bindViews(contentView);
        setupContent();
        // Hides the footer on very short screens (320 pixels high or less), leaving the room to
        // the countdown and preview.
        if (activity.getResources().getDisplayMetrics().heightPixels <= 320 && footerView != null) {
            footerView.setVisibility(View.GONE);
        }

        // The timer starts only after setupContent has built the countdown view and set its
        // elapsed seconds.
        startTimer();
        return contentView;
    }

    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.td_progress);
        progressBarLayout = view.findViewById(R.id.td_progress_bg_layout);
        timeText = view.findViewById(R.id.tv_time);
        countdownLayout = view.findViewById(R.id.ly_countdown);
        skipButton = view.findViewById(R.id.btn_skip);
        exerciseText = view.findViewById(R.id.tv_exercise);
        exerciseImage = view.findViewById(R.id.iv_exercise);
        nativeAdCard = view.findViewById(R.id.ly_native_ad);
        rootLayout = view.findViewById(R.id.ly_root);
    }

    private void setupContent() {
        // Running out of memory while decoding the background image is caught, so the screen is
        // still built without it.
        try {
            rootLayout.setBackgroundResource(R.drawable.bg_exercise_rest);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        int currentType = WorkoutPrefs.getCurrentType(activity);
        int currentTask = WorkoutPrefs.getCacheInt(activity, "current_task", 0);
        WorkoutPrefs.getPlanValue(activity, currentTask);
        String[] tasks = ExerciseUtils.getExerciseNames(activity, currentType);
        // With no exercise names for this plan type, the method returns here and nothing below it
        // is set up.
        if (tasks == null) {
            return;
        }
        // Clamps a stale index and saves it back. For example, with 10 names and a cached task of
        // 12, the index becomes 9.
        if (currentTask >= tasks.length) {
            currentTask = tasks.length - 1;
            WorkoutPrefs.putCacheInt(activity, "current_task", currentTask);
        }
        // Preload the interstitial ads once, while resting before the last exercise
        if (AppState.getInstance(activity).lastTaskAdsLoaded != true && currentTask == tasks.length - 1 && !WorkoutPrefs.isDoWarmUp(activity)) {
            InterstitialAdTypeOne.getInstance().loadAd(activity, null);
            InterstitialAdLoader.getInstance().loadAd(activity);
            AppState.getInstance(activity).lastTaskAdsLoaded = true;
        }
        String task = tasks[currentTask];
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        float density = activity.getResources().getDisplayMetrics().density;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = exerciseImage.getLayoutParams();
        activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_in_factor);
        // The preview image gets a fixed 100 by 69 dp box, and the same pixel sizes are passed to
        // the animation controller.
        params.height = DensityUtil.dpToPx(getActivity(), 69.0f);
        params.width = DensityUtil.dpToPx(getActivity(), 100.0f);
        exerciseImage.setLayoutParams(params);
        // If the animation runs out of memory, imageController stays null, which onResume,
        // onPause, resumeCountdown and onDestroy all check for.
        try {
            imageController = new AnimatedImageController(activity, exerciseImage,
                    ItemCacheHelper.getCachedItem(activity, currentType, ExerciseUtils.getWorkoutActions(activity, WorkoutPrefs.getCurrentType(activity)).get(currentTask).getActionId()),
                    params.width, params.height, "rest");
            imageController.start();
        } catch (OutOfMemoryError exception2) {
            exception2.printStackTrace();
        }
        // The circle's size is 3.5/12 of the screen width, scaled by a dimension resource. On a
        // 1080 pixel wide screen the base size is 315 pixels before scaling.
        countdownView = new CircleCountdownView(activity, (int) ((width * 3.5f / 12.0f) * (activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_out_factor))));
        countdownView.setCountChangeListener(new CircleCountdownView.CountProvider() {
            @Override
            public int getCount() {
                if (activity != null) {
                    return WorkoutPrefs.getCacheInt(activity, "left_counts", 0);
                }
                return 0;
            }
        });
        countdownView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        countdownLayout.addView(countdownView);
        int cacheInt = WorkoutPrefs.getCacheInt(activity, "total_counts", 30);
        countdownView.setSpeed(cacheInt);
        // Elapsed equals the total minus the remaining count. For example, a total of 30 with 12
        // left gives 18 elapsed.
        countdownView.setElapsedSeconds(cacheInt - WorkoutPrefs.getCacheInt(activity, "left_counts", 0));
        // The label is one-based, so task index 2 out of 12 reads "3/12" followed by the exercise
        // name.
        exerciseText.setText((currentTask + 1) + "/" + String.valueOf(WorkoutPrefs.getCacheInt(activity, "current_total_task", IdTables.maxLevels.length)) + " " + task);
        buildProgressBars();
        timeText.setText("" + UiUtils.formatDuration(WorkoutPrefs.getTotalLeftExerciseTime(getActivity())));
        // The native ad card is shown at once only when an ad is already available. Otherwise the
        // load listener below shows it later.
        if (AdManager2.getInstance().showAd(activity, nativeAdCard)) {
            nativeAdCard.setVisibility(View.VISIBLE);
        }
        AdManager2.getInstance().setLoadListener(new AdProvider.AdCallback() {
            @Override
            public void onAdLoaded() {
                try {
                    // The ad may finish loading after the fragment is detached, so the card is
                    // only touched while the fragment is still added.
                    if (isAdded()) {
                        nativeAdCard.setVisibility(View.VISIBLE);
                        AdManager2.getInstance().showAd(activity, nativeAdCard);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()) {
                    // Sets skipRequested before broadcasting command 16 so the base countdown can tell a
                    // skip from a normal finish.
                    skipRequested = true;
                    Intent broadcast = new Intent("com.workouthome.workouthome.countdownservice.receiver");
                    broadcast.putExtra("command", 16);
                    getActivity().sendBroadcast(broadcast);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (imageController != null) {
            imageController.setPaused(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (imageController != null) {
            imageController.setPaused(true);
        }
    }

    @Override
    public void pauseCountdown() {
        super.pauseCountdown();
    }

    @Override
    public void resumeCountdown() {
        isStopped = false;
        if (countdownView != null) {
            countdownView.setElapsedSeconds(WorkoutPrefs.getCacheInt(activity, "total_counts", 30) - WorkoutPrefs.getCacheInt(activity, "left_counts", 0));
        }
        startTimer();
        if (imageController != null) {
            imageController.setPaused(false);
        }
    }

    @Override
    public void onDestroy() {
        // Drops the countdown view reference and removes it from its container. It then releases
        // the animation and clears the skip listener before the base class tears down.
        if (countdownLayout != null) {
            countdownView = null;
            countdownLayout.removeAllViews();
        }
        if (imageController != null) {
            imageController.stopAndRelease(false);
        }
        if (skipButton != null) {
            skipButton.setOnClickListener(null);
        }
        super.onDestroy();
    }

    private void buildProgressBars() {
        // The bar counts in units of 100 per task. With 10 tasks and current task 3, the max is
        // 1000 and the progress is 300, so 30% is filled.
        int currentTask = WorkoutPrefs.getCacheInt(activity,
                "current_task", 0);
        Activity activity = this.activity;
        int totalTaskCount = WorkoutPrefs.getCacheInt(activity,
                "current_total_task", IdTables.maxLevels.length);
        progressBar.setMax(totalTaskCount * 100);
        progressBar.setProgress(currentTask * 100);
        // Each segment gets an equal share of the screen width, rounded down. For example, 1080
        // pixels over 7 tasks gives 154 pixels, and the last segment takes 1080 - 6*154 = 156.
        int itemWidth = (int) (getResources().getDisplayMetrics().widthPixels / ((float) totalTaskCount));
        for (int i = 0; i < totalTaskCount; i++) {
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.td_item_progress_bg, null);
            // The first segment hides its divider line, so dividers appear only between segments.
            if (i == 0) {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
                itemView.findViewById(R.id.td_divide_line).setVisibility(View.GONE);
            } else if (i == totalTaskCount - 1) {
                // The last segment takes the remaining width so the row fills the screen exactly
                itemView.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels - ((totalTaskCount - 1) * itemWidth), ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                itemView.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            progressBarLayout.addView(itemView);
        }
    }

    @Override
    public String getFragmentName() {
        return "FragmentRestMale";
    }
}

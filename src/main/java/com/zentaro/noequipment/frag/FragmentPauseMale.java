/*
 * Builds the pause screen shown mid-workout from cached workout state: it reads the workout type
 * and task index from WorkoutPrefs, clamps the index to the exercise list, and fills in the
 * "n/total name" label, a looping exercise animation, the total remaining exercise time and a
 * segmented progress bar. On the last task, if AppState says no interstitial was shown yet and
 * warm-up is off, it shows one, loads the next one and sets the flag. A native ad fills the card
 * at once if AdManager2 has one, or later through a load listener that onDestroy clears only while
 * it is still this fragment's. The play button hands control back to
 * ExerciseActivity.resumeWorkout, and the lifecycle callbacks pause and resume the animation.
 */
package com.zentaro.noequipment.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zentaro.noequipment.ExerciseActivity;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.ads.AdManager2;
import com.zentaro.noequipment.ads.AdProvider;
import com.zentaro.noequipment.ads.InterstitialAdLoader;
import com.zentaro.noequipment.ads.InterstitialAdTypeOne;
import com.zentaro.noequipment.data.AppState;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.dialog.weightsetdialog.DensityUtil;
import com.zentaro.noequipment.utils.AnalyticsTracker;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.utils.AnimatedImageController;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.utils.IdTables;
import com.zentaro.noequipment.utils.ItemCacheHelper;
import com.zentaro.noequipment.utils.UiUtils;

public class FragmentPauseMale extends FragmentCountdown {
    private View rootView;

    private ProgressBar progressBar;
    private LinearLayout progressBgLayout;

    private TextView timeText;
    private ImageView resumeButton;
    private TextView exerciseText;
    private ImageView exerciseImage;
    private CardView nativeAdCard;
    private LinearLayout rootLayout;

    private AnimatedImageController animationPlayer;
    private AdProvider.AdCallback adLoadListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity =  getActivity();
        Analytics.trackPage(activity,"暂停界面");
        rootView = inflater.inflate(R.layout.fragment_pause_male, null);
        bindViews(rootView);
        setupContent();

        // On displays 320 pixels tall or less, the inherited ad container is hidden. The null
        // check skips this when the base class left the container unset.
        if(activity.getResources().getDisplayMetrics().heightPixels <= 320){//320以下
            if(adContainer != null){
                adContainer.setVisibility(View.GONE);
            }
        }
        startTimer();
        return rootView;
    }

    private void bindViews(View view) {
        progressBar = view.findViewById(R.id.td_progress);
        progressBgLayout = view.findViewById(R.id.td_progress_bg_layout);
        timeText = view.findViewById(R.id.tv_time);
        resumeButton = view.findViewById(R.id.btn_resume);
        exerciseText = view.findViewById(R.id.tv_exercise);
        exerciseImage = view.findViewById(R.id.iv_exercise);
        nativeAdCard = view.findViewById(R.id.ly_native_ad);
        rootLayout = view.findViewById(R.id.ly_root);
    }

    private void setupContent() {

        // The background drawable can fail with OutOfMemoryError. Catching it keeps the screen
        // usable without the background.
        try {
            rootLayout.setBackgroundResource(R.drawable.bg_exercise_rest);
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }



        int type = WorkoutPrefs.getCurrentType(activity);
        int totalTask = WorkoutPrefs.getCacheInt(activity, "current_task", 0);
        WorkoutPrefs.getPlanValue(activity, totalTask);

        String[] names = ExerciseUtils.getExerciseNames(activity, type);
        if (names == null) return;

        // Clamps a stale task index, for example index 7 with 6 names becomes 5. The value is
        // written back because setupProgressBar reads "current_task" again from the cache.
        if (totalTask >= names.length) {
            totalTask = names.length - 1;
            WorkoutPrefs.putCacheInt(activity, "current_task", totalTask);
        }
        // The AppState singleton flag stops the interstitial from showing again while it stays
        // true. Only the last task of the list triggers it.
        if (!AppState.getInstance(activity).interstitialShown) {
            if(totalTask == names.length-1){

                if(!WorkoutPrefs.isDoWarmUp(activity)){
                    InterstitialAdTypeOne.getInstance().showAd(activity);
                    InterstitialAdLoader.getInstance().loadAd(activity);
                    AppState.getInstance(activity).interstitialShown = true;
                }
            }
        }

        String name = names[totalTask];

        int heightPixels = activity.getResources().getDisplayMetrics().heightPixels;
        float density = activity.getResources().getDisplayMetrics().density;
        int itemWidth = activity.getResources().getDisplayMetrics().widthPixels;

        ViewGroup.LayoutParams layoutParams = exerciseImage.getLayoutParams();

        activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_in_factor);
        // The image gets a fixed size of 100 by 69 dp, and the same values are passed below as the
        // animation's target size.
        layoutParams.height = DensityUtil.dpToPx(getActivity(), 69.0f);
        layoutParams.width = DensityUtil.dpToPx(getActivity(), 100.0f);
        exerciseImage.setLayoutParams(layoutParams);
        // The action list is indexed with the same clamped index as the names, so it relies on
        // having an entry at that position.
        try {
            animationPlayer = new AnimatedImageController(activity, exerciseImage,
                    ItemCacheHelper.getCachedItem(activity, type, ExerciseUtils.getWorkoutActions(activity,
                            WorkoutPrefs.getCurrentType(activity)).get(totalTask).getActionId()),
                    layoutParams.width, layoutParams.height);
            animationPlayer.start();
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }

        // 恢复按钮点击
        resumeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(activity,"暂停界面", "点击play", "");
                AnalyticsTracker.getInstance().logMessage("暂停界面-点击play");
                try {
                    // Resuming is delegated only when the host is an ExerciseActivity. Any
                    // exception is printed, not rethrown.
                    if (getActivity() instanceof ExerciseActivity) {
                        ((ExerciseActivity) getActivity()).resumeWorkout();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The label is the one-based task position, the cached total (or IdTables.maxLevels.length
        // when none is cached) and the name. For example, index 2 of 10 shows "3/10 " followed by
        // the name.
        exerciseText.setText(((totalTask + 1) + "/" + WorkoutPrefs.getCacheInt(activity, "current_total_task", IdTables.maxLevels.length) + " " + name));
        //设置进度条
        setupProgressBar();
        timeText.setText(("" + UiUtils.formatDuration(WorkoutPrefs.getTotalLeftExerciseTime(getActivity()))));

        // 广告逻辑
        if (AdManager2.getInstance().showAd(activity, nativeAdCard)) {
            nativeAdCard.setVisibility(View.VISIBLE);
        }
        adLoadListener = new AdProvider.AdCallback() {
            @Override
            public void onAdLoaded() {
                try {
                    // A load can finish after the fragment is detached, so isAdded guards the view
                    // update.
                    if (isAdded()) {
                        nativeAdCard.setVisibility(View.VISIBLE);
                        AdManager2.getInstance().showAd(activity, nativeAdCard);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        AdManager2.getInstance().setLoadListener(adLoadListener);
    }

    @Override
    public void onCountdownTick() {
        super.onCountdownTick();
    }

    @Override
    public void resumeCountdown() {
        isStopped = false;
        if (countdownView != null) {
            countdownView.setElapsedSeconds(WorkoutPrefs.getCacheInt(activity, "total_counts", 30) -
                    WorkoutPrefs.getCacheInt(activity, "left_counts", 0));
        }
        startTimer();
        if (animationPlayer != null) animationPlayer.setPaused(false);
    }

    @Override
    public void onDestroy() {
        // The animation is released before the base class tears down.
        if (animationPlayer != null) animationPlayer.stopAndRelease(false);
        // A rest page replacing this one has already set its own listener, which stays.
        if (AdManager2.getInstance().getLoadListener() == adLoadListener) {
            AdManager2.getInstance().setLoadListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (animationPlayer != null) animationPlayer.setPaused(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (animationPlayer != null) animationPlayer.setPaused(true);
    }

    /**
     * 设置进度条
     */
    private void setupProgressBar() {
        // Progress is scaled by 100 per task, for example 10 tasks with current index 3 gives max
        // 1000 and progress 300. Background segments share the screen width: each gets width /
        // total, and the last gets the remainder. With 1080 px and 7 tasks that is 154 each and
        // 1080 − 154 × 6 = 156 for the last.
        int currentTask = WorkoutPrefs.getCacheInt(activity, "current_task", 0);
        int totalTask = WorkoutPrefs.getCacheInt(activity, "current_total_task", IdTables.maxLevels.length);

        progressBar.setMax(totalTask * 100);
        progressBar.setProgress(currentTask * 100);

        int bgItemWidth = (int) (getResources().getDisplayMetrics().widthPixels / (float) totalTask);

        for (int i = 0; i < totalTask; i++) {
            ViewGroup.LayoutParams params;
            View progressBackView = LayoutInflater.from(getActivity()).inflate(R.layout.td_item_progress_bg, null);
            // 第一个item 竖线消失掉
            if (i == 0) {
                params = new ViewGroup.LayoutParams(bgItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                progressBackView.setLayoutParams(params);
                progressBackView.findViewById(R.id.td_divide_line).setVisibility(View.GONE);
            } else if (i == totalTask - 1) {
                // 这里是最后一个view, 宽度应该是总View的宽度减去前面所有的View的宽度,防止存在小数点导致的问题
                params = new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels - bgItemWidth * (totalTask - 1), ViewGroup.LayoutParams.MATCH_PARENT);
                progressBackView.setLayoutParams(params);
            } else {
                params = new ViewGroup.LayoutParams(bgItemWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                progressBackView.setLayoutParams(params);
            }
            progressBgLayout.addView(progressBackView);
        }
    }

    @Override
    public String getFragmentName() {
        return "FragmentPauseMale";
    }
}

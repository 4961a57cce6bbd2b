/*
 * Shows one exercise of the current workout at a time: an animated image, name, description,
 * position such as 3/12, previous and next buttons, a video link and a close button, with a banner
 * ad area. The starting position comes from the cached current_task value, read on creation and
 * again by reset. Each move changes currentIndex, clamps it in updateNavigationButtons and redraws
 * through showExercise, which reloads the list for the current workout type. The animation is
 * paused and resumed with the fragment and stopped on destroy, when the ad load listener is also
 * cleared.
 */
package com.zentaro.noequipment.frag;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.ads.AdProvider;
import com.zentaro.noequipment.ads.DefaultBannerAdManager;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.ExerciseExtras;
import com.zentaro.noequipment.workout.WorkoutAction;
import com.zentaro.noequipment.utils.UiUtils;
import com.zentaro.noequipment.utils.ExerciseVideoUrls;
import com.zentaro.noequipment.utils.AnimatedImageController;
import com.zentaro.noequipment.utils.AnalyticsTracker;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.utils.Analytics;
import com.zj.lib.guidetips.ExerciseVo;
import com.zj.lib.guidetips.ExercisesUtils;

import java.util.ArrayList;

public class ExerciseInfoFragment extends BaseFragment implements View.OnClickListener {
    private ArrayList<WorkoutAction> exercises;
    private WorkoutAction currentExercise;
    protected LinearLayout nativeAdLayout;
    private ImageView exerciseImage;
    private TextView titleView;
    private TextView detailView;
    private ImageView previousButton;
    private ImageView nextButton;
    private TextView currentPositionView;
    private TextView videoView;
    private ImageView closeButton;
    private ScrollView scrollView;
    private TextView totalPositionView;
    protected Activity activity;
    private AnimatedImageController animationPlayer;
    /**
     * Kept within 0 to size - 1 by updateNavigationButtons.
     */
    private int currentIndex;
    /**
     * Read by the video link, so it must match the exercise last drawn.
     */
    private int currentExerciseId;
    private int workoutType;
    private View rootView;
    /**
     * Only the one-argument constructor sets it; otherwise the close button does nothing.
     */
    private View.OnClickListener closeListener;

    /**
     * Starts a load and calls showAd right away as well as from the load callback. The callback
     * checks isAdded and the layout again because it can arrive after the fragment has left its
     * activity.
     */
    private void setupAd() {
        if (isAdded()) {
            DefaultBannerAdManager.getInstance().loadAd(getActivity());
            DefaultBannerAdManager.getInstance().setLoadListener(new AdProvider.AdCallback() {
                @Override
                public void onAdLoaded() {
                    if (isAdded() && nativeAdLayout != null) {
                        DefaultBannerAdManager.getInstance().showAd(getActivity(), nativeAdLayout);
                    }
                }
            });
            DefaultBannerAdManager.getInstance().showAd(getActivity(), nativeAdLayout);
        }
    }

    public ExerciseInfoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        rootView = inflater.inflate(R.layout.layout_exercise_info , null);
        // Read before showExercise, which uses it to pick the entry.
        currentIndex = WorkoutPrefs.getCacheInt(activity, "current_task", 0);
        bindViews(rootView);
        showExercise();
        return rootView;
    }

    public ExerciseInfoFragment(View.OnClickListener onClickListener) {
        this.closeListener = onClickListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (animationPlayer != null) {
            // The animation only runs while the fragment is resumed.
            animationPlayer.setPaused(false);
        }
        AnalyticsTracker.getInstance().logMessage("ExerciseInfoFragment onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (animationPlayer != null) {
            animationPlayer.setPaused(true);
        }
        AnalyticsTracker.getInstance().logMessage("ExerciseInfoFragment onPause");
    }

    private void bindViews(View rootView) {
        exerciseImage = rootView.findViewById(R.id.iv_exercise);
        titleView = rootView.findViewById(R.id.tv_title);
        detailView = rootView.findViewById(R.id.tv_detail);
        currentPositionView = rootView.findViewById(R.id.tv_pos_curr);
        totalPositionView = rootView.findViewById(R.id.tv_pos_total);
        previousButton = rootView.findViewById(R.id.btn_previous);
        nextButton = rootView.findViewById(R.id.btn_next);
        closeButton = rootView.findViewById(R.id.iv_close);
        videoView = rootView.findViewById(R.id.tv_video);
        nativeAdLayout = rootView.findViewById(R.id.native_ad_layout);
        scrollView = rootView.findViewById(R.id.scrollview);
    }

    /**
     * Reloads the ad and re-reads the cached index, so the page starts again from that position,
     * scrolled back to the top.
     */
    public void reset() {
        setupAd();
        currentIndex = WorkoutPrefs.getCacheInt(activity, "current_task", 0);
        showExercise();
        scrollView.fullScroll(View.FOCUS_UP);
    }

    @Override
    public void onDestroy() {
        if (animationPlayer != null) {
            animationPlayer.stop();
        }
        // The load callback refers to this fragment, so it is removed before destruction.
        DefaultBannerAdManager.getInstance().setLoadListener(null);
        super.onDestroy();
        AnalyticsTracker.getInstance().logMessage("ExerciseInfoFragment onDestroy");
    }

    /**
     * Returns without drawing when detached, when the list is empty, when currentIndex is past its
     * end or the entry is null, or when there is no ExerciseVo for the id.
     */
    private void showExercise() {
        if (!isAdded()) {
            return;
        }
        // The list is fetched afresh on each call, so a change of workout type shows on the next
        // redraw.
        workoutType = WorkoutPrefs.getCurrentType(activity);
        exercises = (ArrayList<WorkoutAction>) ExerciseUtils.getWorkoutActions(activity, workoutType);
        if (exercises == null || currentIndex >= exercises.size() || exercises.get(currentIndex) == null) {
            return;
        }
        currentExercise = exercises.get(currentIndex);
        ExerciseExtras exerciseExtras = ExerciseUtils.getExerciseExtras(activity, currentExercise.getActionId());
        if (currentExercise == null) {
            return;
        }
        currentExerciseId = currentExercise.getActionId();
        ExerciseVo exercise = ExercisesUtils.getInstance(activity).exerciseMap.get(currentExercise.getActionId());
        if (exercise == null) {
            return;
        }
        // The old player is released before a new one is made for the new exercise.
        if (animationPlayer != null) {
            animationPlayer.stopAndRelease(false);
        }
        int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        android.view.ViewGroup.LayoutParams params = exerciseImage.getLayoutParams();
        // The image is a square a third of the screen width, for example 360 x 360 px on a 1080 px
        // wide screen.
        params.height = screenWidth / 3;
        animationPlayer = new AnimatedImageController(activity, exerciseImage, exerciseExtras, screenWidth / 3, screenWidth / 3, "exerciseinfo");
        animationPlayer.start();
        animationPlayer.setPaused(false);
        UiUtils.setTextOrEmpty(titleView, exercise.name);
        UiUtils.setTextOrEmpty(detailView, exercise.introduce);
        // Shown 1-based: index 0 of 12 reads 1 and /12.
        UiUtils.setTextOrEmpty(currentPositionView, "" + (currentIndex + 1));
        UiUtils.setTextOrEmpty(totalPositionView, "/" + this.exercises.size());
        updateNavigationButtons();
        // setFlags replaces every flag, so anti-aliasing has to be switched back on after it.
        videoView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        videoView.getPaint().setAntiAlias(true);
        // Listeners are set again on every redraw; setting the same one again only replaces it.
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        videoView.setOnClickListener(this);
    }

    /**
     * Besides swapping the icons, it pulls currentIndex back into range, so a click on a
     * greyed-out arrow redraws the same exercise. For example, at index 0 previous gives -1, which
     * is clamped to 0.
     */
    private void updateNavigationButtons() {
        if (!isAdded()) {
            return;
        }
        // 更新上一个按钮状态
        if (currentIndex <= 0) {
            currentIndex = 0;
            previousButton.setImageResource(R.drawable.ic_pre_disable);
            previousButton.setBackgroundResource(R.color.no_color);
        } else {
            previousButton.setImageResource(R.drawable.ic_pre);
        }
        // 更新下一个按钮状态
        if (currentIndex >= exercises.size() - 1) {
            // With 5 exercises, next at index 4 gives 5, which is clamped back to 4.
            currentIndex = exercises.size() - 1;
            nextButton.setImageResource(R.drawable.ic_next_disable);
            nextButton.setBackgroundResource(R.color.no_color);
        } else {
            nextButton.setImageResource(R.drawable.ic_next);
        }
    }

    @Override
    public void onClick(View view) {
        // Before the first successful load there is no list to move through.
        if (exercises == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_next:
                currentIndex++;
                // Clamping has to come before showExercise, which reads the list at currentIndex.
                updateNavigationButtons();
                showExercise();
                break;
            case R.id.btn_previous:
                currentIndex--;
                updateNavigationButtons();
                showExercise();
                break;
            case R.id.iv_close:
                if (closeListener != null) {
                    closeListener.onClick(view);
                }
                break;
            case R.id.tv_video:
                // Logs the click to both analytics channels before opening the video for the
                // exercise now shown.
                if (isAdded()) {
                    String logInfo = "点击watchvideo";
                    String name = "运动说明界面";
                    Analytics.logEvent(activity, name, logInfo, "");
                    AnalyticsTracker.getInstance().logMessage(name + "-" + logInfo);
                    Analytics.logEvent(activity, "youtube视频点击数", "From 运动界面");
                    ExerciseVideoUrls.getInstance(activity).openGuideTipVideo(activity, currentExerciseId);
                }
                break;
        }
    }

    @Override
    public String getFragmentName() {
        return "ExerciseInfoFragment";
    }
}

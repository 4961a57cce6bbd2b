/*
 * Runs the "get ready" countdown shown before an exercise. It shows the exercise name, an
 * animation sized from the screen height, the total remaining exercise time (refreshed on each
 * tick), a segmented progress bar and a circular countdown that reads the cached left_counts. The
 * video and background taps first pause through pauseCountdown, which stops the inherited timer
 * flag, pauses the workout in ExerciseActivity and freezes the animation. resumeCountdown undoes
 * this. The back button delegates to the activity. Skip sets the inherited skipRequested flag and
 * broadcasts command 16 under a fixed action string.
 */
package com.zentaro.noequipment.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaro.noequipment.ExerciseActivity;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.utils.AnalyticsTracker;
import com.zentaro.noequipment.utils.AnimatedImageController;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.utils.ExerciseVideoUrls;
import com.zentaro.noequipment.utils.IdTables;
import com.zentaro.noequipment.utils.ItemCacheHelper;
import com.zentaro.noequipment.utils.UiUtils;
import com.zentaro.noequipment.view.CircleCountdownView;
import com.zentaro.noequipment.view.SoundSettingDialog;
import com.zentaro.noequipment.workout.WorkoutAction;

import java.util.ArrayList;

public class FragmentReady extends FragmentCountdown {
    private View rootView;

    /**
     * Refreshed on every countdown tick.
     */
    private TextView totalTimeText; // 总剩余时间
    private TextView infoText; // 当前任务名称

    private ImageView exerciseImage;
    private ImageView soundButton;
    private ImageView videoButton;

    private ProgressBar progressBar;
    private LinearLayout progressBgLayout;

    private ImageButton backButton;
    private LinearLayout countdownLayout;
    private Button skipButton;

    /**
     * Loaded in setupContent and read again by the video button to find the current action.
     */
    private ArrayList<WorkoutAction> exercises;

    private AnimatedImageController animationPlayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity =  getActivity();
        Analytics.trackPage(activity,"准备界面");
        rootView = inflater.inflate(R.layout.fragment_ready, null);
        bindViews(rootView);
        setupContent();

        if(activity.getResources().getDisplayMetrics().heightPixels <= 320){//320以下
            if(adContainer != null){
                adContainer.setVisibility(View.GONE);
            }
        }
        startTimer();
        return rootView;
    }

    private void bindViews(View view) {
        totalTimeText = view.findViewById(R.id.tv_total_time);
        infoText = view.findViewById(R.id.tv_info);
        exerciseImage = view.findViewById(R.id.iv_exercise);
        soundButton = view.findViewById(R.id.btn_sound);
        videoButton = view.findViewById(R.id.btn_video);
        progressBar = view.findViewById(R.id.td_progress);
        progressBgLayout = view.findViewById(R.id.td_progress_bg_layout);
        backButton = view.findViewById(R.id.btn_back);
        countdownLayout = view.findViewById(R.id.ly_countdown);
        skipButton = view.findViewById(R.id.btn_skip);
    }

    private void setupContent() {
        int type = WorkoutPrefs.getCurrentType(activity);
        // The index is clamped to the name list and written back, so the progress bar and later
        // reads see the same value. For example, index 9 with 8 names becomes 7.
        int totalTask = WorkoutPrefs.getCacheInt(activity, "current_task", 0);

        String[] names = ExerciseUtils.getExerciseNames(activity, type);
        if (names == null) return;
        if (totalTask >= names.length) {
            totalTask = names.length - 1;
            WorkoutPrefs.putCacheInt(activity, "current_task", totalTask);
        }
        String name = names[totalTask];

        infoText.setText(name);

        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(activity,"休息界面", "点击watchvideo", "");
                AnalyticsTracker.getInstance().logMessage("休息界面-点击watchvideo");
                Analytics.logEvent(activity, "youtube视频点击数", "From 休息界面");
                pauseCountdown();
                // The task index is read from the cache at click time, not captured at setup. A
                // null entry falls back to action id 0.
                WorkoutAction wa = exercises.get(WorkoutPrefs.getCacheInt(activity, "current_task", 0));
                int action = 0;
                if(wa != null){
                    action = wa.getActionId();
                }
                ExerciseVideoUrls.getInstance(activity).openGuideTipVideo(activity, action);
            }
        });
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    new SoundSettingDialog(getActivity()).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.logEvent(activity,"休息界面", "点击pause", "");
                AnalyticsTracker.getInstance().logMessage("休息界面-点击pause");
                pauseCountdown();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        ((ExerciseActivity) getActivity()).handleBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts while attached, so getActivity is not null when the broadcast is sent.
                if (isAdded()) {
                    skipRequested = true;
                    Intent intent = new Intent("com.workouthome.workouthome.countdownservice.receiver");
                    // The receiver listening for this action decides what command 16 does. This
                    // fragment only sends it.
                    intent.putExtra("command", 16);
                    getActivity().sendBroadcast(intent);
                }
            }
        });

        // Usable height is the screen height minus 25 dp. For example, 1920 px at density 3 gives
        // 1920 − 75 = 1845.
        int topViewHeight =  activity.getResources().getDisplayMetrics().heightPixels - (int) (activity.getResources().getDisplayMetrics().density * 25);
        
        // The image takes 4.5/13 of that height times the zoom-in dimension. The width keeps a
        // 480:420 ratio. With a factor of 1.0: 1845 × 4.5 / 13 ≈ 638, and 638 × 480 / 420 ≈ 729.
        int topContentHeight = (int) (topViewHeight * 4.5f / 13.0f
        * activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_in_factor));
        int topContentWidth = (int) (topContentHeight * 480f / 420f);
      
        ViewGroup.LayoutParams layoutParams = exerciseImage.getLayoutParams();

        int  imageWidth = topContentWidth;
        int  imageTargetHeight = topContentHeight;

        layoutParams.height = imageTargetHeight;
        layoutParams.width = imageWidth;
        exerciseImage.setLayoutParams(layoutParams);
        try {
            // The returned list is cast to ArrayList and kept in a field for the video button. An
            // OutOfMemoryError while building the animation is printed, and the screen continues
            // without it.
            exercises = (ArrayList<WorkoutAction>) ExerciseUtils.getWorkoutActions(activity, WorkoutPrefs.getCurrentType(activity));
            animationPlayer = new AnimatedImageController(activity, exerciseImage, 
                ItemCacheHelper.getCachedItem(activity, type, exercises.get(totalTask).getActionId()),
                    imageWidth, imageTargetHeight, "ready");
            animationPlayer.start();
        } catch (OutOfMemoryError e){
            e.printStackTrace();
        }

        setupProgressBar();
        setupCountdownView();
    }

    private void setupCountdownView() {
        // The ring's width is 3.5/12 of the screen width times the zoom-out dimension, for example
        // 1080 × 3.5 / 12 = 315 with a factor of 1.0.
        int itemWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int defaultWidth = (int) (itemWidth * 3.5f / 12.0f
                * activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_out_factor));

        countdownView = new CircleCountdownView(activity, defaultWidth);
        countdownView.setTextColor(R.color.md_black_87);
        countdownView.setCountChangeListener(new CircleCountdownView.CountProvider() {
            // Called by the view to read the remaining count live from the cache. It returns 0
            // once the activity reference is gone.
            @Override
            public int getCount() {
                if (activity != null) {
                    return WorkoutPrefs.getCacheInt(activity, "left_counts", 0);
                }
                return 0;
            }
        });
        countdownView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        countdownLayout.addView(countdownView);

        int totalCounts = WorkoutPrefs.getCacheInt(activity, "total_counts", 30);

        // The speed is set to the total count, and the elapsed value starts at total − left, so a
        // countdown that is already running resumes at its current position.
        countdownView.setSpeed(totalCounts);
        countdownView.setElapsedSeconds(totalCounts - WorkoutPrefs.getCacheInt(activity, "left_counts", 0));
    }

    @Override
    public void onCountdownTick() {
        super.onCountdownTick();
        // 更新剩余时间(锻炼的时间)
        if (isAdded()) {
            totalTimeText.setText(("" + UiUtils.formatDuration(WorkoutPrefs.getTotalLeftExerciseTime(getActivity()))));
        }
    }

    public void pauseCountdown() {
        // Requires the host activity to be an ExerciseActivity, because of the unchecked cast.
        isStopped = true;
        ((ExerciseActivity) activity).pauseWorkout(true);
        if (animationPlayer != null) animationPlayer.setPaused(true);
    }

    @Override
    public void resumeCountdown() {
        // The elapsed value is recomputed from the cache as total_counts (default 30) minus
        // left_counts, then the timer restarts.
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
        // Releases the animation before the base class teardown.
        if (animationPlayer != null) animationPlayer.stopAndRelease(false);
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
        // The bar's max is total × 100 and its progress is current × 100. The segments split the
        // screen width evenly, and the last one absorbs the rounding remainder, so together they
        // fill the full width.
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
        return "FragmentReady";
    }
}

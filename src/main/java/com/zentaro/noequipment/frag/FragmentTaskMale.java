/*
 * Shows one exercise of the current workout on the exercise screen. It reads the workout type and
 * the cached position "current_task" from WorkoutPrefs, looks up that action and its guide data,
 * and fills in the name, animated image and progress bars. It also decides whether the action is
 * timed or counted. Countdown ticks from the base class refresh the time texts and bars from the
 * cached "left_counts". Most buttons pause the workout or hand control to ExerciseActivity. A
 * banner express-ad loader keeps the loaded ad in a field and puts its rendered view into
 * mExpressContainer.
 */
package com.zentaro.noequipment.frag;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zentaro.noequipment.DebugConfig;
import com.zentaro.noequipment.ExerciseActivity;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.ads.AdManager2;
import com.zentaro.noequipment.csjads.DislikeDialog;
import com.zentaro.noequipment.csjads.TToast;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.workout.WorkoutAction;
import com.zentaro.noequipment.service.CountDownService;
import com.zentaro.noequipment.utils.ItemCacheHelper;
import com.zentaro.noequipment.utils.IdTables;
import com.zentaro.noequipment.utils.UiUtils;
import com.zentaro.noequipment.utils.ExerciseVideoUrls;
import com.zentaro.noequipment.utils.AnimatedImageController;
import com.zentaro.noequipment.utils.AnalyticsTracker;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.view.SoundSettingDialog;
import com.zj.lib.guidetips.ExerciseVo;
import com.zj.lib.guidetips.ExercisesUtils;

import java.util.List;

public class  FragmentTaskMale extends  FragmentCountdown{


    private RelativeLayout bottomLayout;
    private FloatingActionButton finishDebugFab;

    @Override
    public String getFragmentName() {
        return "FragmentReady";
    }

    private View rootView;
    private TextView totalTimeText;
    private TextView currentTimeText;
    private TextView infoText;
    private ImageView exerciseImage;
    private ImageView soundButton;
    private ImageView videoButton;
    private ImageView infoButton;
    private ImageView prevButton;
    private ImageView nextButton;
    private ImageView pauseButton;
    private ProgressBar progressBar;
    private LinearLayout progressBgLayout;
    private ProgressBar actionProgressBar;
    private ImageButton backButton;
    private RelativeLayout finishFabLayout;

    /**
     * Set in setupClickListeners from the exercise's unit, and true only for unit "s". It decides
     * which bottom controls are shown, whether the target count is appended to the name, and
     * whether the overall bar gets a secondary fill.
     */
    private boolean isTimedTask;
    /**
     * Cleared when the cached left count reaches 0 or the next button is pressed. After that,
     * onCountdownTick stops refreshing the texts and bars. Nothing in this class sets it back to
     * true.
     */
    private boolean shouldUpdateCounts = true;
    /**
     * Target count of the current action, taken from ExerciseUtils.getActionTimes at the cached
     * position. It is the max of the action bar and the divisor in updateProgressBars, and it
     * stays 0 if setupClickListeners returns early.
     */
    private int totalCounts;
    /**
     * Action id of the exercise at the cached position. The video button uses it to open the
     * matching guide video.
     */
    private int currentTaskId;

    /**
     * Null until setupClickListeners builds it. It stays null if building it throws
     * OutOfMemoryError, so every lifecycle method checks it first.
     */
    private AnimatedImageController gifAnimator;
    private FloatingActionButton finishFab;

    /**
     * The inherited activity field is set first because analytics, setupClickListeners and the
     * image size math all read it. bindViews must run before setupClickListeners, since the latter
     * dereferences every bound view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();

        Analytics.trackPage(activity, "准备界面");


        // Inflated without a parent, so the root element's layout_ attributes are not resolved
        // against a container here.
        rootView = inflater.inflate(R.layout.fragment_task_male, null);

        bindViews(rootView);

        setupClickListeners();

        // On displays 320 pixels tall or less, the inherited footer view is hidden if present.
        if (activity.getResources().getDisplayMetrics().heightPixels <= 320) {
            if (footerView != null){
                footerView.setVisibility(View.GONE);
            }
        }

        // The timer starts last, after the views, totalCounts and isTimedTask are set, because
        // ticks read all of them.
        startTimer();

        return rootView;
    }

    /**
     * Looks up every view by id into the fields. Any method that touches a view needs this to have
     * run first.
     */
    private void bindViews(View rootView) {
        totalTimeText = rootView.findViewById(R.id.tv_total_time);
        currentTimeText = rootView.findViewById(R.id.tv_curr_time);
        infoText = rootView.findViewById(R.id.tv_info);

        exerciseImage = rootView.findViewById(R.id.iv_exercise);

        soundButton = rootView.findViewById(R.id.btn_sound);
        videoButton = rootView.findViewById(R.id.btn_video);
        infoButton = rootView.findViewById(R.id.iv_info);

        prevButton = rootView.findViewById(R.id.btn_pre);
        nextButton = rootView.findViewById(R.id.btn_next);
        pauseButton = rootView.findViewById(R.id.btn_pause);

        progressBar = rootView.findViewById(R.id.td_progress);
        progressBgLayout = rootView.findViewById(R.id.td_progress_bg_layout);
        actionProgressBar = rootView.findViewById(R.id.progress_action);

        backButton = rootView.findViewById(R.id.btn_back);

        finishFabLayout = rootView.findViewById(R.id.ly_fab);
        finishFab = rootView.findViewById(R.id.fab_finish);

        bottomLayout = rootView.findViewById(R.id.bottom_layout);

        finishDebugFab = rootView.findViewById(R.id.fab_finish_debug);
    }

    /**
     * Does nothing once the fragment is detached. A counted action hides the bottom bar and the
     * debug button and shows only the finish button, which ends the action through stopTimer. A
     * timed action shows the bottom bar and hides the finish button.
     */
    private void updateBottomButtons() {
        if (!isAdded()) {
            return;
        }

        if (!isTimedTask) {
            bottomLayout.setVisibility(View.GONE);
            finishDebugFab.setVisibility(View.GONE);
            finishFabLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            // The debug finish button is made visible only in debug mode. Otherwise this branch
            // leaves its visibility as it was.
            if (DebugConfig.debugMode) {
                finishDebugFab.setVisibility(View.VISIBLE);
            }
            finishFabLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Besides wiring every click, this loads the current action's state. The steps run in order:
     * prev button visibility, action lookup and clamping, unit check, name text, image size and
     * animation, totalCounts, progress segments, bottom buttons. An empty action list, a null
     * action or null names returns early and skips all later steps. In that case isTimedTask stays
     * false and totalCounts stays 0.
     */
    private void setupClickListeners() {
        videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent(activity, "运动界面", "点击watchvideo", "");
                AnalyticsTracker.getInstance().logMessage("运动界面-点击watchvideo");
                Analytics.logEventWithLabel(activity, "youtube视频点击数", "From 运动界面");

                // Pauses the workout and the animation before the guide video opens, so the
                // countdown does not keep running behind it.
                pauseExercise();
                ExerciseVideoUrls.getInstance(activity).openGuideTipVideo(activity, currentTaskId);
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent(activity, "运动界面", "点击pre", "");
                if (isAdded()) {
                    try {
                        if (getActivity() instanceof ExerciseActivity) {
                            // Stops CountDownService before the activity is asked to change round.
                            // Any exception is caught and only logged.
                            getActivity().stopService(new Intent(getActivity(), CountDownService.class));
                            ((ExerciseActivity) getActivity()).startNextRound();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent(activity, "运动界面", "点击next", "");
                if (isAdded()) {
                    try {
                        if (getActivity() instanceof ExerciseActivity) {
                            // Cleared before stopTimer so that a tick arriving after the skip
                            // cannot overwrite the texts and bars with the old action's counts.
                            shouldUpdateCounts = false;
                            ((ExerciseActivity) getActivity()).stopTimer();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent(activity, "运动界面", "点击pause", "");
                AnalyticsTracker.getInstance().logMessage("运动界面-点击pause");
                pauseExercise();
            }
        });

        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent(activity, "运动界面", "点击sound", "");
                try {
                    // Failures while building or showing the sound dialog are caught and printed,
                    // so the click cannot end the screen.
                    SoundSettingDialog dialog = new SoundSettingDialog(getActivity());
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent(activity, "运动界面", "点击说明", "");

                if (isAdded()) {
                    try {
                        if (getActivity() instanceof ExerciseActivity) {
                            // Like the prev button, this stops CountDownService before the
                            // activity shows its info panel.
                            getActivity().stopService(new Intent(getActivity(), CountDownService.class));
                            ((ExerciseActivity) getActivity()).showInfoPanel();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent(activity, "运动界面", "点击返回", "");

                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        ((ExerciseActivity) getActivity()).handleBackPressed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Ends the current action by asking the host ExerciseActivity to stop its timer. The debug
        // button below does exactly the same.
        finishFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent(activity, "运动界面", "点击结束fab", "");

                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        ((ExerciseActivity) getActivity()).stopTimer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        finishDebugFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.logEvent(activity, "运动界面", "点击结束fab", "");

                try {
                    if (getActivity() instanceof ExerciseActivity) {
                        ((ExerciseActivity) getActivity()).stopTimer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // "current_task" is a 0-based position in the workout, so position 0 has no previous
        // exercise and the prev button is hidden.
        int currentType = WorkoutPrefs.getCurrentType(activity);
        int currentTaskFromCache = WorkoutPrefs.getCacheInt(activity, "current_task", 0);
        if (currentTaskFromCache == 0) {
            prevButton.setVisibility(View.GONE);
        } else {
            prevButton.setVisibility(View.VISIBLE);
        }

        List<WorkoutAction> workoutActions = ExerciseUtils.getWorkoutActions(getActivity(), currentType);
        if (workoutActions == null || workoutActions.size() == 0) {
            return;
        }

        // A cached position past the action list is pulled back to the last action and written
        // back, so later reads of "current_task" see the same value.
        if (currentTaskFromCache >= workoutActions.size()) {
            currentTaskFromCache = workoutActions.size() - 1;
            WorkoutPrefs.putCacheInt(activity, "current_task", currentTaskFromCache);
        }
        // After the clamp above, the index is always within the list. A null entry still stops the
        // rest of the setup.
        WorkoutAction action = workoutActions.get(currentTaskFromCache);
        if (action == null) {
            return;
        }

        currentTaskId = action.getActionId();

        // Looks up the guide data by action id. If there is no entry, or the unit is neither empty
        // nor "s", isTimedTask keeps its previous value, which starts as false.
        ExerciseVo exerciseVo = ExercisesUtils.getInstance(getActivity()).exerciseMap.get(currentTaskId);
        if (exerciseVo != null) {
            String unit = exerciseVo.unit;
            if (TextUtils.isEmpty(unit)) {
                isTimedTask = false;
            } else {
                if (TextUtils.equals("s", unit)) {
                    isTimedTask = true;
                }
            }
        }

        String[] taskNames = ExerciseUtils.getExerciseNames(activity, currentType);
        if (taskNames == null) {
            return;
        }

        // The names array can be shorter than the action list, so the position is clamped again
        // and saved. taskNames is then indexed with the same value.
        if (currentTaskFromCache >= taskNames.length) {
            currentTaskFromCache = taskNames.length - 1;
            WorkoutPrefs.putCacheInt(activity, "current_task", currentTaskFromCache);
        }

        // Every third exercise (positions 2, 5, 8, …) asks the ad manager to preload an ad before the
        // exercise screen is filled in.
        if (currentTaskFromCache % 3 == 2) {
            AdManager2.getInstance().preloadAd(getActivity());
        }

        String infoHtml = taskNames[currentTaskFromCache];
        // A counted action gets its target appended as a small blue "x N" suffix. For example, a
        // target of 12 shows the name followed by "x 12".
        if (!isTimedTask) {
            infoHtml += "<font color= '#0086ff'> <small>x</small> " + action.getTime() + "</font>";
        }

        // Parses the name and the optional font markup into styled text for the info view.
        Spanned spanned = Html.fromHtml(infoHtml);
        infoText.setText(spanned);

        // Image height is the screen height minus 25 dp, scaled by 4.5/13 and by the zoom
        // dimension. For example, 1920 px at density 3 gives 1845, then 638 with a zoom of 1.
        DisplayMetrics dm4 = activity.getResources().getDisplayMetrics();
        int myDefImageWidth4 = dm4.heightPixels - (int) (activity.getResources().getDisplayMetrics().density * 25);
        ViewGroup.LayoutParams di4 = exerciseImage.getLayoutParams();

        di4.height = (int) (myDefImageWidth4 * 4.5f / 13f * activity.getResources().getDimension(R.dimen.fragment_pause_view_zoom_in_factor));

        // Width keeps a 480:420 ratio to the height, so a height of 638 gives a width of 729.
        di4.width = (int) (di4.height * 480.0f / 420.0f);
        exerciseImage.setLayoutParams(di4);

        // The cached frames for this type and action are played at the computed size. Running out
        // of memory while loading them is caught, which leaves the image empty and gifAnimator
        // null.
        try {
            gifAnimator = new AnimatedImageController(activity, exerciseImage,
                    ItemCacheHelper.getCachedItem(activity, currentType, workoutActions.get(currentTaskFromCache).getActionId()), di4.width, di4.height, "task");
            gifAnimator.start();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        // Indexed with the same clamped position as the names and actions.
        totalCounts = ExerciseUtils.getActionTimes(getActivity(), currentType)[currentTaskFromCache];

        // Builds the segmented background and the overall progress. This needs totalCounts and
        // isTimedTask to be set already, because later ticks depend on them.
        setupProgressSegments();

        updateBottomButtons();
    }

    /**
     * Each tick redraws from the cache rather than from local state, using values the countdown
     * writes elsewhere. The left time is shown as a formatted duration, and the count as
     * left/total with a seconds mark, for example 12/30".
     */
    @Override
    public void onCountdownTick() {
        super.onCountdownTick();

        if (!isAdded() || !shouldUpdateCounts) {
            return;
        }

        int currentCounts = WorkoutPrefs.getCacheInt(activity, "left_counts", 0);
        int totalLeftTime = WorkoutPrefs.getTotalLeftExerciseTime(getActivity());
        // The total count defaults to 30 when nothing is cached. resumeCountdown uses the same
        // default.
        int totalCount = WorkoutPrefs.getCacheInt(activity, "total_counts", 30);
        totalTimeText.setText("" + UiUtils.formatDuration(totalLeftTime));
        currentTimeText.setText(currentCounts + "/" + totalCount + "\"");
        updateProgressBars();

        // When the left count hits 0, this last refresh shows 0 and later ticks skip all updates.
        if (currentCounts == 0) {
            shouldUpdateCounts = false;
        }
    }

    /**
     * Makes the "downloading" toast appear only once per fragment instance, however many progress
     * callbacks arrive.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Marks the inherited countdown as stopped, tells the host to pause the workout, and freezes
     * the animation. The host activity must be an ExerciseActivity for the cast to work.
     */
    public void pauseExercise() {
        isStopped = true;
        ((ExerciseActivity) activity).pauseWorkout(true);
        if (gifAnimator != null) {
            gifAnimator.setPaused(true);
        }
    }

    /**
     * Clears the stopped flag and reports the number already done as total minus left. For
     * example, 30 total with 12 left reports 18. It then restarts the timer and the animation.
     * shouldUpdateCounts is not reset here.
     */
    @Override
    public void resumeCountdown() {
        isStopped = false;
        if (countListener != null) {
            int currentCount = WorkoutPrefs.getCacheInt(activity, "total_counts", 30) - WorkoutPrefs.getCacheInt(activity, "left_counts", 0);
            countListener.onCountChanged(currentCount);
        }
        startTimer();

        if (gifAnimator != null) {
            gifAnimator.setPaused(false);
        }
    }

    /**
     * The animator is released before the base class tears down, while the image view still
     * exists.
     */
    @Override
    public void onDestroy() {
        if (gifAnimator != null) {
            gifAnimator.stopAndRelease(false);
        }

        super.onDestroy();
    }

    /**
     * Resumes the animation whenever the fragment comes back to the foreground, even if the
     * workout itself is still paused.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (gifAnimator != null) {
            gifAnimator.setPaused(false);
        }
    }

    /**
     * Freezes the animation while the fragment is in the background. The countdown is not touched
     * here.
     */
    @Override
    public void onPause() {
        super.onPause();


        if (gifAnimator != null) {
            gifAnimator.setPaused(true);
        }
    }

    /**
     * Gives each task 100 units of progress, so partial steps can be drawn. With 7 tasks at
     * position 2, max is 700 and progress is 200. One background segment is added per task. When
     * nothing is cached, the task total falls back to the length of IdTables.maxLevels.
     */
    private void setupProgressSegments() {
        int currentTask = WorkoutPrefs.getCacheInt(activity, "current_task", 0);
        int totalTasks = WorkoutPrefs.getCacheInt(activity, "current_total_task", IdTables.maxLevels.length);
        progressBar.setMax(totalTasks * 100);
        progressBar.setProgress(currentTask * 100);
        // Integer segment width. For example, 1080 px over 7 tasks gives 154.
        int width = (int) ((float) getResources().getDisplayMetrics().widthPixels / totalTasks);

        for (int i = 0; i < totalTasks; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.td_item_progress_bg, null);
            // The first segment hides its divider line. The last one takes the leftover pixels so
            // the row fills the screen exactly: 1080 − 6 × 154 = 156.
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
                view.findViewById(R.id.td_divide_line).setVisibility(View.GONE);
            } else if (i == totalTasks - 1) {
                view.setLayoutParams(new ViewGroup.LayoutParams(getResources().getDisplayMetrics().widthPixels - (totalTasks - 1) * width, ViewGroup.LayoutParams.MATCH_PARENT));
            } else {
                view.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            progressBgLayout.addView(view);
        }
    }

    /**
     * Draws how far the current action has got. The action bar runs from 0 to totalCounts with
     * progress total minus left. Any exception is caught and printed.
     */
    private void updateProgressBars() {
        try {
            if (isAdded()) {
                int currentTaskId = WorkoutPrefs.getCacheInt(activity, "current_task", 0);
                int currentCounts = WorkoutPrefs.getCacheInt(activity, "left_counts", 0);
                if (isTimedTask) {
                    // Fills the current task's 100-unit slice of the overall bar in proportion to
                    // the time used. At position 2 with 30 total and 10 left, this gives 200 + 66
                    // = 266.
                    progressBar.setSecondaryProgress(currentTaskId * 100 + (int) ((totalCounts - currentCounts) * 100.0f / totalCounts));
                }
                actionProgressBar.setMax(totalCounts);
                actionProgressBar.setProgress(totalCounts - currentCounts);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the rendered banner. It is cleared when a load starts, on load error, before a
     * rendered view is added, and when a dislike reason is chosen.
     */
    private FrameLayout mExpressContainer;
    /**
     * Plain holder for an ad size label, a width, a height and an ad slot code id. It has no
     * behavior.
     */
    public static class AdSizeModel {
        public String adSizeName;
        public int width;
        public int height;
        public String codeId;

        public AdSizeModel(String adSizeName, int width, int height, String codeId) {
            this.adSizeName = adSizeName;
            this.width = width;
            this.height = height;
            this.codeId = codeId;
        }
    }

    /**
     * Ad loader that loadExpressAd uses to request banner express ads.
     */
    private TTAdNative mTTAdNative;
    /**
     * Context used for ad toasts and dialogs. bindDislike casts it to Activity on the default
     * path, so it must be an Activity there.
     */
    private Context mContext;

    /**
     * The most recently loaded express ad. It is replaced on each successful load and rendered by
     * onClickShowBanner.
     */
    private TTNativeExpressAd mTTAd;

    /**
     * Set when a load succeeds. The render callbacks log the milliseconds from this point to
     * render success or failure.
     */
    private long startTime = 0;


    /**
     * Requests one banner ad of the given accepted size for the code id. The container is emptied
     * first so an old banner does not stay while loading. On success, the first ad is kept, given
     * listeners and rendered at once.
     */
    private void loadExpressAd(String codeId, int expressViewWidth, int expressViewHeight) {
        mExpressContainer.removeAllViews();

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                TToast.show(mContext, "load error : " + code + ", " + message);
                mExpressContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns without touching mTTAd, so any earlier ad stays in
                // place.
                if (ads == null || ads.size() == 0){
                    return;
                }
                mTTAd = ads.get(0);
                // Carousel interval of 30 seconds, given in milliseconds: 30 × 1000 = 30000.
                mTTAd.setSlideIntervalTime(30 * 1000);
                bindAdListener(mTTAd);
                startTime = System.currentTimeMillis();
                TToast.show(mContext, "load success!");
                // Listeners are bound above before rendering, so onRenderSuccess is in place to
                // add the view to the container.
                onClickShowBanner();
            }
        });

    }

    /**
     * Renders the loaded ad. The result arrives in the render callbacks bound by bindAdListener,
     * and if no ad has loaded yet a toast is shown instead.
     */
    public void onClickShowBanner() {
        if (mTTAd != null){
            mTTAd.render();
        } else {
            TToast.show(mContext, "请先加载广告..");
        }
    }

    private TTAdDislike mTTAdDislike;

    /**
     * Attaches the interaction callbacks and the dislike handling, then download callbacks only
     * for the interaction type checked below. Each callback shows a toast. The render success
     * callback is the one that actually places the ad view.
     */
    private void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                TToast.show(mContext, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                TToast.show(mContext, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                TToast.show(mContext, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView","render suc:"+(System.currentTimeMillis() - startTime));
                TToast.show(mContext, "渲染成功");
                // Emptying the container first ensures only one banner view is ever shown.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);

            }

        });

        // Called with false, so the default dislike callback is used rather than the custom
        // dialog.
        bindDislike(ad, false);
        // download listener only for download-type ads
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                TToast.show(mContext, "点击开始下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // Only the first progress callback shows a toast. The flag is never cleared, so
                // later downloads in this fragment stay silent.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    TToast.show(mContext, "下载中，点击暂停", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(mContext, "下载暂停，点击继续", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(mContext, "下载失败，点击重新下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast.show(mContext, "安装完成，点击图片打开", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast.show(mContext, "点击安装", Toast.LENGTH_LONG);
            }
        });
    }


    /**
     * With customStyle true, a DislikeDialog is built from the ad's filter words and attached. If
     * there are no filter words, nothing is attached. With false, the default callback is
     * registered on mContext as an Activity. Both paths remove the banner when a reason is chosen.
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(mContext, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    TToast.show(mContext, "点击 " + filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mExpressContainer.removeAllViews();
                }
            });

            dislikeDialog.setOnPersonalizationPromptClick(new DislikeDialog.OnPersonalizationPromptClick() {
                @Override
                public void onClick(PersonalizationPrompt personalizationPrompt) {
                    TToast.show(mContext, "点击了为什么看到此广告");
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback((Activity) mContext, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                TToast.show(mContext, "点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
                if (enforce) {
                    TToast.show(mContext, "模版Banner 穿山甲sdk强制将view关闭了");
                }
            }

            @Override
            public void onCancel() {
                TToast.show(mContext, "点击取消 ");
            }

            @Override
            public void onShow() {

            }
        });
    }


}

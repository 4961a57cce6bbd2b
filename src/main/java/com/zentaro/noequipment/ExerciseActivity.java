/*
 * Runs one workout session on screen. It keeps a status and a task index in WorkoutPrefs' cache
 * and swaps a page fragment into fragment_layout to match the status. It drives CountDownService
 * by starting and stopping it and by broadcasting numbered commands to it. Replies arrive on
 * commandReceiver, which rebuilds the page, animates coach tips or asks whether to restart. Pauses
 * are timed in AppState's pauseRecord and appended to currentEntry on resume. finishWorkout copies the
 * session totals to prefs before opening ExerciseResultActivity, while an info panel can slide
 * over the page and stop the service while it is open.
 */
package com.zentaro.noequipment;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.zentaro.noequipment.ads.AdCallbackBase;
import com.zentaro.noequipment.ads.AdManager2;
import com.zentaro.noequipment.ads.DefaultBannerAdManager;
import com.zentaro.noequipment.ads.InterstitialAdTypeOne;
import com.zentaro.noequipment.ads.base.IdListAdLoader;
import com.zentaro.noequipment.csjads.DislikeDialog;
import com.zentaro.noequipment.csjads.TTAdManagerHolder;
import com.zentaro.noequipment.csjads.TToast;
import com.zentaro.noequipment.dialog.ListChoiceDialog;
import com.zentaro.noequipment.dialog.WarmStretchDialog;
import com.zentaro.noequipment.frag.ExerciseInfoFragment;
import com.zentaro.noequipment.frag.FragmentCountdown;
import com.zentaro.noequipment.frag.FragmentPauseMale;
import com.zentaro.noequipment.frag.FragmentReady;
import com.zentaro.noequipment.frag.FragmentRestMale;
import com.zentaro.noequipment.frag.FragmentTaskMale;
import com.zentaro.noequipment.data.AbstractSoundSuffix;
import com.zentaro.noequipment.data.AppState;
import com.zentaro.noequipment.data.SharedState;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.DayEntry;
import com.zentaro.noequipment.model.PauseRecord;
import com.zentaro.noequipment.model.RoundRecord;
import com.zentaro.noequipment.reminder.ReminderNotifier;
import com.zentaro.noequipment.reminder.ReminderScheduler;
import com.zentaro.noequipment.service.CountDownService;
import com.zentaro.noequipment.service.GoogleFitService;
import com.zentaro.noequipment.utils.SoundPlayer;
import com.zentaro.noequipment.utils.UiUtils;
import com.zentaro.noequipment.utils.ActivityUtil;
import com.zentaro.noequipment.utils.ExerciseVideoUrls;
import com.zentaro.noequipment.utils.AnalyticsTracker;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.utils.ErrorReporter;
import com.zj.lib.tts.TtsManager2;

import java.util.List;

/**
 * current_status values are used this way in this class: 0 selects menu_next and is written on
 * quit, 1 and 2 pick a countdown page, 3 and 4 show the pause page and the notification, 5 leads
 * to finishing, and 6 and 7 are written when a quit dialog is cancelled.
 */
public class ExerciseActivity extends ToolbarActivity {

    /**
     * Holds the rendered express ad view; it is emptied before each load, on load error and when a
     * dislike reason is chosen.
     */
    private FrameLayout adContainer;
    private FrameLayout fragmentLayout;
    public boolean destroyed = false;
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };
    private ExerciseInfoFragment infoFragment;
    private FrameLayout infoLayout;
    private TextView coachTipText;
    private ImageView coachTipIcon;
    /**
     * Set when the info panel opens; the next command 8 broadcast only clears it, so that one
     * broadcast does not rebuild the page lying under the panel.
     */
    private boolean pausedFromInfo;
    /**
     * Points at the same object as currentFragment while status is 1 or 2; refreshState drops it
     * whenever it removes a page and assigns it only in those two cases, and resumeWorkout
     * branches on whether it is null.
     */
    private FragmentCountdown countdownFragment;
    private WarmStretchDialog warmStretchDialog;
    /**
     * Becomes true once an interstitial was shown at completion; while true, onResume skips
     * refreshState and any later completion goes straight to finishWorkout.
     */
    private boolean rewardAdChecked = false;
    /**
     * The one express ad kept from the last successful load; destroyed in onDestroy.
     */
    private TTNativeExpressAd mTTAd;
    private TTAdNative mTTAdNative;
    private Context mContext;
    private FrameLayout fragmentContainer;
    /**
     * refreshState removes this page before adding the next, so only one page fragment is tracked
     * at a time.
     */
    private Fragment currentFragment;             // 当前显示的 Fragment
    /**
     * When non-null, the back key releases it and restores full screen instead of leaving the
     * page; onDestroy releases it too.
     */
    private IdListAdLoader nativeAdController;
    /**
     * Wall-clock milliseconds at which render() was requested, used to log how long rendering
     * took.
     */
    private long startTime = 0;
    private boolean isActivityReady;
    /** Never assigned in this class, so setActionVisible does nothing. */
    private View actionView;

    public void markDestroyed() {
        destroyed = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        isActivityReady = true;
        super.onCreate(savedInstanceState);
        // Volume keys act on the music stream while this screen is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        SharedState.getInstance().isEnabled = true;
        // Pending reminder notifications are cleared because a workout screen is opening.
        new ReminderNotifier(this).cancelAllNotifications();

        // Broadcasts command 11 to the service action; onResume sends it again on every return to
        // the screen.
        sendTimerInitCommand();

        // 初始化界面
        initViews();

        // Must follow initViews, because it changes the visibility of coachTipIcon and
        // coachTipText, which are null until initViews looks them up.
        initInfoFragment();

        Intent intent = getIntent();
        // A launch from the notification or a recreation keeps the stored status and records; only
        // a plain launch resets the counters and starts the service.
        if (intent.getBooleanExtra("from_notification", false) || savedInstanceState != null) {
            // 从通知进入或恢复，不重置状态，只拿 SoundPlayer
            SoundPlayer.getInstance(getApplicationContext());
        } else {
            // 全新运动：初始化状态、创建 SoundPlayer，并开始新锻炼
            int type = intent.getIntExtra("type", 0);
            // The intent's type, 0 when absent, becomes the current workout and joins the recent
            // list; startNewWorkout writes it again.
            WorkoutPrefs.setCurrentType(this, type);
            // Only a new workout starts its remaining time from the whole duration.
            WorkoutPrefs.setTotalLeftExerciseTime(this, ExerciseUtils.getWorkoutDuration(this, WorkoutPrefs.getCurrentType(this)));
            WorkoutPrefs.addRecentWorkout(this, type);
            SoundPlayer.getInstance(getApplicationContext());
            // Session totals restart at zero; finishWorkout later copies these three values into
            // prefs.
            AppState.getInstance(this).totalActions = 0;
            AppState.getInstance(this).totalTime = 0;
            AppState.getInstance(this).totalReps = 0;
            startNewWorkout(type);  // 内部会调用 AppState.resetState(this) 并启动 CountDownService
        }

        AbstractSoundSuffix.initAppState(this);

        AdManager2.getInstance().loadAd(this);

        // handleCompletedStatus does not finish when an interstitial is shown, so finishing then
        // waits for this close callback.
        InterstitialAdTypeOne.getInstance().setListener(new AdCallbackBase.AdCallbackListener() {
            @Override
            public void onAdClosed() {
                finishWorkout();
            }
        });

        // Application context used by the toasts in the ad callbacks.
        mContext = ExerciseActivity.this.getApplicationContext();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exercise;
    }


    @Override
    public void setupActionBar() {
        // 默认留空，子类可覆写自行实现
    }


    public void invalidateMenuState() {

    }


    /**
     * 显示详情面板（动画从下往上）
     */
    public void showInfoPanel() {
        // Nothing happens if initInfoFragment failed to create the fragment.
        if (infoFragment == null) return;
        infoFragment.reset();
        pausedFromInfo = true;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenH = dm.heightPixels;

        Analytics.logEvent(this, "运动界面", "显示详情", "");
        Intent intent = new Intent(this, CountDownService.class);
        // Stopping CountDownService freezes the countdown while the panel is open; hideInfoPanel
        // starts it again only when its slide-out ends.
        this.stopService(intent);
        fragmentLayout.setVisibility(View.VISIBLE);
        // Placed one screen height below, the panel slides up to its layout position over 500 ms.
        infoLayout.setY(screenH);
        infoLayout.setVisibility(View.VISIBLE);
        infoLayout.animate()
                .translationY(0)
                .setDuration(500)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Once the panel is fully shown, a running state moves to its paused
                        // counterpart, 2 to 4 and 1 to 3, the same mapping pauseWorkout uses, and
                        // the pause start is stamped; other states are left as they are.
                        int status = WorkoutPrefs.getCacheInt(ExerciseActivity.this, "current_status", 0);
                        if (status == 2) {
                            WorkoutPrefs.putCacheInt(ExerciseActivity.this, "current_status", 4);
                        } else if (status == 1) {
                            WorkoutPrefs.putCacheInt(ExerciseActivity.this, "current_status", 3);
                        }
                        AppState.getInstance(ExerciseActivity.this).pauseRecord.startTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
    }

    /**
     * 隐藏详情面板（动画从上往下）
     */
    public void hideInfoPanel() {
        Analytics.logEvent(this, "运动界面", "关闭详情", "");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenH = dm.heightPixels;
        DefaultBannerAdManager.getInstance().destroy(this);

        fragmentLayout.setVisibility(View.VISIBLE);
        infoLayout.setVisibility(View.VISIBLE);

        // Slides the panel down by one screen height over 500 ms, the reverse of showInfoPanel.
        infoLayout.animate()
                .translationY(screenH)
                .setDuration(500)
                .setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The service restarts only after the slide finishes; if startService
                        // throws, the exception is printed and setVisibility(GONE) is skipped, so
                        // the panel stays VISIBLE though moved off screen.
                        try {
                            Intent serviceIntent = new Intent(ExerciseActivity.this, CountDownService.class);
                            startService(serviceIntent);
                            infoLayout.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();

    }

    private void initInfoFragment() {
        UiUtils.setFullScreen(this, false);
        // The coach tip starts hidden: the icon is GONE and the text keeps its space as INVISIBLE
        // until a command 15 sets text and starts its animation.
        coachTipIcon.setVisibility(View.GONE);
        coachTipText.setVisibility(View.INVISIBLE);
        try {
            // The panel's close click goes to hideInfoPanel, which also restarts the service.
            infoFragment = new ExerciseInfoFragment(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideInfoPanel();
                }
            });
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.ly_info, infoFragment, "ExerciseInfoFragment");
            // commitAllowingStateLoss lets the replace run even after state was saved, at the cost
            // of the change not being restored with that state.
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        setKeepScreenOn();
        // Registered only while in front and unregistered in onPause, so service broadcasts
        // arriving while the screen is away are not handled here.
        registerCommandReceiver();

        new ReminderNotifier(this).cancelExerciseNotification();

        sendTimerInitCommand();
        // After an interstitial was shown at completion, resuming does not rebuild the page;
        // a status still at 5 would otherwise call finishWorkout while the ad flow is pending.
        if (!rewardAdChecked) {
            refreshState();
        }
        // SharedState.isShowing is false while this screen is in front and true after onPause.
        setInWorkout(false);
        super.onResume();
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses. A running 1 or 2 becomes 3 or 4, the pause start is stamped,
        // the pause page is shown and command 1 is broadcast; at status 5 nothing happens.
        pauseWorkout(true);
        setInWorkout(true);
        unregisterCommandReceiver();

        // Because pauseWorkout has just moved 1 and 2 to 3 and 4, those cases show the
        // notification; other states such as 0, 5, 6 or 7 get command 10 instead.
        int status = WorkoutPrefs.getCacheInt(this, "current_status", 0);
        if (status == 3 || status == 4) {
            ReminderNotifier notifier = new ReminderNotifier(this);
            int currentTask = WorkoutPrefs.getCacheInt(this, "current_task", 0);
            notifier.showExerciseNotification(status, currentTask);
        } else {
            sendPauseTimerCommand();
        }
        // Any exception while dismissing is swallowed inside, so onPause still reaches
        // super.onPause, which Android requires.
        dismissWarmStretchDialog();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (nativeAdController != null) {
            nativeAdController.releaseAd(this);
            nativeAdController = null;
        }
        // The current type's last time is saved on every destroy, including a recreation.
        ExerciseUtils.saveLastTime(this, WorkoutPrefs.getCurrentType(this), System.currentTimeMillis());
        markDestroyed();
        if (currentFragment != null) {
            currentFragment = null;
        }

        // All ad holders are released so they no longer reference this activity.
        AdManager2.getInstance().destroy(ExerciseActivity.this);
        DefaultBannerAdManager.getInstance().destroy(ExerciseActivity.this);
        InterstitialAdTypeOne.getInstance().releaseAd(this);

        if (mTTAd != null) {
            mTTAd.destroy();
        }

        super.onDestroy();
    }

    private void initViews() {
        adContainer = findViewById(R.id.ly_funny_ad);
        // Ad SDK setup and the express ad load run only when SpUtil.getAd returns true; otherwise
        // mTTAdNative stays null, and loadExpressAd would fail if called.
        if (SpUtil.getAd(this)) {
            TTAdManagerHolder.init(this);
            mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
            TTAdManagerHolder.get().requestPermissionIfNecessary(this);

            loadExpressAd("YOUR_EXPRESS_AD_CODE_ID"); //模版广告
        }
        // These lookups must run before initInfoFragment and resetCoachTip use the views.
        coachTipIcon = findViewById(R.id.image_coach_tip);
        coachTipText = findViewById(R.id.text_coach_tip);
        fragmentLayout = findViewById(R.id.fragment_layout);
        infoLayout = findViewById(R.id.ly_info);
    }

    private void registerCommandReceiver() {
        // Listens on the activity-side action; the send methods use a different, service-side
        // action, so this receiver never gets the commands this class sends.
        IntentFilter filter = new IntentFilter("com.workouthome.workouthome.mianactivity.receiver");
        registerReceiver(commandReceiver, filter);
    }

    private void unregisterCommandReceiver() {
        // The try absorbs the IllegalArgumentException thrown when unregistering a receiver that
        // is not registered.
        try {
            if (commandReceiver != null) {
                unregisterReceiver(commandReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startNewWorkout(int type) {
        AppState.resetState(this);

        // A reminder time is saved only when none is stored yet, which shows up as the default
        // "test" coming back.
        if (WorkoutPrefs.getString2(this, "remind_time", "test").equals("test")) {
            ReminderScheduler.getInstance().saveRemindTime(this);
        }

        WorkoutPrefs.setCurrentType(this, type);
        // Fresh round, day and pause records; resumeWorkout appends pauseRecord to
        // currentEntry.pauseRecords, so both must be non-null before any resume.
        AppState.getInstance(this).roundRecord = new RoundRecord(null);
        AppState.getInstance(this).currentEntry = new DayEntry(null);
        AppState.getInstance(this).pauseRecord = new PauseRecord(null);

        // current_total_task caches the task count for the chosen type.
        int totalTask = ExerciseUtils.getExerciseCount(this, WorkoutPrefs.getCurrentType(this));
        WorkoutPrefs.putCacheInt(this, "current_total_task", totalTask);

        // No status is written here, so the page built in onResume follows whatever current_status
        // holds by then.
        Intent serviceIntent = new Intent(this, CountDownService.class);
        startService(serviceIntent);
    }

    private void refreshState() {
        invalidateMenuState();
        onReadyHook();
        int status = WorkoutPrefs.getCacheInt(this, "current_status", 0);

        // The previous page is removed and its countdown reference dropped before a new page is
        // added; with no tracked page and a status other than 5, views left in fragmentContainer
        // are cleared, which does nothing while that field is null.
        if (currentFragment != null) {
            countdownFragment = null;
            removeFragment(currentFragment);
        } else {
            if (status != 5) {
                if (fragmentContainer != null) {
                    fragmentContainer.removeAllViews();
                }
            }
        }

        // Example: status 1 with current_task 0 shows FragmentReady and with current_task 3 shows
        // FragmentRestMale; a status not listed, such as 0, 6 or 7, leaves fragment_layout empty
        // after the removal above.
        switch (status) {
            case 1:
                if (WorkoutPrefs.getCacheInt(this, "current_task", 0) == 0) {
                    // The ready page is added under the tag FragmentRestMale, so handleBackPressed
                    // finds it through its FragmentRestMale lookup.
                    currentFragment = new FragmentReady();
                    // show the ready page
                    showFragment(currentFragment, "FragmentRestMale");
                } else {
                    currentFragment = new FragmentRestMale();
                    showFragment(currentFragment, "FragmentRestMale");
                }
                // Both pages are cast to FragmentCountdown, so they must extend it or this line
                // throws ClassCastException.
                countdownFragment = (FragmentCountdown) currentFragment;
                resetCoachTip();
                setActionVisible(true);
                invalidateOptionsMenu();
                break;

            case 2:
                invalidateOptionsMenu();
                currentFragment = new FragmentTaskMale();
                countdownFragment = (FragmentCountdown) currentFragment; // 计时型
                // The task page is added under the tag FragmentReady, which is the tag
                // handleBackPressed's second lookup finds.
                showFragment(currentFragment, "FragmentReady");
                setActionVisible(true);
                break;

            case 5:
                // Status 5 either finishes at once or waits for the interstitial's close callback.
                handleCompletedStatus();
                break;

            case 3:
            case 4:
                invalidateOptionsMenu();
                // The pause page hides the action view and leaves countdownFragment null, so
                // resumeWorkout later closes the pause record and rebuilds the page.
                FragmentPauseMale pauseFragment = new FragmentPauseMale();
                currentFragment = pauseFragment;
                resetCoachTip();
                showFragment(pauseFragment, "FragmentPauseMale");
                setActionVisible(false);
                break;
        }
    }

    private void handleCompletedStatus() {
        // On the first completion the flag records whether an interstitial was shown: if it was,
        // finishing waits for the ad's close callback; if not, the workout finishes now. Any later
        // call finishes directly.
        if (!rewardAdChecked) {
            rewardAdChecked = isRewardAdReady();
            if (!rewardAdChecked) {
                finishWorkout();
            }
        } else {
            finishWorkout();
        }
    }

    private void dismissWarmStretchDialog() {
        try {
            if (warmStretchDialog != null && warmStretchDialog.isVisible()) {
                // Dropping the reference means a later pause does not try to dismiss the same
                // dialog again.
                warmStretchDialog.dismiss();
                warmStretchDialog = null;
            }
        } catch (Exception e) {
            // ignore safely
        }
    }

    public void finishWorkout() {
        // Totals are written to prefs before the result activity is started, so they are stored by
        // the time it opens.
        WorkoutPrefs.putInt2(this, "current_total_exercises", AppState.getInstance(this).totalActions);
        WorkoutPrefs.putLong2(this, "current_total_times", AppState.getInstance(this).totalTime);
        WorkoutPrefs.putInt2(this, "current_total_pauses", AppState.getInstance(this).totalReps);

        // reached_result_page is set once and stays true afterwards.
        boolean isReachedResult = WorkoutPrefs.getBoolean2(this, "reached_result_page", false);
        if (!isReachedResult) {
            WorkoutPrefs.putBoolean2(this, "reached_result_page", true);
        }
        // The menu is rebuilt from the current status by onPrepareOptionsMenu.
        invalidateOptionsMenu();
        resetCoachTip();

        WorkoutPrefs.putLong2(this, "last_exercise_time", System.currentTimeMillis());

        openResultPage();

        Analytics.logEvent(this, "运动统计", "运动结束数");
    }

    public void openResultPage() {
        Analytics.logEvent(this, "运动完成界面新");
        startActivity(new Intent(this, ExerciseResultActivity.class));
        // finish removes this screen, so back from the result page does not return to the workout.
        finish();
    }

    public void pauseWorkout(boolean insertPauseTime) {
        // The default here is -1 and below it is 0; only the test against 5 matters, so an unset
        // status never returns early.
        int status = WorkoutPrefs.getCacheInt(this, "current_status", -1);
        if (status == 5) {
            return;
        }

        // With insertPauseTime the pause is recorded and the pause page is shown; without it only
        // the countdown page's timer stops and the status stays, which is what the back key uses
        // before showing the quit dialog.
        if (insertPauseTime) {
            int curStatus = WorkoutPrefs.getCacheInt(this, "current_status", 0);
            if (curStatus == 2) {
                WorkoutPrefs.putCacheInt(this, "current_status", 4);
            } else if (curStatus == 1) {
                WorkoutPrefs.putCacheInt(this, "current_status", 3);
            }
            AppState.getInstance(this).pauseRecord.startTime = System.currentTimeMillis();
            refreshState();
            // The page now shows the pause, so the service's next refresh must not be swallowed.
            pausedFromInfo = false;
        } else {
            if (countdownFragment != null) {
                countdownFragment.stopTimer();
            }
        }
        // Command 1 is broadcast in both branches, including states other than 1 and 2, where the
        // true branch only stamps the time and refreshes.
        sendStartCommand();
    }

    public void resumeWorkout() {
        // With a countdown page still attached, its countdown resumes, the service restarts and no
        // pause record is closed. Otherwise the open pause record gets its end time, is appended
        // to currentEntry.pauseRecords and replaced, and the page is rebuilt from the current status.
        if (countdownFragment != null) {
            countdownFragment.resumeCountdown();
            Intent serviceIntent = new Intent(this, CountDownService.class);
            startService(serviceIntent);
        } else {
            Intent serviceIntent = new Intent(this, CountDownService.class);
            startService(serviceIntent);
            // Example: a pause stamped at 10000 ms and resumed at 25000 ms stores a record
            // spanning 15 s, and the count logged below grows by one.
            AppState.getInstance(this).pauseRecord.endTime = System.currentTimeMillis();
            AppState.getInstance(this).currentEntry.pauseRecords.add(AppState.getInstance(this).pauseRecord);
            AppState.getInstance(this).pauseRecord = new PauseRecord(null);

            refreshState();
        }

        Log.e("---pase times=", AppState.getInstance(this).currentEntry.pauseRecords.size() + "");
        Log.e("--round--", WorkoutPrefs.getCacheInt(this, "current_round", 0) + "");
    }

    public synchronized void stopTimer() {
        // Broadcasts command 17; synchronized only serialises calls made on this activity
        // instance.
        sendStopTimerCommand();
    }

    public synchronized void startNextRound() {
        // 重置各种标志和存储
        AppState.getInstance(this).currentEntry = new DayEntry(null);
        // The new DayEntry starts now, and any pause record not yet appended is dropped.
        AppState.getInstance(this).currentEntry.startTime = System.currentTimeMillis();
        AppState.getInstance(this).pauseRecord = new PauseRecord(null);

        // current_task steps back by one and is clamped at zero: 3 becomes 2, and 0 stays 0.
        int currentTask = WorkoutPrefs.getCacheInt(this, "current_task", 0);
        if (currentTask > 0) {
            WorkoutPrefs.putCacheInt(this, "current_task", currentTask - 1);
        } else {
            WorkoutPrefs.putCacheInt(this, "current_task", 0);
        }

        // Status 1 makes refreshState show the ready page for task 0 or the rest page for any
        // other task.
        WorkoutPrefs.putCacheInt(this, "current_status", 1);

        // 刷新状态，page must update
        refreshState();

        // Start service
        Intent serviceIntent = new Intent(this, CountDownService.class);
        startService(serviceIntent);
    }

    public void showFragment(Fragment fragment, String name) {
        // Replacing in fragment_layout removes whatever fragment was there. Failures are logged to
        // analytics as ExerciseActivity-1 and otherwise ignored, leaving the old page in place.
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.fragment_layout, fragment, name);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Analytics.logError(this, "ExerciseActivity-1", e, false);
            e.printStackTrace();
        }
    }

    public void removeFragment(Fragment fragment) {
        // Failures are reported to analytics as ExerciseActivity-3 and otherwise ignored.
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            Analytics.logError(this, "ExerciseActivity-3", e, false);
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed and handled in this order: release the native ad, close the
            // info panel, then handleBackPressed; the default back behaviour never runs.
            case KeyEvent.KEYCODE_BACK: {
                if (nativeAdController != null) {
                    UiUtils.setFullScreen(this, true);
                    nativeAdController.releaseAd(this);
                    nativeAdController = null;
                    return true;
                }
                if (infoLayout.getVisibility() == View.VISIBLE) {
                    DefaultBannerAdManager.getInstance().destroy(this);
                    hideInfoPanel();
                    return true;
                }
                handleBackPressed();
                return true;
            }
        }

        // Other keys, including the volume keys, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    private void showQuitDialog(final Fragment fragment) {
        try {
            ListChoiceDialog.Builder builder = new ListChoiceDialog.Builder(this);
            builder.setMessage(R.string.exit_task_tip);
            builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming quits: the page is dropped, the fit service starts if
                    // google_fit_option is true, status becomes 0, a single space is spoken,
                    // command 2 is broadcast and the main screen opens at tab 0 before the exit is
                    // logged.
                    removeFragment(fragment);
                    boolean google_fit_option = WorkoutPrefs.getBoolean2(ExerciseActivity.this, "google_fit_option", false);
                    if (google_fit_option) {
                        Intent googleIntent = new Intent(ExerciseActivity.this, GoogleFitService.class);
                        startService(googleIntent);
                    }
                    WorkoutPrefs.putCacheInt(ExerciseActivity.this, "current_status", 0);
                    TtsManager2.getInstance().speakText(getApplicationContext(), " ", true);

                    sendEndCommand();

                    goToMainActivity(0);
                    // goToMainActivity writes only current_status, so current_task still holds the
                    // task the user quit at when it is logged.
                    trackEarlyExit();

                    Analytics.logEvent(ExerciseActivity.this, "运动统计", "中途退出数");
                }
            });

            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel moves 1 to 6 and 2 to 7 and resumes only in those two states, while
                    // cancelling by back or an outside tap resumes in every state.
                    int status = WorkoutPrefs.getCacheInt(ExerciseActivity.this, "current_status", 0);
                    if (status == 1) {
                        WorkoutPrefs.putCacheInt(ExerciseActivity.this, "current_status", 6);
                        resumeWorkout();
                    } else if (status == 2) {
                        WorkoutPrefs.putCacheInt(ExerciseActivity.this, "current_status", 7);
                        resumeWorkout();
                    }
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    int status = WorkoutPrefs.getCacheInt(ExerciseActivity.this, "current_status", 0);
                    if (status == 1) {
                        WorkoutPrefs.putCacheInt(ExerciseActivity.this, "current_status", 6);
                    } else if (status == 2) {
                        WorkoutPrefs.putCacheInt(ExerciseActivity.this, "current_status", 7);
                    }
                    resumeWorkout();
                }
            });
            builder.create();
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to build or show the dialog is reported and the back press then does
            // nothing more.
            ErrorReporter.reportException(getApplicationContext(), e, false);
        }
    }

    private void goToMainActivity(int menu) {
        // Status is reset to 0 before leaving; every caller in this class passes 0 as the index
        // extra.
        WorkoutPrefs.putCacheInt(this, "current_status", 0);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("index", menu);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int status = WorkoutPrefs.getCacheInt(this, "current_status", 0);
        if (status == 0) {
            menu.clear();
            getMenuInflater().inflate(R.menu.menu_next, menu);

            // Without an action bar the menu is still inflated, and only setting the title is
            // skipped.
            if (getSupportActionBar() == null) return true;

            getSupportActionBar().setTitle("");

        } else if (status == 3
                || status == 4) {
            menu.clear();
            getMenuInflater().inflate(R.menu.menu_pause, menu);

            if (getSupportActionBar() == null) return true;

            // The title for a paused state: current_task indexes the plan, and the plan value
            // indexes the type's task names, so task 2 with plan value 7 shows workoutNames[7]. A
            // plan value at or past the array length throws.
            int currentTask = WorkoutPrefs.getCacheInt(this, "current_task", 0);
            int value = WorkoutPrefs.getPlanValue(this, currentTask);
            int type = WorkoutPrefs.getCurrentType(this);
            String[] workoutNames = ExerciseUtils.getExerciseNames(this, type);
            getSupportActionBar().setTitle(workoutNames[value]);
        } else if (status == 5) {
            menu.clear();
            if (getSupportActionBar() == null) return true;
            getSupportActionBar().setTitle("");
        } else {
            // Any other status, including 1, 2, 6 and 7, shows no menu items.
            menu.clear();
            invalidateMenuState();
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Opens the video for the current task's plan value within the current type.
            case R.id.action_pause:
                Analytics.logEvent(this, "暂停界面", "点击watchvideo", "");
                AnalyticsTracker.getInstance().logMessage("暂停界面-点击watchvideo");

                Analytics.logEvent(this, "youtube视频点击数", "From 暂停界面");
                int type = WorkoutPrefs.getCurrentType(this);
                int currentTask = WorkoutPrefs.getCacheInt(this, "current_task", 0);
                int value = WorkoutPrefs.getPlanValue(this, currentTask);

                ExerciseVideoUrls.getInstance(this).openYoutubeVideo(this, value, type);
                return true;

            case android.R.id.home:
                // The home button skips the native-ad and info-panel checks the back key makes and
                // goes straight to handleBackPressed.
                handleBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void handleBackPressed() {
        // Pages are looked up by the tags showFragment was given: FragmentReady belongs to the
        // task page, and FragmentRestMale to both the ready and rest pages. With the pause page
        // present, back resumes and removes that fragment.
        Fragment pauseFragment = getSupportFragmentManager().findFragmentByTag("FragmentPauseMale");
        if (pauseFragment != null) {
            resumeWorkout();
            removeFragment(pauseFragment);
        } else {
            Fragment readyFragment = getSupportFragmentManager().findFragmentByTag("FragmentReady");
            if (readyFragment != null) {
                // The timer stops without a status change, so the quit dialog's Cancel still sees
                // 1 or 2.
                pauseWorkout(false);
                showQuitDialog(readyFragment);
            } else {
                Fragment restMaleFragment = getSupportFragmentManager().findFragmentByTag("FragmentRestMale");
                if (restMaleFragment != null) {
                    pauseWorkout(false);
                    showQuitDialog(restMaleFragment);
                } else {
                    // With no known page, back leaves for the main screen without asking.
                    goToMainActivity(0);
                }
            }
        }
    }

    private void setInWorkout(boolean isInWorkout) {
        SharedState.getInstance().isShowing = isInWorkout;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1004 with RESULT_OK returns to the main screen; any other result goes to
        // the default handling.
        if (requestCode == 1004 && resultCode == RESULT_OK) {
            goToMainActivity(0);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every send method broadcasts the same service-side action with an int extra "command"; only
     * the value differs: 1 here, 2 end, 17 stop timer, 13 restart, 14 discard, 10 pause timer and
     * 11 init.
     */
    public void sendStartCommand() {
        Intent i = new Intent("com.workouthome.workouthome.countdownservice.receiver");
        i.putExtra("command", 1);
        sendBroadcast(i);
    }

    public void sendEndCommand() {
        Intent i = new Intent("com.workouthome.workouthome.countdownservice.receiver");
        i.putExtra("command", 2);
        sendBroadcast(i);
    }

    public void sendStopTimerCommand() {
        Intent i = new Intent("com.workouthome.workouthome.countdownservice.receiver");
        i.putExtra("command", 17);
        sendBroadcast(i);
    }

    /**
     * Sent from the positive button of the continue dialog opened by command 12.
     */
    public void sendRestartCommand() {
        Intent i = new Intent("com.workouthome.workouthome.countdownservice.receiver");
        i.putExtra("command", 13);
        sendBroadcast(i);
    }

    private boolean isRewardAdReady() {
        // Shows a loaded InterstitialAdTypeOne, whose close listener set in onCreate finishes the
        // workout.
        return InterstitialAdTypeOne.getInstance().showAd(this);
    }

    /**
     * Sent from the negative button of the same continue dialog.
     */
    public void sendDiscardCommand() {
        Intent i = new Intent("com.workouthome.workouthome.countdownservice.receiver");
        i.putExtra("command", 14);
        sendBroadcast(i);
    }

    private void sendPauseTimerCommand() {
        Intent i = new Intent("com.workouthome.workouthome.countdownservice.receiver");
        i.putExtra("command", 10);
        sendBroadcast(i);
    }

    /**
     * Sent from both onCreate and onResume, so each return to the screen repeats it.
     */
    private void sendTimerInitCommand() {
        Intent i = new Intent("com.workouthome.workouthome.countdownservice.receiver");
        i.putExtra("command", 11);
        sendBroadcast(i);
    }

    private void onReadyHook() {
    }

    private void resetCoachTip() {
        // Hides the icon and stops any running tip animation; the text keeps its last value.
        coachTipIcon.setVisibility(View.GONE);
        coachTipText.clearAnimation();
    }


    private void trackEarlyExit() {
        int type = WorkoutPrefs.getCurrentType(this);
        String difficulty = AbstractSoundSuffix.getWorkoutName(this);
        int curTask = WorkoutPrefs.getCacheInt(this, "current_task", 0);

        // The event label is type, workout name and task joined by dashes, so type 3 at task 5
        // gives "3-name-5" with the workout name in the middle.
        Analytics.logEvent(this, "跳出率统计", type + "-" + difficulty + "-" + curTask, "");
    }

    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // A missing command extra reads as 0, which matches no case and is ignored.
                int command = intent.getIntExtra("command", 0);
                switch (command) {
                    case 8:
                        // Command 8 rebuilds the page from the current status, except that the
                        // first one after the info panel opened is swallowed.
                        if (pausedFromInfo) {
                            pausedFromInfo = false;
                        } else {
                            refreshState();
                        }
                        break;

                    case 15:
                        // Command 15 replaces the tip text with the extra and replays
                        // anim_coach_tip; a missing extra gives null, which TextView shows as
                        // empty.
                        String newText = intent.getStringExtra("COMMAND_SPEAK_COACH_TIPS_TEXT");
                        coachTipText.setText(newText);
                        Animation anim = AnimationUtils.loadAnimation(ExerciseActivity.this, R.anim.anim_coach_tip);
                        coachTipText.startAnimation(anim);
                        break;

                    case 12:
                         // Command 12 asks whether to continue: the positive button sends command
                         // 13 and the negative button command 14, while dismissing without a
                         // button sends neither.
                         new ListChoiceDialog.Builder(ExerciseActivity.this)
                                .setMessage(R.string.continue_workout_dialog_message)
                                .setPositiveButton(R.string.rp_end_restart_1, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendRestartCommand();
                                    }
                                })
                                .setNegativeButton(R.string.continue_workout_dialog_negative_button_text, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        sendDiscardCommand();
                                    }
                                })
                                .show();
                        break;
                }
            }
        }
    };

    private void setActionVisible(boolean visible) {
        // This does nothing while actionView is absent.
        if (actionView != null) {
            actionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }


    private void loadExpressAd(String codeId) {
        // Old ad views are removed before the request, so a failed load leaves the container
        // empty.
        adContainer.removeAllViews();

        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setAdCount(1)
                .setExpressViewAcceptedSize(350, 100) //期望模板广告view的size,单位dp
                .build();
        //step4:请求广告，调用feed广告异步请求接口，加载广告结果的回调在TTAdNative.NativeExpressAdListener中
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A load failure shows the code and message in a toast.
                TToast.show(ExerciseActivity.this, "load error : " + code + ", " + message);
                adContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result is ignored; only the first ad is kept, and it appears
                // only after its render succeeds.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                // Render timing starts just before render() is called.
                startTime = System.currentTimeMillis();
                mTTAd.render();
            }
        });
    }

    private TTAdDislike mTTAdDislike;
    private void bindAdListener(TTNativeExpressAd ad) {
        // The rendered view enters adContainer only in onRenderSuccess, replacing anything already
        // there.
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
                // Logs milliseconds since render() was requested, so a failure 1200 ms after the
                // request logs 1200.
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - startTime));
                TToast.show(mContext, msg + " code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("ExpressView", "render suc:" + (System.currentTimeMillis() - startTime));
                //返回view的宽高 单位 dp
                TToast.show(mContext, "渲染成功");
                adContainer.removeAllViews();
                adContainer.addView(view);
            }
        });
        //dislike设置
        bindDislike(ad, false);
        // 仅下载类广告设置下载监听
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                TToast.show(ExerciseActivity.this, "点击开始下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The downloading toast shows once per activity, since the flag is never reset.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    TToast.show(ExerciseActivity.this, "下载中，点击暂停", Toast.LENGTH_LONG);
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(ExerciseActivity.this, "下载暂停，点击继续", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                TToast.show(ExerciseActivity.this, "下载失败，点击重新下载", Toast.LENGTH_LONG);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                TToast.show(ExerciseActivity.this, "安装完成，点击图片打开", Toast.LENGTH_LONG);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                TToast.show(ExerciseActivity.this, "点击安装", Toast.LENGTH_LONG);
            }
        });
    }

    /**
     * Shared by every ad loaded on this screen and set by the first active-download callback.
     */
    private boolean mHasShowDownloadActive = false;
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // This class always passes false, so the default dislike callback runs; the custom
        // DislikeDialog path returns early when the ad offers no filter words.
        if (customStyle) {
            //使用自定义样式
            DislikeInfo dislikeInfo = ad.getDislikeInfo();
            if (dislikeInfo == null || dislikeInfo.getFilterWords() == null || dislikeInfo.getFilterWords().isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(this, dislikeInfo);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    TToast.show(mContext, "点击 " + filterWord.getName());
                    adContainer.removeAllViews();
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
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Choosing any reason removes the ad from the container, and it is not loaded
                // again.
                TToast.show(mContext, "点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                adContainer.removeAllViews();
                if (enforce) {
                    TToast.show(mContext, "Splash_Activity 模版信息流 sdk强制移除View ");
                }
            }

            @Override
            public void onCancel() {
                // Cancelling the dislike prompt keeps the ad shown.
                TToast.show(mContext, "点击取消 ");
            }

            @Override
            public void onShow() {

            }
        });
    }

}

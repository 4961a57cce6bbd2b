/*
 * Runs a workout's countdown in the background. A Timer ticks once per second on its own thread,
 * decrements cached counters in WorkoutPrefs and posts messages to a Handler, which speaks counts,
 * halfway cues and coach tips and switches phases. The workout alternates between a count-in or
 * rest phase (status 1), started by startCurrentTask, and an exercise phase (status 2), started by
 * startWorkout. completeTask records the finished exercise, advances the task and round counters,
 * saves the round into the day's stored record and starts the next rest. Broadcast commands can
 * stop, skip, resume or toggle the notification, and each phase change is announced with a
 * broadcast carrying command 8.
 */
package com.zentaro.noequipment.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.zentaro.noequipment.data.AbstractSoundSuffix;
import com.zentaro.noequipment.data.AppState;
import com.zentaro.noequipment.data.WorkoutStore;
import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.DayEntry;
import com.zentaro.noequipment.model.RoundRecord;
import com.zentaro.noequipment.model.DayRecord;
import com.zentaro.noequipment.workout.WorkoutAction;
import com.zentaro.noequipment.reminder.ReminderNotifier;
import com.zentaro.noequipment.utils.IdTables;
import com.zentaro.noequipment.utils.SoundPlayer;
import com.zentaro.noequipment.utils.UiUtils;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zj.lib.guidetips.ExerciseVo;
import com.zj.lib.guidetips.GuideTips;
import com.zj.lib.guidetips.ExercisesUtils;
import com.zj.lib.tts.TtsManager2;
import com.zj.lib.tts.TtsItem;
import com.zj.lib.tts.SynthesizeAllTtsSoundsService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 锻炼计时服务
 * 管理准备、动作和休息阶段的倒计时与语音提示
 */

public class CountDownService extends Service {


    /**
     * Replaced on every startTimer call, so only one countdown task runs at a time; the task
     * cancels this timer itself when the count reaches zero.
     */
    private Timer timer;


    /**
     * Shared AppState singleton: its currentEntry and roundRecord are filled in as exercises
     * complete, and its totals accumulate across rounds.
     */
    private AppState workoutState;

    /**
     * Held for the whole life of the service, from the acquire in onCreate until the release in
     * onDestroy.
     */
    private PowerManager.WakeLock wakeLock;

    private PowerManager powerManager;
    /**
     * True when the current exercise's unit is "s"; loadCurrentExercise sets it on every tick.
     * Only timed exercises get spoken final counts and the halfway cue, and only they finish by
     * themselves at zero; other exercises wait for command 17.
     */
    private boolean timedExercise;

    /**
     * Tips of the current action whose type GuideTips.isValidType rejects; nextTip cycles through
     * them.
     */
    public ArrayList<String> tipTexts = new ArrayList<String>();
    /**
     * Tips of the current action with an accepted type; prepareTips picks one at random for the
     * rest phase.
     */
    public ArrayList<GuideTips> coachTips = new ArrayList<>();
    /**
     * Keyed by tip type. prepareTips skips a tip whose type is already a key, and this class never
     * removes entries, so each type is spoken at most once while the service lives.
     */
    public HashMap<Integer, GuideTips> playedTips = new HashMap<Integer, GuideTips>();
    /**
     * Spoken at the midpoint of the rest phase by handleTick; empty means nothing is spoken.
     */
    public String coachTipText = "";
    /**
     * Maps an exercise position to the index into tipTexts that was used last, so nextTip can step
     * on from it.
     */
    public Map<Integer, Integer> lastTipIndex = new HashMap<>();
    /**
     * Spoken seven counts into the exercise phase by handleTick.
     */
    public String nextTipText = "";
    /**
     * Re-read from preferences right before each use, so a change to the sound setting takes
     * effect on the next sound.
     */
    private boolean soundEnabled = true;
    /**
     * Set by commands 10 and 11; while true, every phase start refreshes the exercise
     * notification.
     */
    private boolean notificationEnabled = false;
    /**
     * Loaded lazily for whichever workout type is passed first and not reloaded while it is
     * non-empty.
     */
    private List<WorkoutAction> exercises = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        // onDestroy writes 1 to this key, so it reads 0 only while this service exists.
        WorkoutPrefs.putInt2(this, "doing_workout_status", 0);

        workoutState = AppState.getInstance(this);
        // pendingStart is cleared here and again when the exercise phase starts in startWorkout.
        workoutState.pendingStart = false;
        workoutState.serviceRunning = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.workouthome.workouthome.countdownservice.receiver");

        // Registered before the first phase starts so commands are received from the outset;
        // onDestroy unregisters it.
        registerReceiver(commandReceiver, filter);

        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // PowerManager.PARTIAL_WAKE_LOCK 保持cpu 运转，屏幕和键盘灯有可能是关闭的
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "7mins_background_run");
        // Acquired without a timeout; the matching release is in onDestroy.
        wakeLock.acquire();

        soundEnabled = WorkoutPrefs.isSoundOn(getApplicationContext());

        // Starts or resumes according to the cached current_status; on a fresh workout (status 0)
        // this begins the count-in.
        advanceStatus();
    }


    /**
     * Commands arrive as the int extra "command" on this service's action; a missing extra reads
     * as 0 and is ignored like a null intent.
     */
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }

            int command = intent.getIntExtra("command", 0);
            if (command == 0) {
                return;
            }

            switch (command) {
                // Command 2 cancels the countdown and persists AppState before stopping, unlike
                // command 1, which stops without saving.
                case 2:
                    if (timer != null) {
                        timer.cancel();
                    }
                    AppState.save(CountDownService.this);
                    stopSelf();
                    break;
                case 1:
                    if (timer != null) {
                        timer.cancel();
                    }
                    stopSelf();
                    break;
                // Finishes the current exercise by hand; rep-based exercises depend on this,
                // because the timer does not complete them at zero.
                case 17:
                    completeTask();
                    break;
                // Re-enters advanceStatus, which resumes from the stored status without resetting
                // left_counts for statuses 3, 4, 6 and 7.
                case 9:
                    advanceStatus();
                    break;
                case 10:
                    notificationEnabled = true;
                    showNotification();
                    break;
                case 11:
                    notificationEnabled = false;
                    hideNotification();
                    break;
                case 16:
                    // 直接设置完成为0，加速跳过
                    WorkoutPrefs.putCacheInt(context, "left_counts", 0);
                    // Message 3 runs startWorkout, which starts the exercise phase of the current
                    // task and replaces the timer, so the zeroed count is overwritten at once.
                    tickHandler.sendEmptyMessage(3);
                    break;
            }
        }
    };

    /**
     * A new notifier is created each call and given the cached status and task, so the
     * notification reflects whatever phase was written just before.
     */
    private void showNotification() {
        ReminderNotifier notifier = new ReminderNotifier(this);
        notifier.showExerciseNotification(WorkoutPrefs.getCacheInt(CountDownService.this, "current_status", 0),
                WorkoutPrefs.getCacheInt(CountDownService.this, "current_task", 0));
    }

    private void hideNotification() {
        ReminderNotifier notifier = new ReminderNotifier(this);
        notifier.cancelExerciseNotification();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started service only; binding is not supported.
        return null;
    }


    /**
     * Created with no Looper argument, so it runs on the thread that created the service and the
     * timer thread's work is handed over here. Message 0 carries the remaining count in arg1, 3
     * and 4 switch phases, and 7, 8, 21 and 18 speak announcements.
     */
    private Handler tickHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    handleTick(msg.arg1);
                    break;
                case 3:
                    startWorkout();
                    break;
                case 4:
                    completeTask();
                    break;
                // First part of the count-in announcement, posted one second after a round's first
                // rest begins; it chains message 8 one second later. Both re-check status 1, so
                // nothing is spoken once the exercise phase has begun.
                case 7:
                    if (WorkoutPrefs.getCacheInt(CountDownService.this, "current_status", 0) == 1) {
                        tickHandler.sendEmptyMessageDelayed(8, 1000);
                        speak(AppState.getInstance(CountDownService.this).readyGoText, false);
                    }
                    break;
                case 8:
                    if (WorkoutPrefs.getCacheInt(CountDownService.this, "current_status", 0) == 1) {
                        speak(AppState.getInstance(CountDownService.this).startWithText, false);
                        speakExerciseName(WorkoutPrefs.getCacheInt(CountDownService.this, "current_task", 0));
                    }
                    break;
                // Posted one second after the exercise phase starts, only when goText is
                // non-empty.
                case 21:
                    speak(AppState.getInstance(CountDownService.this).goText, true);
                    speakExerciseName(WorkoutPrefs.getCacheInt(CountDownService.this, "current_task", 0));
                    break;
                case 18:
                    speak(workoutState.doneText, false);
                    break;
            }
        }
    };

    // 处理动作和休息计时
    private void handleTick(int next) {
        // next is the count left after this tick; it is at least 1 here, because CountDownTask
        // handles zero itself and posts no tick for it.
        int totalCounts = getTotalCounts();
        int status = WorkoutPrefs.getCacheInt(CountDownService.this, "current_status", 0);

        switch (status) {
            // 准备/休息阶段
            case 1:
                // Last three counts: the digit is spoken when TTS is not muted, otherwise sound 6
                // plays if sound is on.
                if (next <= 3) {
                    if (!TtsManager2.getInstance().isMuted(getApplicationContext())) {
                        speak("" + next, false);
                    } else {
                        if (WorkoutPrefs.isSoundOn(getApplicationContext())) {
                            SoundPlayer.getInstance(getApplicationContext()).playSound(getApplicationContext(), 6);
                        }
                    }
                }


                // Integer division picks the midpoint: a 30-count rest speaks the tip at 15, a
                // 25-count rest at 12. The count-in also has status 1 but its own length, so it
                // triggers the tip only if it passes that same count.
                if (next == WorkoutPrefs.getRestTime(CountDownService.this) / 2) {
                    speakCoachTip(coachTipText, true);
                }


                break;
            // 动作阶段
            case 2:
                // Only timed exercises get final-count feedback. When muted, sound 6 plays if
                // sound is on; otherwise sound 3 plays if the countdown sound is on and nothing is
                // being spoken.
                if (next <= 3) {
                    if (timedExercise) {
                        if (!TtsManager2.getInstance().isMuted(getApplicationContext())) {
                            speak("" + next, false);
                        } else {
                            if (WorkoutPrefs.isSoundOn(getApplicationContext())) {
                                SoundPlayer.getInstance(getApplicationContext()).playSound(getApplicationContext(), 6);
                            } else if (WorkoutPrefs.isCountdownSoundOn(getApplicationContext()) && !TtsManager2.isSpeaking()) {
                                SoundPlayer.getInstance(getApplicationContext()).playSound(getApplicationContext(), 3);
                            }
                        }
                    }
                } else {

                    // Midpoint rounded half up: total_counts 30 gives (int)15.5 = 15, and 25 gives
                    // (int)13.0 = 13. Checked only while next > 3, so a phase of six counts or
                    // fewer never reaches it.
                    if (next == (int) (WorkoutPrefs.getCacheInt(this, "total_counts", 30) / 2.0f + 0.5f)) {


                        if (timedExercise) {
                            // Speaking the half-time text needs unmuted TTS and at least 15
                            // counts; otherwise sound 5 plays when sound is on.
                            if (!TtsManager2.getInstance().isMuted(getApplicationContext()) && totalCounts >= 15) {
                                speak(AppState.getInstance(CountDownService.this).halfTimeText, false);
                            } else if (WorkoutPrefs.isSoundOn(getApplicationContext())) {
                                SoundPlayer.getInstance(getApplicationContext()).playSound(getApplicationContext(), 5);
                            }
                        }
                    }

                }

                // Fires seven ticks after the phase began, e.g. at 23 left for a 30-count
                // exercise, for timed and rep-based exercises alike; speakCoachTip ignores an
                // empty tip.
                if (next == totalCounts - 7) {
                    speakCoachTip(nextTipText, true);
                }
                break;
        }
    }

    /**
     * Skipped for empty text or when the enable_coach_tip setting is off (default on); unlike
     * speak, it goes through a TtsItem with the given interrupt flag.
     */
    public void speakCoachTip(String tips, boolean interrupt) {
        if (TextUtils.isEmpty(tips)) {
            return;
        }
        if (!WorkoutPrefs.getBoolean2(this, "enable_coach_tip", true)) {
            return;
        }
        TtsManager2.getInstance().speak(this, new TtsItem(tips, 1), interrupt);
    }

    /**
     * Every spoken announcement except coach tips goes through this single call to TtsManager2,
     * with the interrupt flag passed through unchanged.
     */
    private void speak(String text, boolean interrupt) {
        TtsManager2.getInstance().speakText(getApplicationContext(), text, interrupt);
    }

    /**
     * Status 0 resets task and round and starts the count-in; 1 and 2 restart the current task's
     * rest phase from its full length; 3 and 6 resume the rest phase and 4 and 7 the exercise
     * phase, continuing from the stored left_counts. Only 3 and 4 broadcast the change.
     */
    public void advanceStatus() {
        int status = WorkoutPrefs.getCacheInt(this, "current_status", 0);
        switch (status) {
            // 初始状态，从准备时间开始
            case 0:
                WorkoutPrefs.putCacheInt(this, "current_task", 0);
                WorkoutPrefs.putCacheInt(this, "current_round", 0);
                // The first round and its first entry are given the same start moment.
                workoutState.roundRecord.startTime = workoutState.currentEntry.startTime = System.currentTimeMillis();
                startCurrentTask(false);
                break;
            case 1:
            case 2:
                startCurrentTask(false);
                break;
            // 恢复到准备/休息阶段
            case 3:
                WorkoutPrefs.putCacheInt(this, "current_status", 1);
                // left_counts is not reset, so the countdown continues from the stored remainder.
                startTimer();
                broadcastStatus();
                break;
            // 恢复到动作阶段
            case 4:
                WorkoutPrefs.putCacheInt(this, "current_status", 2);
                startTimer();
                broadcastStatus();
                break;
            // 恢复到准备/休息阶段
            case 6:
                WorkoutPrefs.putCacheInt(this, "current_status", 1);
                startTimer();
                break;
            // 恢复到动作阶段
            case 7:
                WorkoutPrefs.putCacheInt(this, "current_status", 2);
                startTimer();
                break;
        }
    }

    /**
     * Closes the current entry, appends it to the round and moves current_task forward. At a
     * round's end it either leaves warm-up mode, finishes the workout, or opens a new round;
     * mid-round it saves the round so far. Each path that continues opens a fresh entry and starts
     * the next rest phase.
     */
    private void completeTask() {
        int currentTaskIndex = WorkoutPrefs.getCacheInt(this, "current_task", 0);
        // The entry stores the value getPlanValue maps the position to, not the position itself.
        int finishedTaskIndex = WorkoutPrefs.getPlanValue(this, currentTaskIndex);
        workoutState.currentEntry.endTime = System.currentTimeMillis();
        workoutState.currentEntry.exerciseIndex = finishedTaskIndex;
        workoutState.roundRecord.entries.add(workoutState.currentEntry);

        currentTaskIndex++;
        WorkoutPrefs.putCacheInt(this, "current_task", currentTaskIndex);
        workoutState.roundRecord.endTime = System.currentTimeMillis();

        // 当前轮的最后一个动作
        if (currentTaskIndex == WorkoutPrefs.getCacheInt(this, "current_total_task", IdTables.maxLevels.length)) {
            WorkoutPrefs.putCacheInt(this, "current_task", 0);

            // 暖身状态 第一轮
            if (WorkoutPrefs.getBoolean2(this, "do_warm_up", false)) {
                WorkoutPrefs.putBoolean2(this, "do_warm_up", false);
                int roundCount = ExerciseUtils.getExerciseCount(this, WorkoutPrefs.getInt2(this, "current_type", 0));
                WorkoutPrefs.putCacheInt(this, "current_total_task", roundCount);

            } else {
                // 非暖身轮的最后一个动作
                soundEnabled = WorkoutPrefs.isSoundOn(getApplicationContext());
                if (soundEnabled) {
                    SoundPlayer.getInstance(getApplicationContext()).playSound(getApplicationContext(), 1);
                }
                // The finished round is saved before the round counter advances.
                saveSetRecord(this);
                int currentRound = WorkoutPrefs.getCacheInt(this, "current_round", 0) + 1;
                WorkoutPrefs.putCacheInt(this, "current_round", currentRound);

                int taskRound = WorkoutPrefs.getTaskRound(this);
                int totalRounds = 0;
                // 完整运行一轮拉伸
                if (WorkoutPrefs.getBoolean2(this, "do_stretch", false)) {
                    totalRounds = 1;
                } else {
                    totalRounds = taskRound;
                }
                // With taskRound 3 the workout ends after the third saved round; in stretch mode
                // after the first.
                if (currentRound == totalRounds) {
                    WorkoutPrefs.putCacheInt(this, "current_round", 0);
                    // Status 5 is written before the broadcast so listeners read the completed
                    // state; returning after stopSelf means no new entry, rest phase or timer is
                    // started.
                    WorkoutPrefs.putCacheInt(this, "current_status", 5);

                    // 显示训练完成通知
                    showNotification();

                    broadcastStatus();
                    speak(workoutState.doneText, false);

                    if (WorkoutPrefs.getBoolean2(this, "google_fit_option", false)) {
                        Intent service = new Intent(this, GoogleFitService.class);
                        startService(service);
                    }
                    AbstractSoundSuffix.recordWorkoutComplete(this);

                    stopSelf();

                    return;
                }
            }

            // A new round starts with no entries and its own start time, so the next save appends
            // it instead of replacing the previous round.
            workoutState.roundRecord = new RoundRecord(null);
            workoutState.roundRecord.startTime = System.currentTimeMillis();
        } else { // 当前轮的一个动作
            // Mid-round saves store the partial round; the next save of the same round replaces
            // it, because the round keeps the same startTime.
            saveSetRecord(this);
        }

        // 记录下一个动作的开始时间
        workoutState.currentEntry = new DayEntry(null);
        // The next entry's start is set now; startWorkout moves it to the start of the exercise
        // phase.
        workoutState.currentEntry.startTime = System.currentTimeMillis();

        startCurrentTask(true);
    }

    /**
     * Fills in the round's type and plan order, adds its duration, entry count and reps to the
     * AppState totals, and writes it into the DayRecord for the day the round began. It runs after
     * every exercise, so a stored round with the same startTime is replaced and its earlier share
     * is subtracted from the totals, counting each round once.
     */
    private void saveSetRecord(Context context) {
        if (WorkoutPrefs.getCurrentType(this) == 21) {
            workoutState.roundRecord.customPlan = AbstractSoundSuffix.getCustomPlan(this);
        }

        // 训练类型
        workoutState.roundRecord.type = WorkoutPrefs.getInt2(this, "current_type", 0);

        // 本轮动作顺序
        workoutState.roundRecord.planOrder.clear();
        // planOrder was just cleared because this method runs repeatedly on the same round. The
        // stored plan is used only when its length matches current_total_task, else 0..n-1 is
        // used; Integer.parseInt throws on a non-numeric entry.
        String[] planArray = WorkoutPrefs.getPlanArray(context);
        if (planArray.length == WorkoutPrefs.getCacheInt(this, "current_total_task", IdTables.maxLevels.length)) {
            for (String aPlanArray : planArray) {
                workoutState.roundRecord.planOrder.add(Integer.parseInt(aPlanArray));
            }
        } else {
            for (int i = 0; i < WorkoutPrefs.getCacheInt(this, "current_total_task", IdTables.maxLevels.length); i++) {
                workoutState.roundRecord.planOrder.add(i);
            }
        }

        // 记录运动总时间
        workoutState.totalTime += workoutState.roundRecord.getDuration();

        // 记录动作个数
        workoutState.totalActions += workoutState.roundRecord.entries.size();

        // 记录总rep
        workoutState.totalReps += countReps(workoutState.roundRecord);

        // Rounds are grouped by the start of the day on which the round began, so a round that
        // crosses midnight stays on its first day.
        DayRecord workout = WorkoutStore.getWorkoutByDate(context, DateUtil.startOfDayMillis(workoutState.roundRecord.startTime));
        if (workout == null) {
            // The rounds of the newly built record are checked for a matching last round in the
            // same way as a stored record's.
            workout = new DayRecord(context, -1, WorkoutPrefs.getInt2(context, "uid", 0), DateUtil.startOfDayMillis(workoutState.roundRecord.startTime), null);
            int size = workout.rounds.size();
            if (size > 0) {
                RoundRecord old = workout.rounds.get(size - 1);
                if (old.startTime == workoutState.roundRecord.startTime) {
                    old = workout.rounds.remove(size - 1);
                    // 从大workout的运动时间中减去过期的old roundRecord
                    workoutState.totalTime -= old.getDuration();
                    // 从大workout的记录的动作个数中减去过期的old roundRecord
                    workoutState.totalActions -= old.entries.size();
                    workoutState.totalReps -= countReps(old);
                    workout.rounds.add(workoutState.roundRecord);
                } else {
                    workout.rounds.add(workoutState.roundRecord);
                    // total_workout grows only when a round is appended, never when one replaces
                    // its earlier save.
                    WorkoutPrefs.putInt2(context, "total_workout", WorkoutPrefs.getInt2(context, "total_workout", 0) + 1);
                }
            } else {
                workout.rounds.add(workoutState.roundRecord);
                WorkoutPrefs.putInt2(context, "total_workout", WorkoutPrefs.getInt2(context, "total_workout", 0) + 1);
            }
        } else {
            // The last stored round is compared, as in the branch above. A match is removed and
            // the current round is appended at the end.
            if (workout.rounds.size() > 0 && workout.rounds.get(workout.rounds.size() - 1).startTime == workoutState.roundRecord.startTime) {
                RoundRecord old = workout.rounds.remove(workout.rounds.size() - 1);
                // 从大workout的运动时间中减去过期的old roundRecord
                workoutState.totalTime -= old.getDuration();
                // 从大workout的记录的动作个数中减去过期的old roundRecord
                workoutState.totalActions -= old.entries.size();
                workoutState.totalReps -= countReps(old);
                workout.rounds.add(workoutState.roundRecord);
            } else {
                workout.rounds.add(workoutState.roundRecord);
                WorkoutPrefs.putInt2(context, "total_workout", WorkoutPrefs.getInt2(context, "total_workout", 0) + 1);
            }
        }

        // Written after every exercise, so an interrupted workout keeps the exercises completed so
        // far.
        WorkoutStore.saveWorkout(context, workout);

        long totalExerciseTime = WorkoutPrefs.getLong2(context, "total_exercise_time", 0L);
        // currentEntry is still the entry completeTask has just closed, so its duration is added
        // to the lifetime exercise time.
        WorkoutPrefs.putLong2(context, "total_exercise_time", totalExerciseTime + workoutState.currentEntry.getDuration());
    }

    // 当前阶段的总计数
    private int getTotalCounts() {
        // The length of the current phase; the timer decrements left_counts, not this value.
        return WorkoutPrefs.getCacheInt(CountDownService.this, "total_counts", 0);
    }

    /**
     * Starts the rest phase before the task at current_task: the first task of the first round
     * uses the count-in time, warm-up rounds use 5, and all others use the rest time. It sets both
     * counters and status 1, notifies listeners, starts a fresh timer, then speaks announcements
     * and prepares tips.
     */
    private void startCurrentTask(boolean needPlaySound) {
        int next = WorkoutPrefs.getCacheInt(this, "current_task", 0);
        int timePerTask = 0;
        if (next == 0 && WorkoutPrefs.getCacheInt(this, "current_round", 0) == 0) {
            timePerTask = WorkoutPrefs.getCountinTime(this);
        } else {
            if (WorkoutPrefs.getBoolean2(this, "do_warm_up", false)) {
                timePerTask = 5;
            } else {
                timePerTask = WorkoutPrefs.getRestTime(this);
            }
        }
        // total_counts keeps the phase length for the midpoint and tip checks, while left_counts
        // is what the timer counts down.
        WorkoutPrefs.putCacheInt(this, "total_counts", timePerTask);
        WorkoutPrefs.putCacheInt(this, "left_counts", timePerTask);
        WorkoutPrefs.putCacheInt(this, "current_status", 1);

        if ( notificationEnabled) {
            showNotification();
        }

        broadcastStatus();

        startTimer();


        // Task 0, the start of any round, gets the count-in announcement through message 7; later
        // tasks get the rest and next-exercise speech at once.
        if (next == 0) {
            tickHandler.sendEmptyMessageDelayed(7, 1000);
        } else {
            soundEnabled = WorkoutPrefs.isSoundOn(getApplicationContext());
            if (soundEnabled) {
                if (needPlaySound) {
                    SoundPlayer.getInstance(getApplicationContext()).playSound(getApplicationContext(), 1);
                }
            }
            speak(AppState.getInstance(this).restText, true);
            speak(AppState.getInstance(this).theNextText, false);
            List<WorkoutAction> actionList = loadExercises(WorkoutPrefs.getCurrentType(this));
            // When the list is empty or shorter than the position, the time and name are not
            // spoken and, since this returns early, no tips are prepared.
            if (actionList == null || actionList.size() == 0 || next >= actionList.size()) {
                return;
            }
            WorkoutAction actionInfo = actionList.get(next);
            if (actionInfo != null) {
                speak("" + actionInfo.getTime(), false);
            }
            speakExerciseName(next);
        }

        // Tips are prepared for the coming exercise, so the mid-rest tip and the exercise-phase
        // tip both refer to it.
        prepareTips(next);
    }

    /**
     * Maps the position through the plan, then looks up the name for the current type; a value
     * beyond the names array speaks an empty string.
     */
    private void speakExerciseName(int index) {
        int val = WorkoutPrefs.getPlanValue(this, index);
        String[] names = ExerciseUtils.getExerciseNames(this, WorkoutPrefs.getCurrentType(this));
        String text = "";
        if (val < names.length) {
            text = names[val];
        }
        speak(text, false);
    }

    /**
     * Called on each timer tick and at exercise start. It finds the action at current_task in the
     * ExercisesUtils map and sets timedExercise from its unit; if the action or its map entry is
     * missing, timedExercise keeps its previous value.
     */
    private void loadCurrentExercise() {
        int val = WorkoutPrefs.getInt2(this, "current_type", 0);
        if (exercises == null || exercises.size() == 0) {
            this.exercises = ExerciseUtils.getWorkoutActions(this, val);
        }
        int next = WorkoutPrefs.getCacheInt(this, "current_task", 0);
        if (exercises != null && exercises.size() > next) {
            WorkoutAction actionInfo = exercises.get(next);
            if (actionInfo != null) {
                ExerciseVo exerciseVo = ExercisesUtils.getInstance(this).exerciseMap.get(actionInfo.getActionId());
                if (exerciseVo != null) {
                    if (TextUtils.equals(exerciseVo.unit, "s")) {
                        timedExercise = true;
                    } else {
                        timedExercise = false;
                    }
                }
            }
        }
    }

    /**
     * Never returns null: a null result from ExerciseUtils becomes an empty list.
     */
    private List<WorkoutAction> loadExercises(int workoutType) {
        if (exercises == null || exercises.size() == 0) {
            this.exercises = ExerciseUtils.getWorkoutActions(this, workoutType);
            if (exercises == null) {
                exercises = new ArrayList<WorkoutAction>();
            }
        }
        return exercises;
    }

    /**
     * Starts the exercise phase of the current task, with its length taken from getActionTimes. If
     * that lookup throws, e.g. for an index out of range, the length stays 0 and the first tick
     * ends the countdown.
     */
    private void startWorkout() {
        soundEnabled = WorkoutPrefs.isSoundOn(getApplicationContext());
        if (soundEnabled) {
            SoundPlayer.getInstance(getApplicationContext()).playSound(getApplicationContext(), 0);
        }
        workoutState.pendingStart = false;
        int next = WorkoutPrefs.getCacheInt(this, "current_task", 0);
        int workOutType = WorkoutPrefs.getInt2(this, "current_type", 0);
        if (this.exercises == null || exercises.size() == 0) {
            this.exercises = ExerciseUtils.getWorkoutActions(this, workOutType);
        }
        // Runs before the phase starts so timedExercise already matches this task at the first
        // tick.
        loadCurrentExercise();
        int timePerTask = 0;
        try {
            timePerTask = ExerciseUtils.getActionTimes(this, workOutType)[next];
        } catch (Exception e) {
            e.printStackTrace();
        }

        WorkoutPrefs.putCacheInt(this, "total_counts", timePerTask);
        WorkoutPrefs.putCacheInt(this, "left_counts", timePerTask);
        WorkoutPrefs.putCacheInt(this, "current_status", 2);
        // The entry's start now marks the exercise phase, not the rest that preceded it.
        workoutState.currentEntry.startTime = System.currentTimeMillis();

        if (notificationEnabled) {
            showNotification();
        }

        if (!TextUtils.isEmpty(AppState.getInstance(this).goText)) {
            tickHandler.sendEmptyMessageDelayed(21, 1000);
        }

        broadcastStatus();
        startTimer();
    }

    /**
     * A cancelled Timer cannot schedule again, so a new instance is made each time. The task first
     * runs one second after this call and then every second.
     */
    public void startTimer() {
        try {
            if (timer == null) {
                timer = new Timer();
            } else {
                timer.cancel();
                timer = new Timer();
            }
            timer.schedule(new CountDownTask(), 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The broadcast carries only command 8, no phase data.
     */
    private void broadcastStatus() {
        Intent intent = new Intent("com.workouthome.workouthome.mianactivity.receiver");
        intent.putExtra("command", 8);
        sendBroadcast(intent);
    }

    /**
     * Runs on the Timer's thread once per second: decrements left_counts and, in the exercise
     * phase, the total remaining exercise time, then hands the new count to tickHandler. At zero
     * it schedules the phase change 100 ms later and cancels its timer.
     */
    public class CountDownTask extends TimerTask {
        @Override
        public void run() {
            loadCurrentExercise();
            int status = WorkoutPrefs.getCacheInt(CountDownService.this, "current_status", 0);
            if (status == 2) {
                // Only the exercise phase (status 2) counts against the total remaining exercise
                // time.
                WorkoutPrefs.setTotalLeftExerciseTime(CountDownService.this, WorkoutPrefs.getTotalLeftExerciseTime(CountDownService.this) - 1);
            }
            int next = WorkoutPrefs.getCacheInt(CountDownService.this, "left_counts", 0) - 1;

            // left_counts never goes below 0: from 1 it becomes 0 and the phase ends; from 0,
            // after a skip, next is -1, which is not stored but still ends the phase.
            if (next >= 0) {
                WorkoutPrefs.putCacheInt(CountDownService.this, "left_counts", next);
            }

            if (next <= 0) {
                status = WorkoutPrefs.getCacheInt(CountDownService.this, "current_status", 0);
                switch (status) {
                    case 1:
                        // The end of a rest starts the exercise phase through message 3.
                        tickHandler.sendEmptyMessageDelayed(3, 100);
                        break;
                    case 2:
                        boolean timedExercise = CountDownService.this.timedExercise;
                        // A rep-based exercise just stops counting at zero; the service then waits
                        // for command 17 to complete it.
                        if (timedExercise) {
                            tickHandler.sendEmptyMessageDelayed(4, 100);
                        }
                        break;

                }
                // Ends the countdown; the next phase start creates a new timer in startTimer.
                if (timer != null) {
                    timer.cancel();
                }

                return;
            }

            Message msg = Message.obtain();
            msg.what = 0;
            msg.arg1 = next;
            tickHandler.sendMessage(msg);
        }
    }

    @Override
    public void onDestroy() {
        workoutState.serviceRunning = false;
        if (commandReceiver != null) {
            unregisterReceiver(commandReceiver);
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // A pending phase switch would otherwise start a new timer after the service is gone.
        tickHandler.removeCallbacksAndMessages(null);
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        powerManager = null;

        // Paired with the 0 written in onCreate.
        WorkoutPrefs.putInt2(this, "doing_workout_status", 1);
        super.onDestroy();
    }

    /**
     * When the app's task is removed, all of the app's notifications are cancelled, AppState is
     * saved as with command 2, and the service stops. Exceptions and Errors are caught and
     * printed, so none propagates from this callback.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // 取消所有通知
        try {
            NotificationManager mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            mManager.cancelAll();
            AppState.save(CountDownService.this);
            super.onTaskRemoved(rootIntent);
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    private static int countReps(RoundRecord r) {
        // Entries are merged by exerciseIndex, which combines their pause records into the first
        // entry. Note that this changes that entry's list in place. Only indices present in
        // planOrder are summed.
        HashMap<Object, DayEntry> map = new HashMap<Object, DayEntry>();
        for (DayEntry t : r.entries) {
            if (map.containsKey(t.exerciseIndex)) {
                DayEntry t2 = map.get(t.exerciseIndex);
                t2.pauseRecords.addAll(t.pauseRecords);
            } else {
                map.put(t.exerciseIndex, t);
            }
        }

        // Sums over planOrder: with planOrder [0,1,2] and merged entries 0 (3 pause records) and 2
        // (2 records), the result is 5; a repeated value in planOrder counts its entry again.
        int sum = 0;
        for (int i = 0; i < r.planOrder.size(); i++) {
            if (map.containsKey(r.planOrder.get(i))) {
                DayEntry t = map.get(r.planOrder.get(i));
                sum += t.pauseRecords.size();
            }
        }
        return sum;
    }


    /**
     * Sorts the action's tips by GuideTips.isValidType into coachTips or tipTexts. Both lists are
     * cleared first, so they hold only the last action loaded; an exception part-way leaves them
     * partly filled.
     */
    private void loadTips(int actionId) {
        try {
            tipTexts.clear();
            coachTips.clear();
            if (ExerciseUtils.hasGuideTips(this)) {
                List<GuideTips> tips = ExercisesUtils.getInstance(this).getCoachTips(actionId);
                for (GuideTips tip : tips) {
                    if (GuideTips.isValidType(tip.getType())) {
                        coachTips.add(tip);
                    } else {
                        tipTexts.add(tip.getTips());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loads tips for the action at position ex and chooses the two texts for the coming phases: a
     * random coach tip for mid-rest and the next plain tip for the exercise phase. Both are reset
     * first and then handed to SynthesizeAllTtsSoundsService for caching, even when empty.
     */
    private void prepareTips(int ex) {
        if (exercises == null || exercises.size() == 0) {
            int val = WorkoutPrefs.getCurrentType(this);
            this.exercises = ExerciseUtils.getWorkoutActions(this, val);
        }
        if (exercises == null || exercises.size() == 0) {
            return;
        }
        if (ex < exercises.size()) {
            WorkoutAction actionInfo = exercises.get(ex);
            if (actionInfo != null) {
                loadTips(actionInfo.getActionId());
                coachTipText = "";
                nextTipText = "";
                if (coachTips.size() > 0) {
                    // One random pick only: if its type was already played there is no coach tip
                    // this time, even when other types remain unplayed.
                    GuideTips tip = coachTips.get(UiUtils.randomInt(coachTips.size()));
                    if (tip != null && playedTips.get(tip.getType()) == null) {
                        coachTipText = tip.getTips();
                        playedTips.put(tip.getType(), tip);
                    }
                }
                if (tipTexts.size() > 0) {
                    nextTipText = nextTip(ex);
                }
                SynthesizeAllTtsSoundsService.startCaching(this, coachTipText);
                SynthesizeAllTtsSoundsService.startCaching(this, nextTipText);
            }
        }
    }

    /**
     * The first visit to a position starts at a random tip; later visits step to the next one,
     * wrapping at the end, e.g. with 3 tips and last index 2 the next is 0. Any exception yields
     * an empty string, which speakCoachTip ignores.
     */
    public String nextTip(int ex) {
        int index = -1;
        try {
            if (lastTipIndex.containsKey(ex)) {
                int i = lastTipIndex.get(ex);
                index = i + 1;
                if (index >= tipTexts.size()) {
                    index = 0;
                }
            } else {
                index = UiUtils.randomInt(tipTexts.size());
            }
            lastTipIndex.put(ex, index);

            return tipTexts.get(index).trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}

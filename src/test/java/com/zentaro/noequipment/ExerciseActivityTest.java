/*
 * Drives the workout player under Robolectric through whole workouts: ready, timed and counted
 * exercises, rests, pause, previous and next, quitting, and the result page. setUp gives the
 * device a text-to-speech engine and resets the TTS library's singletons, so that spoken lines can
 * be read back from the shadow TextToSpeech. The countdown service is not run by the framework.
 * step() plays the host: it advances real and looper time together, creates a CountDownService
 * when the activity starts one and destroys it when it is stopped. The tests then check the
 * player's state through the cached ints in WorkoutPrefs, the fragments found under given tags and
 * the records saved to history.
 */
package com.zentaro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.zentaro.noequipment.data.DateUtil;
import com.zentaro.noequipment.data.UserStatsDao;
import com.zentaro.noequipment.data.VoiceTextProvider;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.data.WorkoutStore;
import com.zentaro.noequipment.frag.FragmentPauseMale;
import com.zentaro.noequipment.frag.FragmentReady;
import com.zentaro.noequipment.frag.FragmentRestMale;
import com.zentaro.noequipment.frag.FragmentTaskMale;
import com.zentaro.noequipment.model.DayRecord;
import com.zentaro.noequipment.model.RoundRecord;
import com.zentaro.noequipment.service.CountDownService;
import com.zentaro.noequipment.utils.ExerciseUtils;
import com.zj.lib.tts.TtsManager2;
import com.zj.lib.tts.TtsManager3;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ExerciseActivityTest {
    /**
     * Fields shared by the helpers: the player is set by startPlayer or by a test; the service
     * controller is null whenever no countdown service is running, and step() keeps it that way.
     */
    private Application app;
    private TextToSpeech tts;
    private ServiceController<CountDownService> service;
    private ExerciseActivity player;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the device has one TTS engine; the app's voice starts as SplashActivity starts it
        ComponentName engine = new ComponentName("com.example.tts", "com.example.tts.EngineService");
        // Registering a service with the TTS-service intent filter in the default category is what
        // lets TextToSpeech resolve an engine on the shadow package manager.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(engine);
        IntentFilter filter = new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForService(engine, filter);
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // Each library class keeps a static field named instance; nulling it by reflection makes
        // every test build new managers instead of reusing ones bound to an earlier test's
        // application.
        for (String c : new String[]{"TtsManager3", "TtsCacheManager", "TtsManager"}) {
            Field f = Class.forName("com.zj.lib.tts." + c).getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        TtsManager2.getInstance().initTtsSilently(app, VoiceTextProvider.getInstance(), Locale.US, "MaleWorkout", Object.class, "id");
        // The shadow engine never finishes initialising on its own, so the test takes the instance
        // just made and fires onInit with SUCCESS by hand. It then steps until the manager reports
        // initFinished, waiting up to 15 s.
        tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitFor(() -> TtsManager3.getInstance(app).initFinished, 15000);
    }

    /** Starts the player as InstructionActivity.startExercise does, on a plan the preview edited and saved. */
    private ActivityController<ExerciseActivity> startPlayer(int type, String planPath, String plan) throws Exception {
        // The plan JSON is stored under the path the player reads, and the current type is set as
        // well, so that the player and the prefs agree on which workout runs.
        WorkoutPrefs.putString2(app, planPath, plan);
        WorkoutPrefs.setCurrentType(app, type);
        ActivityController<ExerciseActivity> c = Robolectric.buildActivity(ExerciseActivity.class,
                new Intent(app, ExerciseActivity.class).putExtra("type", type)).setup();
        player = c.get();
        // 2200 ms of steps lets the activity's posted work run, and lets step() create the
        // countdown service the player starts, before a test begins clicking.
        step(2200);
        return c;
    }

    @Test
    public void playerRunsTimedRestAndCountedExercisesWithPausePreviousNextAndSavesTheWorkout() throws Exception {
        // History is keyed by the start of the day, so the morning record and this workout's
        // record land on the same day.
        long today = DateUtil.startOfDayMillis(System.currentTimeMillis());
        // a morning workout of the same day is already in history
        DayRecord morning = new DayRecord(app, -1, 0, today, null);
        // The earlier round started an hour ago and lasted 60 s, so it sorts before today's
        // workout; this is why the new round is read at index 1 further down.
        RoundRecord earlier = new RoundRecord(null);
        earlier.startTime = System.currentTimeMillis() - 3600000;
        earlier.endTime = earlier.startTime + 60000;
        morning.rounds.add(earlier);
        WorkoutStore.saveWorkout(app, morning);

        // Jumping Jacks 5 s (timed), Wall Push-ups x10 (counted), Cobra Stretch 5 s (timed)
        ActivityController<ExerciseActivity> c = startPlayer(11, ExerciseUtils.getDataFilePath(11),
                "{\"actions\":[{\"id\":1,\"name\":\"a\",\"time\":5},{\"id\":8,\"name\":\"b\",\"time\":10},{\"id\":26,\"name\":\"c\",\"time\":5}]}");
        // Each page is found by its tag and then checked by class; the class expected under a tag
        // need not match the tag's name.
        assertTrue(page("FragmentRestMale") instanceof FragmentReady);
        assertSpoken("ready to go", "start with", "jumping jacks");

        // Skipping the ready count moves straight to the first exercise; the bottom controls are
        // visible during a timed exercise.
        click(R.id.btn_skip);
        assertTrue(page("FragmentReady") instanceof FragmentTaskMale);
        assertEquals(View.VISIBLE, player.findViewById(R.id.bottom_layout).getVisibility());

        // pause, leave the screen (notification), come back and resume
        click(R.id.btn_pause);
        // After pause the cached status reads 4 and the countdown service has been stopped, so
        // step() has already dropped the controller.
        assertEquals(4, cache("current_status"));
        assertTrue(page("FragmentPauseMale") instanceof FragmentPauseMale);
        assertNull(service);
        // Pausing the activity posts a notification whose title is the pause string. Resuming and
        // stepping 200 ms lets the screen settle before the resume button is clicked.
        c.pause();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(app.getString(R.string.pause), shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        c.resume();
        step(200);
        click(R.id.btn_resume);
        assertEquals(2, cache("current_status"));
        assertTrue(page("FragmentReady") instanceof FragmentTaskMale);

        // the service counts the seconds down, then rests before the next exercise
        int left = cache("left_counts");
        waitFor(() -> cache("left_counts") == left - 1, 3000);
        waitFor(() -> cache("current_status") == 1, 7000);
        assertEquals(1, cache("current_task"));
        assertTrue(page("FragmentRestMale") instanceof FragmentRestMale);
        // Rest announces the next exercise and its count of 10, both read from the plan's second
        // action.
        assertSpoken("have a rest", "the next", "10", "wall push-ups");

        // a counted exercise waits for the user's done
        click(R.id.btn_skip);
        assertEquals(View.VISIBLE, player.findViewById(R.id.ly_fab).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.bottom_layout).getVisibility());
        step(1200);
        assertEquals(2, cache("current_status"));
        click(R.id.fab_finish);
        assertEquals(2, cache("current_task"));
        click(R.id.btn_skip);

        // previous goes back to the counted exercise's rest, next ends the last one
        click(R.id.btn_pre);
        assertEquals(1, cache("current_task"));
        assertEquals(1, cache("current_status"));
        click(R.id.btn_skip);
        click(R.id.fab_finish);
        click(R.id.btn_skip);
        click(R.id.btn_next);

        assertSpoken("well done congratulations");
        // Finishing starts the result screen and finishes the player.
        assertEquals(ExerciseResultActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
        // history: the morning round and this workout's round, once
        DayRecord day = WorkoutStore.getWorkoutByDate(app, today);
        assertEquals(2, day.rounds.size());
        RoundRecord round = day.rounds.get(1);
        assertEquals(4, round.entries.size());
        assertEquals(4, WorkoutPrefs.getInt2(app, "current_total_exercises", 0));
        assertEquals(round.getDuration(), (long) WorkoutPrefs.getLong2(app, "current_total_times", 0L));
        assertTrue(round.getDuration() > 0);
        assertEquals(1, WorkoutPrefs.getInt2(app, "current_total_pauses", 0));
        // the report tab counts this workout once, not once per saved exercise
        assertEquals(1, WorkoutPrefs.getInt2(app, "total_workout", 0));
    }

    @Test
    public void quittingAsksFirst() throws Exception {
        startPlayer(11, ExerciseUtils.getDataFilePath(11), "{\"actions\":[{\"id\":1,\"name\":\"a\",\"time\":30}]}");
        // The first back press only opens the confirm dialog. The negative button keeps the
        // workout in its ready state with status 1 and the service alive.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(player.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        step(300);
        assertEquals(1, cache("current_status"));
        assertNotNull(service);

        // The second back press, answered with the positive button, stops everything: status 0,
        // MainActivity started, the player finishing and the service destroyed.
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        step(300);
        assertEquals(0, cache("current_status"));
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(player.isFinishing());
        assertNull(service);
    }

    @Test
    public void backPressedJustAsTheReadyCountEndsLeavesTheWorkoutStoppedBehindTheQuitDialog() throws Exception {
        startPlayer(11, ExerciseUtils.getDataFilePath(11), "{\"actions\":[{\"id\":1,\"name\":\"a\",\"time\":30}]}");
        // the ready count's last second ticks: the switch to the exercise is due 100 ms later
        WorkoutPrefs.putCacheInt(app, "left_counts", 1);
        service.get().new CountDownTask().run();
        // the user presses back before it comes, which stops the service
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // 300 ms covers the 100 ms switch; the status must stay 1 and left_counts 0, so no
        // exercise starts once the service is gone.
        step(300);
        assertNull(service);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // no exercise started after the service was gone
        assertEquals(1, cache("current_status"));
        assertEquals(0, cache("left_counts"));
    }

    @Test
    public void finishedChallengeDayIsRecordedAndTheResultPageSavesProfileWeightMoodAndCalories() throws Exception {
        // the challenge's day 1, as TwentyOneDaysChallengeActivity opens it, cut to one counted exercise
        startPlayer(21, "json/challenge_day1.json", "{\"actions\":[{\"id\":8,\"name\":\"b\",\"time\":10}]}");
        click(R.id.btn_skip);
        step(1200);
        click(R.id.fab_finish);
        // Finishing the only exercise records challenge day 1 and starts the result screen, whose
        // intent is captured here.
        assertEquals(1, WorkoutPrefs.getInt2(app, "challenge_current_day", 0));
        Intent resultIntent = shadowOf(app).getNextStartedActivity();

        ExerciseResultActivity result = Robolectric.buildActivity(ExerciseResultActivity.class, resultIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DayRecord day = WorkoutStore.getWorkoutByDate(app, DateUtil.startOfDayMillis(System.currentTimeMillis()));
        // The expected text uses whole minutes, then seconds modulo 60; a round of 83500 ms gives
        // 83500 / 60000 = 1 and 83500 / 1000 % 60 = 23, so "01:23".
        long millis = day.rounds.get(0).getDuration();
        assertEquals("1", ((TextView) result.findViewById(R.id.tv_workouts)).getText().toString());
        assertEquals(String.format(Locale.ENGLISH, "%02d:%02d", millis / 60000, millis / 1000 % 60),
                ((TextView) result.findViewById(R.id.tv_duration)).getText().toString());
        // the first finished workout brings the reminder-time list
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.list));

        // the calorie hint opens the profile screen, which saves a profile and answers OK
        result.findViewById(R.id.tv_cal_hint).performClick();
        // Instead of running the profile screen, the test writes the values it would save and
        // returns RESULT_OK. A stored weight of 154.32 with weight unit 1 must show as "70.00" kg
        // with the kg button highlighted, along with the BMI block and calories.
        Intent profile = shadowOf(result).getNextStartedActivityForResult().intent;
        WorkoutPrefs.setLastInputWeight(app, 154.32f);
        WorkoutPrefs.setWeightUnit(app, 1);
        WorkoutPrefs.setLastInputHeight(app, 175f);
        WorkoutPrefs.putLong2(app, "user_birth_date", 631152000000L); // 1990-01-01
        shadowOf(result).receiveResult(profile, Activity.RESULT_OK, null);
        step(300);
        assertEquals("70.00 " + app.getString(R.string.rp_kg), ((EditText) result.findViewById(R.id.weight)).getText().toString());
        assertEquals(app.getColor(R.color.rp_color_primary), ((ColorDrawable) result.findViewById(R.id.weight_unit_kg).getBackground()).getColor());
        assertEquals(View.VISIBLE, result.findViewById(R.id.bmi_view_layout).getVisibility());
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_cal).getVisibility());

        ((RadioButton) result.findViewById(R.id.feel_level3)).setChecked(true);
        result.findViewById(R.id.btn_save).performClick();
        Intent calendar = shadowOf(app).getNextStartedActivity();
        assertEquals(ResultCalendarActivity.class.getName(), calendar.getComponent().getClassName());
        assertTrue(calendar.getBooleanExtra("ShowFabHome", false));
        RoundRecord saved = WorkoutStore.getWorkoutByDate(app, day.date).rounds.get(0);
        assertEquals(3, saved.feelLevel);
        assertTrue(saved.value > 0);
        assertEquals(154.32, UserStatsDao.getRecordForDate(app, day.date).getWeight(), 0.01);
    }

    @Test
    public void pausedWorkoutReopenedFromTheNotificationAfterItsPlanWasShortenedShowsTheLastExercise() throws Exception {
        // paused at the fourth exercise; the preview has since saved the plan with one exercise
        WorkoutPrefs.putString2(app, "json/challenge_day1.json", "{\"actions\":[{\"id\":8,\"name\":\"b\",\"time\":10}]}");
        WorkoutPrefs.setCurrentType(app, 21);
        WorkoutPrefs.putCacheInt(app, "current_status", 4);
        WorkoutPrefs.putCacheInt(app, "current_task", 3);
        player = Robolectric.buildActivity(ExerciseActivity.class,
                new Intent(app, ExerciseActivity.class).putExtra("from_notification", true)).setup().get();
        step(300);
        assertTrue(page("FragmentPauseMale") instanceof FragmentPauseMale);
        assertEquals(0, cache("current_task"));
        click(R.id.btn_resume);
        assertTrue(page("FragmentReady") instanceof FragmentTaskMale);
    }

    @Test
    public void aWorkoutStartedAfterAnotherShowsItsOwnDurationAsTheTimeLeft() throws Exception {
        // the last workout played was a 20-second one
        WorkoutPrefs.putString2(app, ExerciseUtils.getDataFilePath(11), "{\"actions\":[{\"id\":1,\"name\":\"a\",\"time\":20}]}");
        WorkoutPrefs.setCurrentType(app, 11);
        // now the preview of a 45-second workout starts the player with only the type in the intent
        WorkoutPrefs.putString2(app, ExerciseUtils.getDataFilePath(12),
                "{\"actions\":[{\"id\":1,\"name\":\"a\",\"time\":30},{\"id\":26,\"name\":\"c\",\"time\":15}]}");
        player = Robolectric.buildActivity(ExerciseActivity.class,
                new Intent(app, ExerciseActivity.class).putExtra("type", 12)).setup().get();
        step(1200);
        assertTrue(page("FragmentRestMale") instanceof FragmentReady);
        assertEquals(45, WorkoutPrefs.getTotalLeftExerciseTime(app));
        assertEquals("00:45", ((TextView) player.findViewById(R.id.tv_total_time)).getText().toString());
    }

    @Test
    public void closingTheInfoPanelAfterLeavingTheAppAndComingBackShowsTheRunningExerciseAgain() throws Exception {
        // Opening the info panel during an exercise pauses it with status 4; after the activity
        // pauses and resumes, the pause page sits in the fragment container under the panel.
        ActivityController<ExerciseActivity> c = startPlayer(11, ExerciseUtils.getDataFilePath(11),
                "{\"actions\":[{\"id\":1,\"name\":\"a\",\"time\":30}]}");
        click(R.id.btn_skip);
        // on the exercise the user opens the info panel, which slides in and pauses
        click(R.id.iv_info);
        step(300);
        assertEquals(4, cache("current_status"));
        // leaves the app and comes back: the pause page is under the panel
        c.pause();
        c.resume();
        step(200);
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof FragmentPauseMale);
        // closing the panel goes on with the exercise, and the screen shows it
        click(R.id.iv_close);
        step(500);
        assertNotNull(service);
        assertEquals(2, cache("current_status"));
        Fragment shown = player.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
        assertTrue("shown: " + shown, shown instanceof FragmentTaskMale);
    }

    private Fragment page(String tag) {
        return player.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * -1 as the default tells a missing key apart from a stored 0.
     */
    private int cache(String key) {
        return WorkoutPrefs.getCacheInt(app, key, -1);
    }

    /**
     * Every click is followed by 300 ms of steps, so posted transitions and service starts or
     * stops have happened before the next assertion.
     */
    private void click(int id) throws Exception {
        player.findViewById(id).performClick();
        step(300);
    }

    /**
     * Each expected phrase must match a whole spoken utterance exactly; a substring of a longer
     * line does not count.
     */
    private void assertSpoken(String... texts) {
        List<String> spoken = shadowOf(tts).getSpokenTextList();
        for (String t : texts) {
            assertTrue(t + " in " + spoken, spoken.contains(t));
        }
    }

    /** The host's part: real seconds pass, the main looper runs, and the service is created and destroyed as asked. */
    private void step(long millis) throws Exception {
        // Works in 50 ms slices, so a request not divisible by 50 rounds up; 120 ms, for example,
        // runs three slices. Each slice sleeps real time, because the countdown depends on it, and
        // advances the main looper by the same amount.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // A service that called stopSelf is destroyed here, because nothing else would run its
            // onDestroy.
            if (service != null && shadowOf(service.get()).isStoppedBySelf()) {
                service.destroy();
                service = null;
            }
            Intent i;
            // Both queues are drained on every slice. A stop destroys the current controller, and
            // a start builds one only when none exists, so repeated start intents never make a
            // second instance. Intents for other services are dropped.
            while ((i = shadowOf(app).getNextStoppedService()) != null) {
                if (isCountdown(i) && service != null) {
                    service.destroy();
                    service = null;
                }
            }
            while ((i = shadowOf(app).getNextStartedService()) != null) {
                if (isCountdown(i) && service == null) {
                    // Only create() is run, so the service begins through its onCreate; no start
                    // command is delivered.
                    service = Robolectric.buildService(CountDownService.class, i).create();
                }
            }
        }
    }

    /**
     * Matches by the explicit component's class name; an implicit intent with no component never
     * counts.
     */
    private boolean isCountdown(Intent i) {
        return i.getComponent() != null && CountDownService.class.getName().equals(i.getComponent().getClassName());
    }

    private void waitFor(Callable<Boolean> condition, long timeout) throws Exception {
        // Checks the condition before every 100 ms step until the timeout, then asserts it one
        // last time. A 3000 ms timeout allows at most 30 steps.
        for (long t = 0; t < timeout && !condition.call(); t += 100) {
            step(100);
        }
        assertTrue(condition.call());
    }
}

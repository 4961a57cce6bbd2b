/*
 * Robolectric tests that open the settings tab from the main screen's drawer and tap its rows as a
 * user would. Rows are found by the string resource id each SettingItem carries, not by position,
 * so reordering the list does not break them. Each test then checks the effect: stored
 * preferences, the shown detail text, the TTS manager's mute state, the activity started next, or
 * the dialog opened. The helpers tapRow, detailOf, numberDialogClick and chooseInLatestList all
 * idle the paused main looper after acting, so the following assertions see the results.
 */
package com.zentaro.noequipment.frag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.KeyEvent;
import android.speech.tts.TextToSpeech;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.navigation.NavigationView;
import com.zentaro.noequipment.MainActivity;
import com.zentaro.noequipment.R;
import com.zentaro.noequipment.SettingActivity;
import com.zentaro.noequipment.UnitActivity;
import com.zentaro.noequipment.WebActivity;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.model.SettingItem;
import com.zentaro.noequipment.setting.SettingReminderActivity;
import com.zj.lib.tts.TtsManager2;

import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

/** The settings tab, opened from the main screen's drawer as the user does. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private MainActivity main;
    private ListView list;

    @Before
    public void openSettingsTab() {
        // setup() takes the activity through create, start and resume, so the drawer and its menu
        // exist.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // Runs the drawer's settings action directly. The fragment change is posted, so idle runs
        // before the tag lookup.
        drawer.getMenu().performIdentifierAction(R.id.drawer_action_settings, 0);
        idle();
        list = main.getSupportFragmentManager().findFragmentByTag("SettingFragment").getView().findViewById(R.id.setting_list);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Items that are not a SettingItem, or that have another id, are passed over. A missing row
     * fails with an AssertionError that names the row's string.
     */
    private void tapRow(int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof SettingItem && ((SettingItem) row).getId() == id) {
                // A fresh view is built for the row and passed to performItemClick, which calls
                // the list's item-click listener with that position.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + main.getString(id));
    }

    /**
     * Reads the detail from the item model rather than the row's view, and returns null when no
     * row has the id.
     */
    private String detailOf(int id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof SettingItem && ((SettingItem) row).getId() == id) {
                return ((SettingItem) row).getDetail();
            }
        }
        return null;
    }

    private void numberDialogClick(int... buttons) {
        // The number dialog is found by the fragment tag "DialogFragment". Its buttons are clicked
        // in the given order, then the looper is idled once.
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        for (int button : buttons) {
            dialog.getView().findViewById(button).performClick();
        }
        idle();
    }

    private void chooseInLatestList(int index) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView choices = dialog.getListView();
        // Clicks the given index in the list of the newest AlertDialog, which must be one with a
        // list.
        choices.performItemClick(choices.getAdapter().getView(index, null, choices), index, index);
        idle();
    }

    @Test
    public void restTimeIsSetWithTheNumberDialog() {
        tapRow(R.string.rest_time);
        // Two increments and then set store 12 seconds. The row's detail is then read back as "12"
        // plus the seconds unit.
        numberDialogClick(R.id.btn_add, R.id.btn_add, R.id.btn_set);
        assertEquals(12, WorkoutPrefs.getRestTime(app));
        assertEquals("12 " + main.getString(R.string.unit_secs), detailOf(R.string.rest_time));
    }

    @Test
    public void countdownTimeIsSetWithTheNumberDialog() {
        tapRow(R.string.countdown_time);
        // One decrement and then set store 14 seconds.
        numberDialogClick(R.id.btn_sub, R.id.btn_set);
        assertEquals(14, WorkoutPrefs.getCountinTime(app));
    }

    @Test
    public void soundSwitchesTurnSoundsOff() {
        // Each tap flips a switch row, so both values are expected to start on.
        tapRow(R.string.sound);
        tapRow(R.string.countdown_voice);
        assertFalse(WorkoutPrefs.isSoundOn(app));
        assertFalse(WorkoutPrefs.isCountdownSoundOn(app));
    }

    @Test
    public void voiceSwitchMutesTheVoice() {
        tapRow(R.string.tts_voice);
        assertTrue(TtsManager2.getInstance().isMuted(app));
    }

    @Test
    public void keepScreenOnSwitchIsStored() {
        tapRow(R.string.screen_on);
        // The default true makes the check fail if the tap never wrote the key.
        assertFalse(WorkoutPrefs.getBoolean2(app, "keep_screen_on", true));
    }

    @Test
    public void languageChoiceIsStoredAndTheMainScreenRestarts() {
        tapRow(R.string.language_txt);
        // Choosing index 4 stores 4 under "langage_index", and MainActivity is expected as the
        // next started activity.
        chooseInLatestList(4);
        assertEquals(4, WorkoutPrefs.getInt2(app, "langage_index", -1));
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unitsScreenStoresTheWeightAndHeightUnits() {
        tapRow(R.string.set_units);
        // Robolectric records started intents without launching them, so the units screen is built
        // here from the recorded intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        UnitActivity units = Robolectric.buildActivity(UnitActivity.class, started).setup().get();
        units.findViewById(R.id.ly_weight_unit).performClick();
        // Weight index 1 stores unit 1, which the screen shows as the kg label; height index 0
        // stores unit 0.
        chooseInLatestList(1);
        units.findViewById(R.id.ly_height_unit).performClick();
        chooseInLatestList(0);
        assertEquals(1, WorkoutPrefs.getWeightUnit(app));
        assertEquals(0, WorkoutPrefs.getHeightUnit(app));
        assertEquals(main.getString(R.string.kg_small), ((TextView) units.findViewById(R.id.tv_weight_unit)).getText().toString());
    }

    @Test
    public void voiceTestSpeaksTheTestText() throws Exception {
        // the device has one TTS engine with English voice data
        ComponentName engine = new ComponentName("com.example.tts", "com.example.tts.EngineService");
        // A service answering TextToSpeech's engine intent with the default category is what
        // TextToSpeech looks for when it lists engines.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(engine);
        IntentFilter filter = new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForService(engine, filter);
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        tapRow(R.string.tts_test);
        // the engine the test started answers as a device with English voice data would
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow does not call onInit on its own, so the test reports a successful start
        // itself.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Polls up to 100 times with 100 ms real sleeps and a looper idle each round, giving
        // speech up to about ten seconds to be requested.
        for (int i = 0; i < 100 && shadowOf(tts).getLastSpokenText() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(main.getString(R.string.test_result_tip), shadowOf(tts).getLastSpokenText());
    }

    @Test
    public void reminderAndPolicyRowsOpenTheirScreens() {
        tapRow(R.string.remind_tip);
        assertEquals(SettingReminderActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tapRow(R.string.privacy_policy);
        // The privacy row starts WebActivity with a URL extra, checked only for its http prefix.
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("EXTRA_URL").startsWith("http"));
    }

    @Test
    public void selectEngineOpensTheSettingsScreenWhoseBackReturnsToTheMainScreen() {
        tapRow(R.string.select_tts);
        Intent started = shadowOf(main).getNextStartedActivity();
        // The engine row passes "tag_select_tts" as "tag_from", and the settings screen is built
        // from that intent.
        assertEquals("tag_select_tts", started.getStringExtra("tag_from"));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        assertTrue(settings.getSupportFragmentManager().findFragmentByTag("SettingFragment").isAdded());
        // Back on that screen starts MainActivity and finishes itself.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}

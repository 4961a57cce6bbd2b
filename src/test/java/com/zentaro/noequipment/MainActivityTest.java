/*
 * Drives MainActivity under Robolectric, started with the extra the splash passes. JUnit makes a
 * new test instance for each method, so every test gets a freshly set-up activity from the field
 * initializer. The drawer helpers fire menu items directly. `shown()` drains the main looper so
 * that fragment transactions are committed before the container is read. `nextStarted` pulls
 * started intents off the shadow's queue and skips the ones it doesn't want, so later calls see
 * only what remains.
 */
package com.zentaro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.umeng.analytics.MobclickAgent;
import com.zentaro.noequipment.data.AbstractSoundSuffix;
import com.zentaro.noequipment.data.WorkoutPrefs;
import com.zentaro.noequipment.frag.ReminderFragment;
import com.zentaro.noequipment.frag.ReportFragment;
import com.zentaro.noequipment.frag.SettingFragment;
import com.zentaro.noequipment.frag.WorkOutTabFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The main screen as the splash opens it: drawer, options menu, reset, share and back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The activity is created, started and resumed once per test instance, so no test sees another
     * test's screen state.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class,
            new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                    .putExtra("EXTRA_FROM_MAIN_ACTIVITY", true)).setup().get();

    private Fragment shown() {
        // Fragment switches are committed through the main looper. Without idling first, the
        // container would still hold the previous fragment.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private Menu drawer() {
        return ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
    }

    private void pick(int id) {
        // Runs the item's handler as a tap would, with no flags, without needing the drawer to be
        // open.
        drawer().performIdentifierAction(id, 0);
    }

    /** The next activity the screen started that is one of the app's own, or an intent without component. */
    static Intent nextStarted(Activity activity, String action) {
        Intent next;
        // Each call pops one intent, so skipped intents are gone for good. With an action given,
        // the first intent with that action wins. Without one, the first intent whose explicit
        // component class begins with "com.zentaro" wins. Returns null once the queue is empty.
        while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
            if (action != null ? action.equals(next.getAction())
                    : next.getComponent() != null && next.getComponent().getClassName().startsWith("com.zentaro")) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void drawerSwitchesTabsAndChecksTheirItem() {
        // The training tab is the fragment the screen shows at start.
        assertTrue(shown() instanceof WorkOutTabFragment);
        pick(R.id.drawer_action_report);
        assertTrue(shown() instanceof ReportFragment);
        // The drawer items are checked by index: 0 is training, 1 report, 2 reminder and 3
        // settings.
        assertTrue(drawer().getItem(1).isChecked());
        assertEquals(main.getString(R.string.report), main.getSupportActionBar().getTitle());
        pick(R.id.drawer_action_reminder);
        assertTrue(shown() instanceof ReminderFragment);
        assertTrue(drawer().getItem(2).isChecked());
        pick(R.id.drawer_action_settings);
        assertTrue(shown() instanceof SettingFragment);
        assertTrue(drawer().getItem(3).isChecked());
        pick(R.id.drawer_action_training_plan);
        assertTrue(shown() instanceof WorkOutTabFragment);
        assertTrue(drawer().getItem(0).isChecked());
    }

    @Test
    public void calendarMenuOpensTheReportScreen() {
        // Triggers the options-menu calendar action as if the user had picked it from the toolbar.
        shadowOf(main).clickMenuItem(R.id.action_calendar);
        Intent next = nextStarted(main, null);
        assertEquals(LWCalendarActivity.class.getName(), next.getComponent().getClassName());
        // Building LWCalendarActivity from the captured intent continues the flow as the system
        // would. Its container is then expected to hold the report fragment.
        LWCalendarActivity calendar = Robolectric.buildActivity(LWCalendarActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(calendar.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ReportFragment);
        assertEquals(calendar.getString(R.string.report), calendar.getSupportActionBar().getTitle());
    }

    @Test
    public void resetProgressClearsTheChallengeAndRestartsTheScreen() {
        // five challenge days done
        WorkoutPrefs.putInt2(main, "challenge_current_day", 5);
        // The restart item first asks for confirmation. The latest dialog is that prompt, and its
        // positive button runs the reset.
        pick(R.id.drawer_action_restart);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The progress stored under "challenge_current_day" reads back as 0 after the reset.
        assertEquals(0, AbstractSoundSuffix.getCurrentDay(main));
        // The reset relaunches MainActivity and finishes the current instance, so the screen is
        // rebuilt from scratch.
        assertEquals(MainActivity.class.getName(), nextStarted(main, null).getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void shareOffersTheAppLink() {
        pick(R.id.drawer_action_share);
        // Share goes out as a chooser whose EXTRA_INTENT is the ACTION_SEND intent carrying the
        // text.
        Intent chooser = nextStarted(main, Intent.ACTION_CHOOSER);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text must contain "id=" followed by the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + main.getPackageName()));
        assertEquals(main.getString(R.string.setting_share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // the click is logged through Analytics to the analytics SDK's stand-in
        assertTrue(ShadowLog.getLogsForTag(MobclickAgent.TAG).stream().anyMatch(l -> l.msg.contains("点击分享")));
    }

    @Test
    public void backFromATabReturnsToTrainingThenLeaves() {
        pick(R.id.drawer_action_settings);
        // Idles so the settings tab is committed before Back is pressed.
        shown();
        // The first Back from a non-training tab returns to the training tab instead of leaving.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shown() instanceof WorkOutTabFragment);
        assertTrue(!main.isFinishing());
        // A second Back, now on the training tab, finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}

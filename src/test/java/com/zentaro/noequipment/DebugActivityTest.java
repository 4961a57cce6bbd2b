/*
 * Opens the main screen on its settings tab and finds the settings list, whose last row must read
 * "Version " plus the build's version name. Nine taps on that row must start nothing, and the
 * tenth must start DebugActivity. The test then builds that activity from the captured intent and
 * checks that it lists four rows. Clicking the first row must flip the static
 * DebugConfig.debugMode flag, which the test puts back afterwards.
 */
package com.zentaro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaro.noequipment.frag.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings tab's version footer shows the app version; ten taps on it open the debug screen. */
@RunWith(RobolectricTestRunner.class)
public class DebugActivityTest {
    @Test
    public void tenTapsOnTheVersionOpenTheDebugScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", 3)).setup().get();
        // Draining the main looper lets work posted during setup run, such as fragment
        // transactions, before the fragment is looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        SettingFragment settings = (SettingFragment) main.getSupportFragmentManager().findFragmentByTag("SettingFragment");
        ListView list = findList(settings.getView());
        // The footer is taken as the adapter's last position; the view is inflated fresh with no
        // parent recycling.
        View version = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("Version " + BuildConfig.VERSION_NAME, ((TextView) version).getText().toString());
        // Empties the queue of activities started during setup, so that the null check after nine
        // taps only sees launches caused by the taps.
        while (shadowOf(main).getNextStartedActivity() != null) { }

        // Nine taps stay one short of the threshold; if the debug screen opened on fewer taps, the
        // assertNull below would fail.
        for (int i = 0; i < 9; i++) {
            version.performClick();
        }
        assertNull(shadowOf(main).getNextStartedActivity());
        version.performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DebugActivity.class.getName(), next.getComponent().getClassName());

        DebugActivity debug = Robolectric.buildActivity(DebugActivity.class, next).setup().get();
        ListView rows = debug.findViewById(R.id.setting_list);
        assertEquals(4, rows.getAdapter().getCount());
        // debugMode is static and so outlives this test; the old value is captured so that the
        // toggle can be checked and then undone for later tests.
        boolean before = DebugConfig.debugMode;
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertTrue(DebugConfig.debugMode != before);
        DebugConfig.debugMode = before;
    }

    /**
     * Depth-first search that returns the first ListView in pre-order, or null when the tree has
     * none; the settings list is found without knowing its id.
     */
    private static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView found = findList(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

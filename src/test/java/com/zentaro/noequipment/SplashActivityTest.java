/*
 * Launches the splash with a MAIN/LAUNCHER intent and checks the first-run flow. A consent dialog
 * appears and nothing is started until its OK button is tapped. After the tap, consent is saved,
 * the splash finishes, and it starts MainActivity with EXTRA_FROM_MAIN_ACTIVITY. That screen is
 * then built from the captured intent and must show the training tab with the app name as its
 * title. Any config request made during startup goes to a local MockWebServer through the JVM
 * proxy properties.
 */
package com.zentaro.noequipment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zentaro.noequipment.frag.WorkOutTabFragment;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher start: splash, first-run consent, then the main screen on its training tab. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void configServerThroughLocalProxy() throws Exception {
        // One "0" response is queued before the server starts, so the first request made during
        // startup gets an answer.
        server.enqueue(new MockResponse().setBody("0"));
        server.start();
        System.setProperty("http.proxyHost", server.getHostName());
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopProxy() throws Exception {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.shutdown();
    }

    @Test
    public void launcherStartAsksConsentThenOpensTheTrainingTab() {
        Context app = RuntimeEnvironment.getApplication();
        // An explicit class plus the launcher action and category matches how the home screen
        // starts the app.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app, SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Idles so work posted during startup, such as showing the dialog, has run.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // Before consent, the splash must not start any other screen.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        consent.findViewById(R.id.user_privacy_ok).performClick();

        // Consent is persisted as "isAllowed" in the private "data" preferences, so a later start
        // can skip the dialog.
        assertTrue(app.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("isAllowed", false));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("EXTRA_FROM_MAIN_ACTIVITY", false));

        // MainActivity is built from the exact intent the splash started, extra included.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof WorkOutTabFragment);
        assertTrue(main.getSupportActionBar().getTitle().toString().equals(main.getString(R.string.app_name)));
    }
}

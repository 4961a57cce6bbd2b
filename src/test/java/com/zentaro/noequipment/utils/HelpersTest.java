package com.zentaro.noequipment.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zentaro.noequipment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private FragmentActivity startActivity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void shareStartsSendChooser() {
        FragmentActivity activity = startActivity();
        MailManager.getInstance().shareText(activity, "try this");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("try this", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackStartsMailToFeedbackAddress() {
        FragmentActivity activity = startActivity();
        FeedbackUtils.sendFeedback(activity, "");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), mail.getDataString());
    }

    @Test
    public void eventReachesAnalyticsService() {
        ShadowLog.clear();
        Analytics.logEvent(RuntimeEnvironment.getApplication(), "Setting", "click", "share");
        String logged = ShadowLog.getLogsForTag("MobclickAgent").get(0).msg;
        assertTrue(logged, logged.startsWith("Setting ") && logged.contains("action=click") && logged.contains("label=share"));
    }

    @Test
    public void fragmentShownInContainer() {
        FragmentActivity activity = startActivity();
        FrameLayout container = new FrameLayout(activity);
        container.setId(4711);
        activity.setContentView(container);
        Fragment fragment = new Fragment();
        FragmentUtils.replace(activity.getSupportFragmentManager(), 4711, fragment, "tab");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertSame(fragment, activity.getSupportFragmentManager().findFragmentByTag("tab"));
        assertTrue(fragment.isAdded());
        assertEquals(4711, fragment.getId());
    }
}

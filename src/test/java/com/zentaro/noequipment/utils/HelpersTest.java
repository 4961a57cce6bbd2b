/*
 * Robolectric checks two intents: the share helper must start a system chooser that wraps a
 * plain-text send intent carrying the given text, and the feedback helper must start a mailto
 * intent aimed at the app's feedback address.
 */
package com.zentaro.noequipment.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.zentaro.noequipment.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    private FragmentActivity startActivity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void shareStartsSendChooser() {
        FragmentActivity activity = startActivity();
        MailManager.getInstance().shareText(activity, "try this");
        // getNextStartedActivity takes the intent the shadow activity recorded. The chooser is
        // what actually gets started, and the send intent travels inside it as EXTRA_INTENT.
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
        // The expected address is read from the string resource, so the test follows whatever
        // feedback_email holds instead of a fixed address.
        assertEquals("mailto:" + activity.getString(R.string.feedback_email), mail.getDataString());
    }
}

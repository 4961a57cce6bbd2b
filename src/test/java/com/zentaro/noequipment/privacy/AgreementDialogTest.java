/*
 * Shows the privacy agreement dialog on a bare activity and checks three paths: agreeing,
 * declining into a second dialog, and following the two links in its message. showDialog builds a
 * fresh dialog whose listener counts only agree clicks. Each test reads the dialog on screen back
 * through ShadowDialog.getLatestDialog, which after a decline returns the second dialog. The link
 * test goes on into WebActivity to check the page title and the address it loads.
 */
package com.zentaro.noequipment.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.webkit.WebView;
import android.widget.TextView;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AgreementDialogTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Counts onOkClick calls only; declining leaves it unchanged.
     */
    private int oks;

    private AgreementDialog showDialog() {
        AgreementDialog dialog = new AgreementDialog(activity, "permissions");
        dialog.setOkClick(new AgreementDialog.OnBtnClickListener() {
            @Override
            public void onOkClick() {
                oks++;
            }

            @Override
            public void onUnOKClick() {
            }
        });
        dialog.show();
        return dialog;
    }

    @Test
    public void agreeingClosesTheDialogAndCallsTheListener() {
        showDialog();
        Dialog shown = ShadowDialog.getLatestDialog();
        shown.findViewById(R.id.user_privacy_ok).performClick();
        assertFalse(shown.isShowing());
        assertEquals(1, oks);
    }

    @Test
    public void decliningShowsTheSecondDialogWhoseAgreeGoesOn() {
        showDialog();
        Dialog first = ShadowDialog.getLatestDialog();
        first.findViewById(R.id.user_privacy_none).performClick();
        // After the decline, the latest dialog is the new one, which is why it must not be the
        // same object as the first.
        Dialog second = ShadowDialog.getLatestDialog();
        assertFalse(first.isShowing());
        assertNotSame(first, second);
        assertTrue(second.isShowing());
        assertEquals(0, oks);
        // its "exit" button ends the process (System.exit): only its agree button is pressed here
        second.findViewById(R.id.user_privacy_ok).performClick();
        assertEquals(1, oks);
    }

    @Test
    public void eachLinkOpensWebActivityWhichLoadsItsUrl() {
        showDialog();
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.msg);
        // Each span at index i is paired with index i of the title and address arrays below.
        ClickText[] links = ((Spanned) msg.getText()).getSpans(0, msg.getText().length(), ClickText.class);
        assertEquals(2, links.length);
        String[] titles = {"用户协议", "隐私政策"};
        // Only the start of each address is compared, so anything the dialog appends after it
        // still passes.
        String[] urls = {"http://bt.adinall.com/game/ysxy/yhxy.html?appname=", "http://privacy.example/policy.html"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(msg);
            // Each link click starts one activity, so reading the queue once per link keeps links
            // and intents paired.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(titles[i], intent.getStringExtra("EXTRA_TITLE"));
            String url = intent.getStringExtra("EXTRA_URL");
            assertTrue(url, url.startsWith(urls[i]));

            WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
            assertEquals(titles[i], page.getSupportActionBar().getTitle());
            WebView web = page.findViewById(R.id.web_view);
            // The web view must load exactly the string the intent carried.
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
        }
    }
}

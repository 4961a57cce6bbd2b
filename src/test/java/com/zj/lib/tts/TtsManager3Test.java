/*
 * Robolectric checks TtsManager3's engine check and voice test inside an AppCompat activity that
 * carries the app theme. A passing check result stores the voice list without duplicates in the
 * voice_config preference, records the engine name and builds the engine. A failing result stores
 * only a failed marker and shows the no-engine dialog. The voice test speaks a phrase and asks
 * whether it was heard, and answering no opens TTSLibNotHearDialog.
 */
package com.zj.lib.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.zentaro.noequipment.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TtsManager3Test {
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        // install runs after setup, so each test starts with the fake engine listed and fresh
        // singletons, whatever earlier tests left behind.
        activity = Robolectric.buildActivity(ThemedActivity.class).setup().get();
        TtsTestEngine.install(activity);
    }

    public static class ThemedActivity extends AppCompatActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // The appcompat AlertDialog needs an AppCompat theme. Setting it before super.onCreate
            // applies it before the window is built.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void engineCheckResultStoresTheVoicesAndBuildsTheEngine() throws Exception {
        TtsManager3 manager = TtsManager3.getInstance(activity);
        // checkVoiceConfig launches the engine's data check for a result. The test reads the
        // recorded intent instead of waiting for a real engine to answer.
        manager.checkVoiceConfig(activity);
        ShadowActivity.IntentForResult check = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("android.speech.tts.engine.CHECK_TTS_DATA", check.intent.getAction());
        assertEquals(TtsTestEngine.ENGINE, check.intent.getPackage());
        assertEquals(2, check.requestCode);

        Intent data = new Intent().putStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES,
                new ArrayList<>(Arrays.asList("eng-USA", "eng-GBR", "eng-USA")));
        assertTrue(manager.onCheckTtsResult(activity, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, data));
        JSONObject config = new JSONObject(PrefsUtils.getString(activity, "voice_config", ""));
        assertEquals("success", config.getString("result"));
        assertEquals(2, new JSONArray(config.getString("data")).length());
        // The stored engine name is the package that install listed.
        assertEquals(TtsTestEngine.ENGINE, TtsManager3.getTtsEngineName(activity));
        // The engine built by the pass result only counts as enabled after its onInit is answered.
        TtsTestEngine.answerInit(activity);
        assertTrue(TtsManager.getInstance().isTtsEnabled(activity));
    }

    @Test
    public void aFailedEngineCheckIsStoredAndOffersTheSettings() {
        TtsManager3 manager = TtsManager3.getInstance(activity);
        // A null data intent is accepted on failure, and the call returns false.
        assertFalse(manager.onCheckTtsResult(activity, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL, null));
        // On failure only the result key is stored, with no data array.
        assertEquals("{\"result\":\"failed\"}", PrefsUtils.getString(activity, "voice_config", ""));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.ttslib_no_tts_engine),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void voiceTestSpeaksThenAsksWhetherItWasHeard() throws Exception {
        TtsManager3 manager = TtsManager3.getInstance(activity);
        manager.silentMode = true;
        TextToSpeech tts = manager.getTTS();
        TtsTestEngine.answerInit(activity);

        // testTts speaks and then shows its question dialog asynchronously, hence waitFor on the
        // latest dialog's type.
        manager.testTts(activity.getString(R.string.test_result_tip));
        TtsTestEngine.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // The shadow engine recorded the same resource text that was passed in.
        assertEquals(activity.getString(R.string.test_result_tip), shadowOf(tts).getLastSpokenText());
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.ttslib_test_result_tip),
                ((TextView) asked.findViewById(android.R.id.message)).getText().toString());

        // The negative button means the phrase was not heard. The follow-up appears as a tagged
        // fragment after further looper passes.
        asked.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TtsTestEngine.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("TTSLibNotHearDialog") != null);
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("TTSLibNotHearDialog"));
    }
}

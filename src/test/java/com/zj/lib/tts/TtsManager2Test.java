/*
 * Robolectric checks TtsManager2's spoken workout prompts against a shadow TextToSpeech. After a
 * silent init with the app's VoiceTextProvider, the rest prompt is spoken through the engine, and
 * muting stops later prompts. The second test turns on cached sounds for a prompt that has no
 * file, so the engine speaks it, and checks that muting flushes the engine's queue.
 */
package com.zj.lib.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.speech.tts.TextToSpeech;

import com.zentaro.noequipment.R;
import com.zentaro.noequipment.data.AppState;
import com.zentaro.noequipment.data.VoiceTextProvider;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TtsManager2Test {

    @Test
    public void aWorkoutPromptIsSpokenWithTheVoiceTextAndMuteSilencesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TtsTestEngine.install(app);
        // as SplashActivity starts it
        TtsManager2.getInstance().initTtsSilently(app, VoiceTextProvider.getInstance(), Locale.US, "MaleWorkout", Object.class, "id");
        // Init only completes once answerInit answers the shadow engine's onInit.
        TextToSpeech tts = TtsTestEngine.answerInit(app);
        assertTrue(TtsManager2.getInstance().isAvailable(app));

        String rest = AppState.getInstance(app).restText;
        assertEquals(app.getString(R.string.have_rest), rest);
        // The provider's voice list must contain the rest text as an item.
        assertTrue(TtsManager.getInstance().getVoices().contains(new TtsItem(rest)));
        // as CountDownService speaks a prompt
        TtsManager2.getInstance().speakText(app, rest, true);
        // The engine is expected to receive the lower-case form of the rest text.
        assertEquals("have a rest", shadowOf(tts).getLastSpokenText());
        // Passing true gives QUEUE_FLUSH. The false call in the next test gives QUEUE_ADD.
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(tts).getQueueMode());

        // the settings row's toggle
        assertTrue(TtsManager2.getInstance().toggleMute(app, false));
        assertTrue(TtsManager2.getInstance().isMuted(app));
        TtsManager2.getInstance().speakText(app, AppState.getInstance(app).theNextText, false);
        // The list still holds one entry, because the muted call added nothing to the engine.
        assertEquals(1, shadowOf(tts).getSpokenTextList().size());
    }

    @Test
    public void muteStopsThePromptTheEngineSpeaksWhileCachedSoundsAreOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TtsTestEngine.install(app);
        TtsManager2.getInstance().initTtsSilently(app, VoiceTextProvider.getInstance(), Locale.US, "MaleWorkout", Object.class, "id");
        TextToSpeech tts = TtsTestEngine.answerInit(app);
        // cached sounds are on, but this prompt has no cached file, so the engine speaks it
        TtsManager.getInstance().setGenTtsSoundsEnabled(app, true);
        TtsManager2.getInstance().speakText(app, AppState.getInstance(app).theNextText, false);
        assertEquals(TextToSpeech.QUEUE_ADD, shadowOf(tts).getQueueMode());

        // the sound dialog's mute switch during a workout
        assertTrue(TtsManager2.getInstance().toggleMute(app, true));
        // The last queue mode turning to QUEUE_FLUSH shows that muting issued a flushing call,
        // which cuts off the prompt queued with QUEUE_ADD above.
        assertEquals(TextToSpeech.QUEUE_FLUSH, shadowOf(tts).getQueueMode());
    }
}

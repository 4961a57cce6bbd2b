/*
 * Robolectric drives the pre-synthesis path end to end. A successful init of the app's engine
 * starts SynthesizeAllTtsSoundsService. The service builds its own TextToSpeech, writes a sound
 * file for each phrase and then stops itself. The first test then plays a phrase through
 * TtsManager2 and checks that it came from the cached file in the SoundPool, with nothing spoken
 * by the app engine. The second test queues two tips through startCaching before the service's
 * engine is ready and checks that both files are written. Engines are answered by hand through
 * their shadows, and waitFor polls the main looper while the library's background work runs.
 */
package com.zj.lib.tts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.media.SoundPool;
import android.speech.tts.TextToSpeech;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SynthesizeAllTtsSoundsServiceTest {

    @Test
    public void writesEveryPhraseIntoTheCacheStopsAndThenPlaysFromTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // This registers the fake engine and clears the library singletons, so no state from
        // another test carries over.
        TtsTestEngine.install(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // a capital letter as in an exercise name: its sound file is named in lower case
        final List<TtsItem> phrases = Arrays.asList(new TtsItem("Have a rest"), new TtsItem("the next"));
        // The provider replaces the phrase list with these two items. It returns a fresh copy on
        // each call, so nothing the library does to the list can alter the test's own list.
        TtsManager.getInstance().setProvider((context, english, resources) -> new ArrayList<>(phrases));
        TtsManager3 manager = TtsManager3.getInstance(app);
        manager.silentMode = true;
        // the engine's voice-data check passed (as MainActivity hands it on), which builds the engine
        manager.onCheckTtsResult(app, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, new Intent()
                .putStringArrayListExtra(TextToSpeech.Engine.EXTRA_AVAILABLE_VOICES, new ArrayList<>(Arrays.asList("eng-USA"))));
        // Once answerInit returns, init has finished, so the service start request made from
        // onInit is already recorded.
        TtsTestEngine.answerInit(app);

        // onInit asks for the pre-synthesis service; the host runs it
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(SynthesizeAllTtsSoundsService.class.getName(), started.getComponent().getClassName());
        // Robolectric does not run started services by itself. buildService with the recorded
        // intent, then create and startCommand (flags 0, startId 1), play the host's part.
        ServiceController<SynthesizeAllTtsSoundsService> service =
                Robolectric.buildService(SynthesizeAllTtsSoundsService.class, started).create().startCommand(0, 1);
        TextToSpeech appEngine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The service's engine appears asynchronously. A last instance that differs from the app
        // engine marks that it has been built.
        TtsTestEngine.waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != appEngine);
        TextToSpeech serviceEngine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // This is set before onInit, so each synthesizeToFile the service issues after init
        // reports SUCCESS.
        shadowOf(serviceEngine).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        shadowOf(serviceEngine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // The service stopping itself is the signal that the whole list was processed. waitFor
        // gives up quietly after about 15 s, so the assertTrue that follows is the real check.
        TtsTestEngine.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        for (TtsItem phrase : phrases) {
            // The same getSttsFilePath is used below to find the file the SoundPool should play.
            assertTrue(new File(TtsFileUtil.getSttsFilePath(app, phrase)).exists());
        }

        // The ready state is read again now that the files exist. True means cached playback can
        // be used.
        assertTrue(manager.refreshReadyState());
        TtsManager2.getInstance().speak(app, phrases.get(0), true);
        // soundPool is a private field of TtsCacheManager, so it is read by reflection to reach
        // its shadow.
        Field field = TtsCacheManager.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool pool = (SoundPool) field.get(TtsCacheManager.getInstance(app));
        String path = TtsFileUtil.getSttsFilePath(app, phrases.get(0));
        // The short pause lets the asynchronous load request reach the pool before
        // notifyPathLoaded marks that path as loaded.
        Thread.sleep(200);
        shadowOf(pool).notifyPathLoaded(path, true);
        TtsTestEngine.waitFor(() -> shadowOf(pool).wasPathPlayed(path));
        assertTrue(shadowOf(pool).wasPathPlayed(path));
        // An empty spoken list on the app engine shows the phrase was not also spoken by the
        // engine.
        assertEquals(0, shadowOf(appEngine).getSpokenTextList().size());
    }

    @Test
    public void aTipQueuedWhileAnotherIsSynthesizedIsWrittenToo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TtsTestEngine.install(app);
        // No voice check runs in this test, so the engine name the service reads is put into
        // preferences by hand.
        PrefsUtils.putString(app, "tts_engine_name", TtsTestEngine.ENGINE);
        // This is remembered so the service's own engine can be told apart from any engine built
        // earlier.
        TextToSpeech before = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // as CountDownService sends its two tips
        SynthesizeAllTtsSoundsService.startCaching(app, "keep your back straight");
        SynthesizeAllTtsSoundsService.startCaching(app, "breathe out as you push up");
        ServiceController<SynthesizeAllTtsSoundsService> service = Robolectric.buildService(
                SynthesizeAllTtsSoundsService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        // The second startCommand goes to the same service instance with startId 2, while the
        // first tip is still waiting on the engine's init.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        TtsTestEngine.waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != before);
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(engine).simulateSynthesizeToFileResult(TextToSpeech.SUCCESS);
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        TtsTestEngine.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Both tips are looked up as TtsItem with a second argument of 1, matching the form they
        // were cached under.
        assertTrue(new File(TtsFileUtil.getSttsFilePath(app, new TtsItem("keep your back straight", 1))).exists());
        assertTrue(new File(TtsFileUtil.getSttsFilePath(app, new TtsItem("breathe out as you push up", 1))).exists());
    }
}

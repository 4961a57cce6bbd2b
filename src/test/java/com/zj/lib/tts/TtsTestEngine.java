/*
 * install adds the engine's service and its TTS intent filter to the shadow package manager, marks
 * two locales as available and nulls three singletons. answerInit and waitFor let tests step
 * through asynchronous engine init by hand.
 */
package com.zj.lib.tts;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowTextToSpeech;

/** Test fixture: one installed TTS engine (as the device's package manager lists it), fresh library singletons. */
final class TtsTestEngine {
    /**
     * This is the package of the only listed engine. Tests compare stored engine names and the
     * check intent's package against it.
     */
    static final String ENGINE = "com.example.tts";

    static void install(Context context) throws Exception {
        ComponentName engine = new ComponentName(ENGINE, ENGINE + ".EngineService");
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(engine);
        // Engines are discovered as services matching this action in the default category, so
        // without the filter the component would not be found as an engine.
        IntentFilter filter = new IntentFilter(TextToSpeech.Engine.INTENT_ACTION_TTS_SERVICE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addIntentFilterForService(engine, filter);
        // US and plain English are marked available, so a language check on either locale passes.
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
        // Nulling each static instance field makes the next getInstance build a new object. Each
        // class must declare a field named instance, or getDeclaredField throws
        // NoSuchFieldException.
        for (Class<?> c : new Class<?>[]{TtsManager3.class, TtsCacheManager.class, TtsManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Answers the engine's onInit as the device does and waits for the library's init thread. */
    static TextToSpeech answerInit(Context context) throws Exception {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitFor(() -> TtsManager3.getInstance(context).initFinished);
        return tts;
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The loop runs up to 150 rounds of idling the main looper and sleeping 100 ms, about 15 s
        // in all. The condition is checked before each round. On timeout it returns without error,
        // leaving the failure to the caller's assertion.
        for (int i = 0; i < 150 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // A final idle runs main-thread work posted by whatever made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

/*
 * Sets up the speech stack and sends each speak request either to a cached .stts clip played by
 * TtsCacheManager or to live synthesis through TtsManager3. Initialization stores the language,
 * app id, folder name and voice provider. It then drops a saved engine that is not installed and
 * either starts TtsManager3, notifying the listener from its ready callback, or notifies the
 * listener at once. speakInternal checks the mute preference first. It prefers the cache when clip
 * generation is enabled and a file for the item exists, and otherwise uses TTS if that is enabled.
 * Mute state lives in the speaker_mute preference, read and written through PrefsUtils.
 */
package com.zj.lib.tts;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zj.lib.tts.callback.SpeakCallback;
import com.zj.lib.tts.callback.TtsListener;
import com.zj.lib.tts.callback.VoiceListProvider;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TtsManager2 {

    private TtsManager2() {

    }

    /**
     * INSTANCE is created the first time getInstance touches this holder class, and class
     * initialization makes that thread-safe.
     */
    private static class SingletonHolder {
        private static final TtsManager2 INSTANCE = new TtsManager2();
    }

    public static TtsManager2 getInstance() {

        return SingletonHolder.INSTANCE;
    }

    /**
     * 初始化TTS
     */
    public synchronized void initTts(Context context, VoiceListProvider voiceListProvider, Locale locale, String execCorFolderName, Class<?> getStatusServiceClass, String appid, final TtsListener listener) {
        // Throws NullPointerException when locale is null.
        Log.e("--local--", "" + locale.getLanguage());
        doInit(context, voiceListProvider, locale, execCorFolderName, getStatusServiceClass, appid, listener, false);
    }

    /**
     * Same as initTts, but with no listener and silentMode passed as true.
     */
    public synchronized void initTtsSilently(Context context, VoiceListProvider voiceListProvider, Locale locale, String appName, Class<?> getStatusServiceClass, String appId) {
        doInit(context, voiceListProvider, locale, appName, getStatusServiceClass, appId, null, true);
    }

    private synchronized void doInit(final Context context, VoiceListProvider voiceListProvider, Locale locale, String appName, Class<?> getStatusServiceClass, String appid, final TtsListener listener, boolean silentMode) {
        Log.v("TTSInit", "Locale=" + LocaleUtil.formatLocale(locale));
        // Global settings for analytics, file paths and the voice provider are set before any
        // engine work below.
        LocaleUtil.changeLanguage(context.getApplicationContext(), locale);
        TtsAnalytics.setAppId(appid);
        TtsFileUtil.setRootFolderName(appName);
        TtsManager.getInstance().setProvider(voiceListProvider);
        TtsManager.getInstance().applyLanguage(context.getApplicationContext(), false);

        // A throwaway TextToSpeech is created only to list installed engines and is shut down once
        // the list is read.
        TextToSpeech speech = new TextToSpeech(context, null);
        try {
            List<TextToSpeech.EngineInfo> engines = speech.getEngines();
            speech.shutdown();
            if (engines.size() >= 1) {
                // An empty saved name also gives null, so the TTS is destroyed as well when no
                // engine was ever stored.
                TextToSpeech.EngineInfo engine = findEngine(
                        PrefsUtils.getString(context, "tts_engine_name", ""), engines);
                // 当用户存储的引擎无法使用时,销毁引擎
                if (engine == null) {
                    TtsManager3.getInstance(context).destroyTTS();
                }
            }
        } catch (Exception e) {
            // A failure while listing engines is logged, and initialization carries on.
            e.printStackTrace();
        }

        // 此处检测tts是否已经ready
        if (!TtsManager3.getInstance(context).refreshReadyState()) {

            Log.e("TTSInit", "--start init--");
            // readyCallback is set after initTTS; when it fires, it notifies the listener once and
            // then unregisters itself.
            TtsManager3.getInstance(context).silentMode = silentMode;
            TtsManager3.getInstance(context).initTTS(getStatusServiceClass);
            TtsManager3.getInstance(context).readyCallback = new TtsManager3.ReadyCallback() {
                @Override
                public void onReady() {
                    if (listener != null) {
                        listener.onFinished();
                    }
                    TtsManager3.getInstance(context).readyCallback = null;
                }
            };

        } else {
            // Already ready, so the listener is notified synchronously before doInit returns.
            TtsManager3.getInstance(context).silentMode = silentMode;
            TtsManager3.getInstance(context).getTTS();

            Log.e("TTSInit", "--end init--");
            if (listener != null) {
                listener.onFinished();
            }
        }
    }

    /**
     * 从所有tts引擎列表中找到指定的引擎
     *
     * @param enginePackageName 引擎包名
     * @param engines           所有引擎
     * @return 指定的引擎 {@code null} 找不到
     */
    public TextToSpeech.EngineInfo findEngine(String enginePackageName, List<TextToSpeech.EngineInfo> engines) {
        // Exact, case-sensitive match on the engine package name; the first match wins.
        if (!TextUtils.isEmpty(enginePackageName) && engines.size() >= 1) {
            for (TextToSpeech.EngineInfo engine : engines) {
                if (!TextUtils.isEmpty(engine.name) && enginePackageName.equals(engine.name)) {
                    return engine;
                }
            }
        }

        return null;
    }

    /**
     * 继续初始化TTS
     */
    public synchronized void continueInit(final Context context, final TtsListener listener) {
        // 此处检测tts是否已经ready
        Log.e("-continueInit-", "--" + TtsManager3.getInstance(context).refreshReadyState() + "--");
        // Always switches TtsManager3 out of silent mode before checking readiness.
        TtsManager3.getInstance(context).silentMode = false;
        // Three outcomes: ready means the listener runs now; not ready with init still running
        // means a progress dialog and the listener on ready; not ready with init finished means
        // the listener runs now.
        if (!TtsManager3.getInstance(context).refreshReadyState()) {
            Log.e("-initCompleted-", "--" + TtsManager3.getInstance(context).initFinished + "--");
            // 非silently模式 && 初始化未完成 要显示进度框
            if (!TtsManager3.getInstance(context).initFinished) {
                TtsManager3.getInstance(context).showInitProgressDialog();
                TtsManager3.getInstance(context).readyCallback = new TtsManager3.ReadyCallback() {
                    @Override
                    public void onReady() {
                        if (listener != null) {
                            listener.onFinished();
                        }
                        TtsManager3.getInstance(context).readyCallback = null;
                    }
                };
            } else {
                if (listener != null) {
                    listener.onFinished();
                }
            }
        } else {
            if (listener != null) {
                listener.onFinished();
            }

        }
    }

    public void speak(Context context, TtsItem item, boolean immediate) {
        speakWithCallback(context, item, immediate, null);
    }

    /**
     * Wraps the text as a type-0 item, so its cache key is the lowercased text itself.
     */
    public void speakText(Context context, String text, boolean immediate) {
        TtsItem item = new TtsItem(text);
        speak(context, item, immediate);
    }

    /**
     * prepare true skips only the mute check; a null item is ignored after that check.
     */
    public void speakInternal(Context context, TtsItem item, boolean immediate, SpeakCallback callback, boolean prepare) {
        if (!prepare && isMuted(context)) {
            return;
        }

        if (item == null) {
            return;
        }

        CrashLogger.appendLog(context, "TTS language=" + context.getResources().getConfiguration().locale.getLanguage());
        // The cache wins over live TTS: with generation enabled and "hello.stts" present, "Hello"
        // plays from the file. When neither branch applies, nothing is spoken and the callback is
        // never called.
        if (TtsManager.getInstance().isGenTtsSoundsEnabled(context) && isCached(context, item)) {
            if (immediate) {
                // In this branch immediate stops only cached playback.
                TtsCacheManager.getInstance(context).stopAll();
            }
            // Type-1 items show a toast naming the source when the TtsManager enabled flag is set.
            if (item.getType() == 1 && TtsManager.getInstance().enabled) {
                Toast.makeText(context, "Play with CACHE\n" + item.getText(), Toast.LENGTH_SHORT).show();
            }
            TtsCacheManager.getInstance(context).playInBackground(context, item, callback);
            String engineName = PrefsUtils.getString(context, "tts_engine_name", "");
            // Logging looks up the first installed engine; any failure there is caught, so
            // playback that has already been queued is unaffected.
            try {
                Log.e("TTS", "Play with CACHE " + item.getText());
                CrashLogger.appendLog(context,
                        "Play with CACHE-->" + engineName + "-->"
                                + String.valueOf(TtsManager3.getInstance(context).getTTS().getEngines().get(0)) + "-->"
                                + item.getText());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (TtsManager.getInstance().isTtsEnabled(context)) {
            if (item.getType() == 1 && TtsManager.getInstance().enabled) {
                Toast.makeText(context, "Play with TTS\n" + item.getText(), Toast.LENGTH_SHORT).show();
            }
            Log.e("--local1--", context.getResources().getConfiguration().locale.getLanguage());
            // immediate and the callback are passed straight to TtsManager3.
            TtsManager3.getInstance(context).speakWithCallback(context, item.getText(), immediate, callback);
            String engineName = PrefsUtils.getString(context, "tts_engine_name", "");
            try {
                Log.e("TTS", "Play with TTS " + item.getText());
                CrashLogger.appendLog(context,
                        "Play with TTS-->" + engineName + "-->"
                                + String.valueOf(TtsManager3.getInstance(context).getTTS().getEngines().get(0)) + "-->"
                                + item.getText());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 朗读
     *
     * @param context   上下文
     * @param item      文字
     * @param immediate {@code true}先中断正在进行的朗读
     */
    public void speakWithCallback(Context context, TtsItem item, boolean immediate, SpeakCallback callback) {
        speakInternal(context, item, immediate, callback, false);
    }

    /**
     * 清除已加载的声音并销毁TTS
     */
    public void stop(Context context) {
        // Clears the cache keys, so each clip is loaded from disk again on its next play; clips
        // already playing are not stopped here.
        TtsCacheManager.getInstance(context).clearLoadedSounds();
        TtsManager3.getInstance(context).destroyTTS();

    }

    public boolean isAvailable(Context context) {
        // Uses the same two checks that speakInternal uses to pick a path.
        return TtsManager.getInstance().isGenTtsSoundsEnabled(context) || TtsManager.getInstance().isTtsEnabled(context);
    }

    /**
     * Flips speaker_mute and returns the new value. When muting with stopTts, cached playback is
     * stopped and TTS is given a single space to speak with immediate set to true.
     */
    public boolean toggleMute(Context context, boolean stopTts) {
        boolean muted = !isMuted(context);
        if (muted && stopTts) {
            if (TtsManager.getInstance().isGenTtsSoundsEnabled(context)) {
                TtsCacheManager.getInstance(context).stopAll();
            }
            if (TtsManager.getInstance().isTtsEnabled(context)) {
                TtsManager3.getInstance(context).speak(context, " ", true);
            }
        }
        PrefsUtils.putBoolean(context, "speaker_mute", muted);
        return muted;
    }

    /**
     * 是否被mute
     */
    public boolean isMuted(Context context) {
        return PrefsUtils.getBoolean(context, "speaker_mute", false);
    }


    /**
     * True while live TTS speaks or a cached clip is in its timed wait.
     */
    public static boolean isSpeaking() {
        return TtsManager3.isSpeaking() || TtsCacheManager.isPlaying();
    }


    /**
     * 判断是否已经生成了SttsFile。
     *
     * @param context 上下文
     * @param item    朗读项
     * @return {@code true} 已经生成了;{@code false} 没有生成
     */
    public boolean isCached(Context context, TtsItem item) {
        // Any exception, including the null listing for a missing sound folder, ends in the catch
        // and gives false.
        try {
            long start = System.currentTimeMillis();
            // The key is the lowercased text, MD5-hashed for type-1 items; for type 0, "Rest NOW"
            // looks for "rest now.stts", matched exactly.
            String key = item.getType() == 1 ? Md5Util.md5(item.getText().toLowerCase()) : item.getText().toLowerCase();
            // Reads the directory afresh on every call, so each speak request lists the folder.
            String[] names = listCachedNames(context);
            // 如果在原始文件中,那么直接返回存在
            boolean isExist = Arrays.asList(names).contains(key + ".stts");
            if (isExist) {
                return true;
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 列出Stts下所有的文件。
     *
     * @param context 上下文
     * @return 列出Stts下所有的文件
     */
    private static String[] listCachedNames(Context context) {
        try {
            File file = new File(TtsFileUtil.findSoundFolder(context));
            if (!file.isDirectory()) {
                return null;
            }

            // Returns every entry name, not only .stts files.
            String[] names = file.list();

            return names;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}

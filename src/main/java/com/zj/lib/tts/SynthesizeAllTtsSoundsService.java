/*
 * Caches spoken phrases as synthesized audio files on disk, one ".stts" file per item in a folder
 * named for the chosen language. onStartCommand either launches a run, for one requested text or
 * for TtsManager's full voice list, or queues the text in pendingTexts. startCacheTask drops
 * already cached items on a worker thread, creates a TextToSpeech engine from the stored engine
 * preference and, once it initializes, hands the list to the single-thread executor.
 * synthesizeAllFiles writes missing files one at a time and then drains pendingTexts, while the
 * handler turns progress messages into toasts and finally stops the service.
 */
package com.zj.lib.tts;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SynthesizeAllTtsSoundsService extends Service {
    /**
     * Message codes for the handler; STOP ends the service, and the other three only show toasts,
     * and only while TtsManager reports enabled.
     */
    private final int MESSAGE_STOP = 0;
    private final int MESSAGE_START = 1;
    private final int MESSAGE_FINISH = 2;
    private final int MESSAGE_ENGINE = 3;

    /**
     * Created from startCacheTask's worker thread and used by synthesizeToFile; shut down and set
     * to null when a run drains with nothing pending, or in onDestroy.
     */
    private TextToSpeech tts;
    /**
     * True while the run was started for a single requested text; it skips cached-item pruning in
     * startCacheTask and the final "Common Data" toast in synthesizeAllFiles.
     */
    private boolean isBusy = false;
    /**
     * Counts completion callbacks in the current synthesizeAllFiles call; it is reset to zero at
     * the start of each call, including the nested call for pending texts, so the logged total
     * covers only the last list processed.
     */
    private AtomicInteger synthesizedCounter = new AtomicInteger(0);
    /**
     * One thread, so synthesis jobs queued by successive engine initializations run one after
     * another, never at the same time.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Keyed by text, so asking for the same text twice while a run is active queues it once;
     * entries are removed as soon as synthesizeAllFiles reaches an item with that text, whether it
     * was synthesized or already on disk.
     */
    private Map<String, TtsItem> pendingTexts = new ConcurrentHashMap<>();

    public SynthesizeAllTtsSoundsService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("SynthesizeService", "onCreate");
    }

    /**
     * Built with no looper argument, so it binds to the looper of the thread constructing the
     * service; toasts and stopSelf run there even though the messages are sent from worker
     * threads.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STOP:
                    Log.e("SynthesizeService", "stop.....");
                    SynthesizeAllTtsSoundsService.this.stopSelf();
                    break;
                case MESSAGE_START:
                    Log.e("-debug-", TtsManager.getInstance().enabled + "");
                    if (TtsManager.getInstance().enabled) {
                        Toast.makeText(SynthesizeAllTtsSoundsService.this, "Start cache data.", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case MESSAGE_ENGINE:
                    if (TtsManager.getInstance().enabled) {
                        Toast.makeText(SynthesizeAllTtsSoundsService.this, "Use Engine:\n" + (String) msg.obj, Toast.LENGTH_SHORT).show();
                    }
                    break;
                // An empty obj marks the end of a full pass, sent with no text by
                // synthesizeAllFiles, while a non-empty one names the text just queued; for
                // example obj "Hello" shows "Finish cache \nHello".
                case MESSAGE_FINISH:
                    if (TtsManager.getInstance().enabled) {
                        String text = (String) msg.obj;
                        String show = "";
                        if (TextUtils.isEmpty(text)) {
                            show = "Finish cache Common Data";
                        } else {
                            show = "Finish cache \n" + text;
                        }
                        Toast.makeText(SynthesizeAllTtsSoundsService.this, show, Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    };

    /**
     * Runs on a new thread; every branch that cannot reach synthesis sends MESSAGE_STOP, so the
     * service ends when items are null or empty, the platform is older than ICE_CREAM_SANDWICH, no
     * engine name is stored, or engine initialization fails.
     */
    private void startCacheTask(final Context context, final List<TtsItem> items) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message m = Message.obtain();
                m.what = MESSAGE_START;
                handler.sendMessage(m);
                Log.e("-tts service-", "-TOAST_START-");

                // Single-text runs skip pruning, so the requested text is passed on as is;
                // synthesizeAllFiles still skips it when its file already exists.
                if (!isBusy) {
                    // Mutates items in place, so the size check below sees the list after cached
                    // entries were removed.
                    removeCachedItems(items, context);
                }

                if (items != null && items.size() > 0) {
                    Log.e("TTSInit", "start synthesizeAll");
                    final long startTime = System.currentTimeMillis();
                    Log.e("TTSInit", "TTSInit start cache tts time=" + startTime);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                        String engineName = PrefsUtils.getString(context, "tts_engine_name", "");
                        String engineLable = PrefsUtils.getString(context, "tts_engine_lable", "");
                        // An empty stored engine name ends the service without synthesizing
                        // anything.
                        if (!engineName.equals("")) {
                            Message m2 = Message.obtain();
                            m2.what = MESSAGE_ENGINE;
                            m2.obj = engineName + "\n" + engineLable;
                            handler.sendMessage(m2);

                            Log.e("TTSInit", "init cache TTS engine");
                            TtsAnalytics.logEvent(context, "TTS", "Synthesize初始化", "开始");
                            // onInit arrives later through the engine's callback; the rest of the
                            // run, including synthesis, only starts from that callback.
                            tts = new TextToSpeech(context.getApplicationContext(), new TextToSpeech.OnInitListener() {
                                @Override
                                public void onInit(int i) {
                                    String msg = "";
                                    Log.v("TTSInit", "init cache TTS engine finish");
                                    if (i == TextToSpeech.SUCCESS) {
                                        Log.e("TTSInit", "finish");
                                        try {
                                            if (tts != null) {
                                                String langCode = PrefsUtils.getString(context, "voice_language", "");
                                                Locale lang = LocaleUtil.parseLocale(context, langCode);
                                                Log.e("--local--", langCode + "--" + lang.getLanguage());
                                                int result = tts.isLanguageAvailable(lang);
                                                String formatLocal = "";
                                                // Any result other than the three AVAILABLE codes,
                                                // such as missing data or not supported, falls back
                                                // to English.
                                                if (result != TextToSpeech.LANG_AVAILABLE && result != TextToSpeech.LANG_COUNTRY_AVAILABLE && result != TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE) {
                                                    // 如果不支持这个语言，使用英语的
                                                    result = tts.isLanguageAvailable(Locale.ENGLISH);
                                                    if(result == TextToSpeech.LANG_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_AVAILABLE || result == TextToSpeech.LANG_COUNTRY_VAR_AVAILABLE){
                                                        tts.setLanguage(Locale.ENGLISH);
                                                        tts.setSpeechRate(1.0f);
                                                        tts.setPitch(1.0f);
                                                        Log.e("TTSInit", "use default:" + Locale.ENGLISH);
                                                    }
                                                    // The folder is named for English even when English
                                                    // is also unavailable and setLanguage was skipped,
                                                    // so the files then go to the English folder in
                                                    // whatever language the engine already uses.
                                                    formatLocal = LocaleUtil.formatLocale(Locale.ENGLISH);
                                                } else {
                                                    tts.setLanguage(lang);
                                                    tts.setSpeechRate(1.0f);
                                                    tts.setPitch(1.0f);
                                                    Log.e("TTSInit", "success:" + lang.getLanguage());
                                                    formatLocal = LocaleUtil.formatLocale(lang);
                                                }
                                                final String language = formatLocal;

                                                // Synthesis is moved onto the executor so this init
                                                // callback returns at once; MESSAGE_STOP is sent
                                                // only after synthesizeAllFiles returns, including
                                                // any nested pass for pending texts.
                                                executor.execute(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        synthesizeAllFiles(language, items);
                                                        handler.sendEmptyMessage(MESSAGE_STOP);
                                                    }
                                                });
                                                TtsAnalytics.logEvent(context, "TTS", "Synthesize初始化", "成功");
                                                long endTime = System.currentTimeMillis();
                                                Log.e("TTSInit", "TTSInit end cache tts time=" + endTime);
                                                // Measures from the start of the task to the moment
                                                // the synthesis job was queued, not to the end of
                                                // synthesis; for example 2499 ms gives
                                                // Math.round(2.499f) = 2, logged as "2s".
                                                long elapseTime = endTime - startTime;
                                                Log.e("TTSInit", "TTSInit cache tts elapse time=" + elapseTime + "ms");
                                                Log.e("TTSInit", "end synthesizeAll");
                                                TtsAnalytics.logEvent(context, "TTS", "SynthesizeTTSFiles耗时-秒", Math.round(elapseTime / 1000f) + "s");
                                            } else {
                                                TtsAnalytics.logEvent(context, "TTS", "Synthesize初始化", "失败" + "-tts=null");
                                                handler.sendEmptyMessage(MESSAGE_STOP);
                                            }

                                        } catch (Exception e) {
                                            TtsAnalytics.logException(context, "Exception-1", e, false);
                                            handler.sendEmptyMessage(MESSAGE_STOP);
                                            TtsAnalytics.logEvent(context, "TTS", "Synthesize初始化", "失败" + "-ex=" + (!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : msg));
                                        }

                                    } else {
                                        handler.sendEmptyMessage(MESSAGE_STOP);
                                        TtsAnalytics.logEvent(context, "TTS", "Synthesize初始化", "失败" + "-status=" + i);
                                    }
                                }
                            }, engineName);
                        } else {
                            handler.sendEmptyMessage(MESSAGE_STOP);
                        }
                    } else {
                        handler.sendEmptyMessage(MESSAGE_STOP);
                    }
                } else {
                    handler.sendEmptyMessage(MESSAGE_STOP);
                }
            }
        }).start();

    }

    /**
     * Removes from items the entries whose text already has a cached file, but only when the cache
     * folder matches the current or the default language, and requests a stop when every voice
     * name has a file; file names store "/" as "_", so a file named "a_b" matches the text "a/b".
     */
    private void removeCachedItems(List<TtsItem> items, Context context) {
        File[] files = TtsCacheManager.getInstance(context).listCachedFiles(context);
        List<String> names = TtsManager.getInstance().getVoiceNames();
        if (names != null && names.size() > 0 && files != null && files.length >= 1) {
            // Only the first file's parent folder is read, and it is taken as the folder of all
            // cached files.
            String folderName = TtsFileUtil.getLastFolderName(files[0].getParent());
            String currentLanguage = PrefsUtils.getString(context, "voice_language", "");
            currentLanguage = LocaleUtil.formatLocale(LocaleUtil.parseLocale(context, currentLanguage));

            if (!TextUtils.isEmpty(folderName) && !TextUtils.isEmpty(currentLanguage) && folderName.equalsIgnoreCase(currentLanguage)) {

                int count = 0;
                for (File file : files) {
                    String fileName = TtsFileUtil.getBaseName(file.getAbsolutePath()).replace("_", "/");
                    boolean inList = names.contains(fileName);
                    if (inList) {
                        count++;
                        // Removes the items whose text equals this file's decoded name, so the
                        // cached phrase is not synthesized again.
                        for (int i = 0; i < items.size(); i++) {
                            if (fileName.equals(items.get(i).getText())) {
                                items.remove(i);
                            }
                        }
                    }
                }
                // For example 40 voice names with 40 matching files give count 40 and a stop
                // request; 38 matches leave the remaining items in the list for synthesis.
                if (count == names.size()) {
                    handler.sendEmptyMessage(MESSAGE_STOP);
                }
            } else {
                // 判断本地tts文件是否是其他语言的
                String defaultLanguage = LocaleUtil.formatLocale(null);
                // Files in the default-language folder are matched against the voice names after
                // applyLanguage(context, true); if not all of them are present,
                // applyLanguage(context, false) is called.
                if (!TextUtils.isEmpty(folderName) && !TextUtils.isEmpty(defaultLanguage) && folderName.equalsIgnoreCase(defaultLanguage)) {
                    TtsManager.getInstance().applyLanguage(context, true);
                    List<String> newNames = TtsManager.getInstance().getVoiceNames();
                    int count = 0;
                    for (File file : files) {
                        String fileName = TtsFileUtil.getBaseName(file.getAbsolutePath()).replace("_", "/");
                        boolean inList = newNames.contains(fileName);
                        if (inList) {
                            count++;
                            for (int i = 0; i < items.size(); i++) {
                                if (fileName.equals(items.get(i).getText())) {
                                    items.remove(i);
                                }
                            }
                        }
                    }
                    if (count == newNames.size()) {
                        handler.sendEmptyMessage(MESSAGE_STOP);
                    } else {
                        TtsManager.getInstance().applyLanguage(context, false);
                    }
                }
            }
        }
    }

    private boolean isStarted = false;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int re = super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            String text = intent.getStringExtra("tag_text");
            if (!TextUtils.isEmpty(text)) {
                Log.e("-tts-", "-cache:" + text);
                // The first text while idle starts a run of just that text. Later texts only queue
                // in pendingTexts, and synthesizeAllFiles synthesizes the queued texts after the
                // list it is already processing.
                if (!isStarted) {
                    Log.e("-tts-", "-cache1:" + text);
                    isBusy = true;
                    List<TtsItem> singleItems = new ArrayList<>();
                    singleItems.add(new TtsItem(text, 1));
                    startCacheTask(this, singleItems);
                    isStarted = true;
                } else {
                    Log.e("-tts-", "-cache2:" + text);
                    pendingTexts.put(text, new TtsItem(text, 1));
                }
            }
        }

        // When no run is in progress, any start, including one with no text,
        // launches a full pass over TtsManager's voice list.
        if (!isStarted) {
            isStarted = true;
            startCacheTask(this, TtsManager.getInstance().getVoices());
        }

        return re;
    }

    /**
     * Does nothing for an empty or null text, so this entry point never triggers the full
     * voice-list pass; only a start with no text does that.
     */
    public static void startCaching(Context context, String text) {
        if (!TextUtils.isEmpty(text)) {
            Intent intent = new Intent(context, SynthesizeAllTtsSoundsService.class);
            intent.putExtra("tag_text", text);
            context.startService(intent);
        }
    }

    /**
     * Every item counts the latch down at least once; each missing file gets a wait of up to 5 s
     * for its callback plus a fixed 1 s pause, so for example 10 missing items spend at most about
     * 60 s waiting before the pending texts are handled.
     */
    public void synthesizeAllFiles(final String language, final List<TtsItem> allTtsStrings) {
        try {
            final String prefixTtsFilename = TtsFileUtil.getVoiceDir(this, language) + "/";
            Log.v("TTSInit", "synthesize all files to path " + prefixTtsFilename);
            synthesizedCounter.set(0);

            final CountDownLatch latch = new CountDownLatch(allTtsStrings.size());
            for (final TtsItem item : allTtsStrings) {
                String fileKey = TtsFileUtil.getFileKey(item);
                // An existing file at prefix + key + ".stts" is treated as cached and skipped
                // without touching the engine.
                String path = prefixTtsFilename + fileKey + ".stts";
                File destFile = new File(path);
                // synthesize if the file does not exist
                if (!destFile.exists()) {
                    long time = System.currentTimeMillis();
                    final CountDownLatch utteranceLatch = new CountDownLatch(1);
                    String text = item.getText();
                    TextToSpeech.OnUtteranceCompletedListener completedListener = new TextToSpeech.OnUtteranceCompletedListener() {
                        @Override
                        public void onUtteranceCompleted(String s) {
                            utteranceLatch.countDown();
                            synthesizedCounter.getAndIncrement();
                            latch.countDown();
                            long time2 = System.currentTimeMillis();
                        }
                    };

                    // The returned code only says whether the request was queued; the file is
                    // complete when the completion listener fires.
                    int re = synthesizeToFile(text, path, completedListener);
                    Log.e("-tts-", "result==" + re+" "+item.getText());
                    if(pendingTexts != null && pendingTexts.size() > 0){
                        pendingTexts.remove(item.getText());
                    }
                    // Only type-1 items, the type onStartCommand gives requested texts, get a
                    // per-text toast, and it is sent when the request is queued rather than when
                    // the file is finished.
                    if (re == TextToSpeech.SUCCESS && item.getType() == 1) {
                        Message m2 = Message.obtain();
                        m2.what = MESSAGE_FINISH;
                        m2.obj = item.getText();
                        handler.sendMessage(m2);
                    }
                    // If onDone never fires, the loop moves on after 5 s, and latch is counted
                    // down for that item here, as it is when the call returned ERROR.
                    boolean done = utteranceLatch.await(5, TimeUnit.SECONDS);
                    // A fixed pause after each missing item, however quickly its callback arrived.
                    Thread.sleep(1000);
                    if (re == TextToSpeech.ERROR || !done) {
                        latch.countDown();
                    }
                } else {
                    latch.countDown();
                    if (pendingTexts != null && pendingTexts.size() > 0) {
                        pendingTexts.remove(item.getText());
                    }
                }
            }
            // Blocks until every item has counted down once, either through its completion
            // callback, an ERROR return, a timed-out wait or an existing file.
            latch.await();
            // The "Common Data" toast is shown only for runs not started for a single text.
            if (!isBusy) {
                Message m2 = Message.obtain();
                m2.what = MESSAGE_FINISH;
                handler.sendMessage(m2);
            }
            Log.e("-tts service-", "-TOAST_END-" + pendingTexts.size());
            // With nothing pending the flags are cleared and the engine shut down; when texts
            // remain, the engine is kept and the nested call below synthesizes them with the same
            // language.
            if (pendingTexts == null || pendingTexts.size() <= 0) {
                isStarted = false;
                isBusy = false;

                isStarted = false;
                isBusy = false;
                if (tts != null) {
                    tts.shutdown();
                    tts = null;
                }
                Log.v("TTSInit", "synthesisTtsFilesCounter= " + synthesizedCounter.intValue()
                        + ", allTtsStrings.size()=" + allTtsStrings.size());
            }

            // Copies the pending entries into a list, since the nested call removes entries from
            // pendingTexts while iterating its own list.
            List<TtsItem> items = new ArrayList<>();
            for(String key: pendingTexts.keySet()){
                TtsItem item = pendingTexts.get(key);
                items.add(item);
                Log.e("-tts-", "wait to cache:"+item.getText());
            }
            if (!items.isEmpty()) {
                synthesizeAllFiles(language, items);
            }

            // Cleared again after any nested call returns, so the next onStartCommand launches a
            // new run.
            isStarted = false;
            isBusy = false;

            Log.v("TTSInit", "synthesisTtsFilesCounter= " + synthesizedCounter.intValue()
                    + ", allTtsStrings.size()=" + allTtsStrings.size());

        }catch (Exception e){
            // Any exception, including an interrupted wait, ends the pass with a stack trace; the
            // executor job then still sends MESSAGE_STOP.
            e.printStackTrace();
        }
    }

    /**
     * Registers the progress listener before queuing the synthesis, so a completion that comes
     * at once is not lost. The listener is set per call, so each call replaces the previous
     * listener. The utterance id equals the text. Failures in
     * synthesis return TextToSpeech.ERROR instead of throwing.
     */
    public int synthesizeToFile(String text, String destFilename, final TextToSpeech.OnUtteranceCompletedListener onUtteranceCompletedListener) {
        try {
            // stopSelf only asks the service to stop; execution continues, the null engine then
            // throws from synthesizeToFile, and the outer catch turns that into
            // TextToSpeech.ERROR.
            if (tts == null) {
                stopSelf();
            }
            int errorCode;

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    // The error callbacks do nothing, so a failed utterance never reaches the
                    // completion listener and the caller's wait ends by its 5 s timeout.
                    tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                        @Override
                        public void onStart(String utteranceId) {

                        }

                        @Override
                        public void onDone(String utteranceId) {
                            onUtteranceCompletedListener.onUtteranceCompleted(utteranceId);
                        }

                        @Override
                        public void onError(String utteranceId) {
                        }

                        @Override
                        public void onStop(String utteranceId, boolean interrupted) {
                        }

                        @Override
                        public void onError(String utteranceId, int errorCode) {
                        }
                    });
                } else {
                    tts.setOnUtteranceCompletedListener(new TextToSpeech.OnUtteranceCompletedListener() {
                        @Override
                        public void onUtteranceCompleted(String s) {
                            onUtteranceCompletedListener.onUtteranceCompleted(s);
                        }
                    });
                }

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // LOLLIPOP and later pass the utterance id as an argument with a File target; older
            // versions pass the id through the params map with a path string.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                errorCode = tts.synthesizeToFile(text, null, new File(destFilename), text);
            } else {
                HashMap<String, String> synthesizeParams = new HashMap<String, String>();
                synthesizeParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, text);
                errorCode = tts.synthesizeToFile(text, synthesizeParams, destFilename);
            }
            return errorCode;
        } catch (IllegalArgumentException illegalArgumentException) {
            illegalArgumentException.printStackTrace();
            return TextToSpeech.ERROR;
        } catch (Exception e) {
            e.printStackTrace();
            return TextToSpeech.ERROR;
        }
    }

    /**
     * Releases any engine still held when the service is destroyed before a run drained.
     */
    @Override
    public void onDestroy() {
        if (tts != null) {
            tts.shutdown();
            tts = null;
        }
        super.onDestroy();
    }

    /**
     * Returns null, so the service can only be used through startService, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Plays pre-generated .stts audio clips for TTS items through a SoundPool, one at a time on a
 * single background thread. playInBackground queues a task on that executor. The task loads the
 * clip, blocking until SoundPool reports the load finished, then plays it. It then sleeps for the
 * clip's length, measured with a MediaPlayer, so the next queued item cannot start early, and
 * finally passes the item's text to the callback. loadedSounds caches sample ids by file key and
 * activeStreams records stream ids for stopAll. The static playing flag is what isPlaying reports,
 * and audio focus is taken around each clip only when a preference enables it.
 */
package com.zj.lib.tts;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.text.TextUtils;
import android.util.Log;

import com.zj.lib.tts.callback.SpeakCallback;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TtsCacheManager implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Lets stopAll cancel every submitted task; entries are removed only when stopAll clears the
     * map.
     */
    ConcurrentHashMap<CancelableRunnable, Future<?>> pendingTasks = new ConcurrentHashMap<>();
    private SoundPool soundPool;
    /**
     * File key to SoundPool sample id; a present key means the clip is loaded or loading and is
     * not loaded again.
     */
    private ConcurrentHashMap<String, Integer> loadedSounds = new ConcurrentHashMap<>();
    /**
     * A plain list, so every access to it goes through streamLock.
     */
    private List<Integer> activeStreams = new ArrayList<>();
    /**
     * Used only to measure clip length, never to play; it is reset before each measurement.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * With one worker thread, items play strictly in submission order, and each item's sleep
     * delays every item behind it.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private AudioManager audioManager;
    private boolean focusRequested = false;
    private static TtsCacheManager instance;
    private Object streamLock = new Object();

    private TtsCacheManager(Context context) {
        // Uses the application context, so the long-lived singleton keeps no reference to the
        // caller's Activity.
        initAudio(context.getApplicationContext());

    }

    public void initAudio(Context context) {
        try {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

    }

    /**
     * The context of the first call builds the singleton; contexts passed on later calls are
     * ignored.
     */
    public static TtsCacheManager getInstance(Context context) {
        synchronized (TtsCacheManager.class) {
            synchronized (TtsCacheManager.class) {
                if (instance == null) {
                    instance = new TtsCacheManager(context);
                }
                return instance;
            }

        }
    }

    /**
     * After this, the next play of each item loads its clip from disk again.
     */
    public void clearLoadedSounds() {
        if (loadedSounds != null) {
            loadedSounds.clear();
        }
        synchronized (streamLock) {
            if (activeStreams != null) {
                activeStreams.clear();
            }
        }
    }

    /**
     * Returns at once; loading, playback and the callback happen later on the executor thread.
     */
    public void playInBackground(final Context context, final TtsItem item, final SpeakCallback callback) {
        final CancelableRunnable task = new CancelableRunnable() {

            private AtomicBoolean running = new AtomicBoolean();

            @Override
            public void cancel3() {
                running.set(false);
            }

            @Override
            public void run() {
                running.set(true);
                if (running.get()) {
                    loadAndPlay(context, item, callback);
                }
            }
        };
        Future<?> future = executor.submit(task);
        if (future != null && pendingTasks != null) {
            pendingTasks.put(task, future);
        }
    }

    /**
     * Loading must come first, because playSound returns without playing when the key is not in
     * loadedSounds.
     */
    private void loadAndPlay(Context context, TtsItem item, SpeakCallback callback) {
        loadSound(context, item);
        playSound(context, item, callback);
    }

    private void loadSound(Context context, final TtsItem item) {
        String key = TtsFileUtil.getFileKey(item);
        if (loadedSounds == null || loadedSounds.containsKey(key)) {
            return;
        }
        if (soundPool == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        soundPool.setOnLoadCompleteListener(null);
        String path = TtsFileUtil.getSttsFilePath(context, item);
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final AtomicBoolean loadOk = new AtomicBoolean(false);
        // The listener runs on another thread, and the latch hands its result back to this worker;
        // status 0 means success.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                TtsCacheManager.this.soundPool.setOnLoadCompleteListener(null);
                loadOk.set(status == 0);
                countDownLatch.countDown();
            }
        });
        // load returns a sample id at once, while decoding finishes asynchronously and then fires
        // the listener.
        int soundId = soundPool.load(path, 1);
        if (loadedSounds != null) {
            // The id is stored before loading finishes; it is removed again below if the load
            // does not succeed.
            loadedSounds.put(key, soundId);
        }

        // Wait for the sound to finish loading, at most 10 seconds
        try {
            // If the wait times out after 10 seconds, the key is dropped and nothing is played.
            countDownLatch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
            // An interrupt, such as Future.cancel(true) from stopAll, leaves loadOk false, so the
            // key is removed below.
            soundPool.setOnLoadCompleteListener(null);
            Thread.currentThread().interrupt();
        }
        if (!loadOk.get() && loadedSounds != null) {
            loadedSounds.remove(key);
        }
    }

    /**
     * Returns null when the sound folder is not a directory.
     */
    public File[] listCachedFiles(Context context) {
        File file = new File(TtsFileUtil.findSoundFolder(context));
        if (!file.isDirectory()) {
            return null;
        }
        File[] files = file.listFiles(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Accepts names ending in .stts: for "hi.stts" (length 7), indexOf gives 2, which
                // equals 7 - 5, while "a.stts.bak" gives 1, not 10 - 5.
                return !TextUtils.isEmpty(filename) && filename.contains(".stts") && filename.indexOf(".stts") == (filename.length() - 5);
            }
        });
        return files;
    }

    /**
     * Blocks the calling thread for the clip's length, then releases focus and calls back.
     */
    public void playSound(Context context, TtsItem item, SpeakCallback callback) {
        String key = TtsFileUtil.getFileKey(item);
        if (loadedSounds == null || !loadedSounds.containsKey(key)) {
            return;
        }
        if (soundPool == null) {
            return;
        }
        if (audioManager == null) {
            return;
        }
        if (TextUtils.isEmpty(key)) {
            return;
        }
        int soundId = loadedSounds.get(key);
        int streamId = 0;
        audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Full volume on both channels, priority 1, no loop, normal rate; play returns 0 on
        // failure.
        streamId = soundPool.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
        if (streamId != 0) {
            synchronized (streamLock) {
                if (activeStreams != null && !activeStreams.contains(streamId)) {
                    activeStreams.add(streamId);
                }
            }
            TtsAnalytics.logEventSampled(context, "体检单", "tts播放", "成功-soundpool", 1);

        } else {
            TtsAnalytics.logEvent(context, "体检单", "tts播放", "失败-soundpool");
        }
        Log.e("TTSUtils", "playTtsSound start");
        // A failed play (stream 0) still goes through the wait and the callback, with playing set
        // to true meanwhile.
        playing = true;
        setAudioFocus(context, true);
        // Block the worker thread for the length of the sound file
        try {
            // The duration is in milliseconds; 0 when it cannot be measured, so the sleep ends at
            // once.
            int duration2 = getAudioDuration(context, item);
            Thread.sleep(duration2);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        playing = false;
        setAudioFocus(context, false);
        if (callback != null) {
            callback.onText(item.getText());
        }
        Log.e("TTSUtils", "playTtsSound stop");

    }

    /**
     * Future.cancel removes tasks that have not started, so they never play, and interrupts the
     * running one; then every tracked stream is stopped.
     */
    public void stopAll() {
        if (pendingTasks != null) {
            for (Map.Entry<CancelableRunnable, Future<?>> entry : pendingTasks.entrySet()) {
                entry.getKey().cancel3();
                entry.getValue().cancel(true);
            }
            pendingTasks.clear();
        }
        synchronized (streamLock) {
            if (soundPool != null) {
                if (activeStreams != null && activeStreams.size() > 0) {
                    for (Integer stream : activeStreams) {
                        soundPool.stop(stream);
                    }
                    activeStreams.clear();
                }
            }
        }
    }

    /**
     * Prepares the file synchronously on the calling thread only to read its length; a missing
     * path or an IOException gives 0.
     */
    public int getAudioDuration(Context context, TtsItem item) {
        if (mediaPlayer == null) {
            return 0;
        }
        String path = TtsFileUtil.getSttsFilePath(context, item);
        if (TextUtils.isEmpty(path)) {
            return 0;
        }
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            return mediaPlayer.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    interface CancelableRunnable extends Runnable {
        void cancel3();
    }

    /**
     * Static and volatile, so isPlaying can be read from any thread without the instance.
     */
    private static volatile boolean playing;

    /**
     * Focus changes are only logged; losing focus neither pauses nor stops the clip.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        Log.e("audiofocus", "SoundUtils focusChange=" + focusChange);
    }

    public static boolean isPlaying() {
        return playing;
    }

    /**
     * b true requests transient focus that lets other audio duck, and b false abandons it. Both
     * steps run only when the speaker_enable_request_audio_focus preference is true. A denied
     * request leaves focusRequested false, so the matching release is skipped.
     */
    private void setAudioFocus(Context context, boolean b) {
        if (context == null)
            return;
        if (PrefsUtils.getBoolean(context, "speaker_enable_request_audio_focus", false)) {
            if (b && !focusRequested) {
                int result =
                        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
                if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    focusRequested = true;
                }
            } else if (!b && focusRequested) {
                audioManager.abandonAudioFocus(this);
                focusRequested = false;
            }
        }
    }
}

/*
 * Plays short effect sounds through one shared SoundPool, created lazily by getInstance. The
 * constructor loads the raw clips under small integer keys. playSound maps a key to its loaded
 * sound and plays it at the music stream's current volume. If construction failed and left a field
 * null, the next playSound call retries initialization instead of playing.
 */
package com.zentaro.noequipment.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.zentaro.noequipment.R;

import java.util.HashMap;
import java.util.Map;

public class SoundPlayer {

  private static int maxStreams = 10;
  private SoundPool soundPool;
  private Map<Integer, Integer> soundIds;
  private AudioManager audioManager;
  private static SoundPlayer instance;

  private SoundPlayer(Context context) {
    initSoundPool(context);
  }

  @SuppressWarnings("deprecation")
  public void initSoundPool(Context context) {
    try {
      // SoundPool.Builder with media and music attributes exists from Lollipop on; older releases
      // use the constructor that takes STREAM_MUSIC.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        soundPool = new SoundPool.Builder()
                .setMaxStreams(maxStreams)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build()).build();
      } else {
        soundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
      }

      // Keys are the index values callers pass to playSound: 0 to 3, 5 and 6. Keys 5 and 6 load
      // the same clip.
      soundIds = new HashMap<>();
      soundIds.put(0, soundPool.load(context, R.raw.whistle, 1));
      soundIds.put(1, soundPool.load(context, R.raw.ding, 1));
      soundIds.put(2, soundPool.load(context, R.raw.po, 1));
      soundIds.put(3, soundPool.load(context, R.raw.tick, 1));
      soundIds.put(5, soundPool.load(context, R.raw.di, 1));
      soundIds.put(6, soundPool.load(context, R.raw.di, 1));

      audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    } catch (Exception e) {
      // Errors are caught as well as exceptions, so a failed load leaves fields null for playSound
      // to retry instead of crashing.
      e.printStackTrace();
    } catch (Error e) {
      e.printStackTrace();
    }
  }

  /**
   * Only the first call's context is used to load the sounds; every later call returns the same
   * instance.
   */
  public static SoundPlayer getInstance(Context context) {
    synchronized (SoundPlayer.class) {
      synchronized (SoundPlayer.class) {
        if (instance == null) {
          instance = new SoundPlayer(context);
        }
        return instance;
      }
    }
  }

  public void playSound(Context context, int index) {
    if (soundPool == null || soundPool == null
            || soundIds == null || audioManager == null) {
      // Nothing is played on this call: initialization is retried, and a later call plays.
      initSoundPool(context);
    } else {
      // Scales playback to the music stream's setting; for example, volume 5 of a maximum of 15
      // plays both channels at about 0.33.
      float volume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
              / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

      // The arguments after the two volumes are priority 1, no loop (0) and the normal rate of
      // 1.0.
      soundPool.play(soundIds.get(index), //Current Sound ID
              volume, // Volume for the main channel
              volume,
              1,
              0,
              1.0f);
    }
  }
}

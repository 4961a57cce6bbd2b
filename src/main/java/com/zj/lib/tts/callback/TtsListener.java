/*
 * Single-method callback that signals completion through a no-argument onFinished.
 */
package com.zj.lib.tts.callback;

public interface TtsListener {
    void onFinished();
}

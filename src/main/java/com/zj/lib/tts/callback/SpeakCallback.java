/*
 * Single-method callback that hands one String to the receiver through onText.
 */
package com.zj.lib.tts.callback;

public interface SpeakCallback {
    void onText(String text);
}

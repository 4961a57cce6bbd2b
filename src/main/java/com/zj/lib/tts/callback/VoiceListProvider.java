/*
 * Contract for building a list of TtsItem from a Context, Resources and a showLog flag.
 */
package com.zj.lib.tts.callback;

import android.content.Context;
import android.content.res.Resources;

import com.zj.lib.tts.TtsItem;

import java.util.ArrayList;

public interface VoiceListProvider {
    ArrayList<TtsItem> loadVoices(Context context, boolean showLog, Resources resources);
}

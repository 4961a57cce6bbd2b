/*
 * Static entry points for logging analytics events and exceptions, with a lazily created single
 * instance used by logException.
 */
package com.zj.lib.tts;

import android.content.Context;
import android.os.Build;

import java.util.Random;

public class TtsAnalytics {

	private static String appId = null;

	private static TtsAnalytics instance = null;

	private TtsAnalytics() {
		
	}

	public static void logEvent(Context context, String cat, String action, String label) {
        logEventInternal(context, cat, action, label, null);
	}

    public static void logEventInternal(Context context, String cat, String action, String label, Long value) {
	}

	private boolean isSupportedSdk() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR)
			return true;
		return false;
	}

	public static void logException(Context context, String action, Throwable throwable, boolean sendImmediate) {
		TtsAnalytics tracker = getInstance();
		if (tracker != null) {
			tracker.isSupportedSdk();
		}
	}

	private static TtsAnalytics getInstance() {
		// The instance is created on first use and reused after that, so the field holds at most
		// one.
		if (null == instance) {
			instance = new TtsAnalytics();
		}
		return instance;
	}

	public static void setAppId(String appId) {
		TtsAnalytics.appId = appId;
	}

	public static void logEventSampled(Context context, String category, String event, String label, int chance) {
		// nextInt(100) yields 0 to 99, so chance 25 logs on 25 of the 100 values; 0 or less never
		// logs, and 100 or more always logs.
		if (new Random().nextInt(100) < chance) {
			TtsAnalytics.logEvent(context, category, event, label);
		}
	}


}
